/*
 * Fills two bar gauges from the current weather: after one location fix it loads the weather and
 * shows temperature and humidity both as bars and as text. The data is loaded only once per view
 * creation.
 */
package com.solrevia.climbpack.UI.Main;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevia.climbpack.Beans.WeatherCurrentBean;
import com.solrevia.climbpack.R;
import com.solrevia.climbpack.UI.BaseFragment;
import com.solrevia.climbpack.View.TempView;
import com.solrevia.climbpack.location.LocationTracker;
import com.solrevia.climbpack.location.WeatherLoader;

public class TemperatureFragment extends BaseFragment {

  TempView temperatureView;
  TempView humidityView;
  TextView temperatureText;
  TextView humidityText;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_th, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    temperatureView = view.findViewById(R.id.tempView);
    humidityView = view.findViewById(R.id.humidityview);
    temperatureText = view.findViewById(R.id.text_temp);
    humidityText = view.findViewById(R.id.text_hummidity);
    // The views are bound just above, before this request, because the nested callbacks write into
    // them.
    LocationTracker.getInstance(getActivity()).requestLocationOnce(new LocationTracker.LocationCallback() {
      @Override
      public void onLocationReceived(Location location) {
        WeatherLoader.getInstance(getActivity()).getWeather(location, new WeatherLoader.WeatherCallback() {
          @Override
          public void onWeatherLoaded(WeatherCurrentBean bean) {
            temperatureView.setTemp(bean.getMain().getTemp());
            temperatureText.setText(bean.getMain().getTemp() + "℃");
            // TempView fills over -50 to 50, so humidity is shifted by 50 to map 0–100% onto an
            // empty-to-full bar; 70% becomes 20, which fills 70% of the bar.
            humidityView.setTemp(bean.getMain().getHumidity() - 50.0f);
            humidityText.setText(bean.getMain().getHumidity() + "%");
          }
        });
      }
    });
  }
}
