/*
 * Shows air pressure on a dial and altitude as text. Once the view is bound, it takes one location
 * fix and loads the current weather for it. On a device without a pressure sensor, the dial gets
 * the weather's pressure once and the fragment subscribes itself to continuous location updates,
 * whose altitude fills the text. Otherwise each sensor reading moves the dial and is converted to
 * altitude against the loaded weather. onDestroy undoes both subscriptions.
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
import com.solrevia.climbpack.View.DashboardView;
import com.solrevia.climbpack.location.LocationTracker;
import com.solrevia.climbpack.location.PressureSensor;
import com.solrevia.climbpack.location.WeatherLoader;
import com.solrevia.climbpack.util.AltitudeCalculator;

public class PressureFragment extends BaseFragment implements LocationTracker.LocationCallback {


  DashboardView pressureView;
  TextView altitudeText;

  private void startWeatherUpdates() {

    final PressureSensor pressureSensor = PressureSensor.getInstance(getActivity());
    LocationTracker.getInstance(getActivity()).requestLocationOnce(new LocationTracker.LocationCallback() {
      @Override
      public void onLocationReceived(Location location) {
        WeatherLoader.getInstance(getActivity()).getWeather(location, new WeatherLoader.WeatherCallback() {
          @Override
          public void onWeatherLoaded(final WeatherCurrentBean bean) {
            // The branch is chosen once, when the weather arrives, so sensor readings and GPS
            // altitude are not mixed.
            if (!pressureSensor.isAvailable()) {
              // The cast truncates, so a reported 1013.7 shows as 1013.
              pressureView.setCreditValueWithAnim((int) bean.getMain().getPressure());
              // Registers this fragment itself, so from here on altitude comes from
              // onLocationReceived below.
              LocationTracker.getInstance(getActivity()).startUpdates(PressureFragment.this);
            } else {
              pressureSensor.setListener(new PressureSensor.PressureListener() {
                @Override
                public void onPressureChanged(float pressure) {
                  pressureView.setCreditValueWithAnim((int) pressure);
                  if (bean != null)
                   altitudeText.setText((int) AltitudeCalculator.altitudeFromPressure(bean, pressure) + " m");
                }
              });
            }
          }
        });

      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pressure, container, false);
  }

  @Override
  public void onLocationReceived(Location location) {
    // GPS altitude in metres, rounded to a whole number, e.g. 512.6 becomes 513.
    altitudeText.setText(Math.round(location.getAltitude())+" m");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    pressureView = view.findViewById(R.id.pressure);
    altitudeText = view.findViewById(R.id.text_altitude);
    // Must follow the findViewById calls, because the nested callbacks write into these views.
    startWeatherUpdates();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Both unsubscriptions run whichever branch was taken; the tracker and the sensor are fetched
    // again through getInstance.
    LocationTracker.getInstance(getActivity()).stopUpdates(this);
    PressureSensor.getInstance(getActivity()).removeListener();
  }
}
