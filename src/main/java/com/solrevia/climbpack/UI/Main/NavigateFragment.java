/*
 * Points an arrow at a place the user searches for. Each location update is stored and converted
 * through PlaceApi into a GCJIncodeBean; once one exists, typed text triggers suggestion searches
 * whose results fill the list. Picking a suggestion fixes a target bearing and distance and swaps
 * the search views for the arrow and the distance text, while orientation updates rotate the
 * arrow; tapping the arrow swaps back. Location and orientation listeners are registered in
 * onViewCreated and removed in onDestroy.
 */
package com.solrevia.climbpack.UI.Main;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevia.climbpack.Beans.GCJIncodeBean;
import com.solrevia.climbpack.Beans.SuggestionBean;
import com.solrevia.climbpack.R;
import com.solrevia.climbpack.UI.BaseFragment;
import com.solrevia.climbpack.location.LocationTracker;
import com.solrevia.climbpack.location.OrientationSensor;
import com.solrevia.climbpack.location.PlaceApi;
import com.solrevia.climbpack.util.GeoMath;
import com.solrevia.climbpack.util.LocationStore;

import java.util.ArrayList;
import java.util.List;

public class NavigateFragment extends BaseFragment implements TextWatcher, View.OnClickListener, SuggestionAdapter.OnItemClickListener, OrientationSensor.OrientationListener, LocationTracker.LocationCallback {
    EditText searchInput;
    RecyclerView resultList;
    ImageView arrowImage;
    SuggestionAdapter resultAdapter;
    TextView targetText;
    /**
     * Refilled in place by each search and indexed by onItemClick.
     */
    List<SuggestionBean.DataBean> results = new ArrayList<>();

    Location currentLocation;
    LocationStore magneticHelper;
    /**
     * Null until the first conversion; it gates searching.
     */
    GCJIncodeBean gcjLocation;
    PlaceApi placeApi;
    /**
     * Bearing to the chosen target; 0 until one is picked.
     */
    float targetBearing = 0;
    String targetName;
    /**
     * Set on selection; once non-null, new positions refresh the distance text.
     */
    SuggestionBean.DataBean.LocationBean target;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigate, container, false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // gcjLocation is only set inside the conversion callback started after currentLocation is
        // assigned, so no search runs, and no result can be clicked, before a position exists.
        if (gcjLocation != null && !TextUtils.isEmpty(s)) {
            placeApi.searchSuggestions(gcjLocation, s.toString(), new PlaceApi.SuggestionCallback() {
                @Override
                public void onSuggestions(SuggestionBean data) {
                    // Clearing and refilling keeps the same list object that onItemClick indexes.
                    results.clear();
                    results.addAll(data.getData());
                    resultAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onItemClick(int position) {
        // The bearing is computed once here; later positions refresh only the distance text, not
        // the bearing.
        targetBearing = (float) GeoMath.bearing(currentLocation.getLongitude(), currentLocation.getLatitude(),
                results.get(position).getLocation().getLng(), results.get(position).getLocation().getLat());
        targetName = results.get(position).getTitle();
        target = results.get(position).getLocation();
        // For example, a distance of 3.14159 km shows as 3.14km on the second line.
        targetText.setText("距离" + targetName + String.format("\n%.2fkm", GeoMath.distanceKm(currentLocation.getLongitude(), currentLocation.getLatitude(), target.getLng(), target.getLat())));
        resultList.setVisibility(View.GONE);
        searchInput.setVisibility(View.GONE);
        arrowImage.setVisibility(View.VISIBLE);
        targetText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_navigate:
                // Reverses the swap made in onItemClick; the target is kept, so distance updates
                // continue.
                arrowImage.setVisibility(View.GONE);
                targetText.setVisibility(View.GONE);
                searchInput.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        placeApi = new PlaceApi();
        searchInput = view.findViewById(R.id.editText);
        searchInput.addTextChangedListener(this);
        resultList = view.findViewById(R.id.recycler_view);
        arrowImage = view.findViewById(R.id.img_navigate);
        arrowImage.setOnClickListener(this);
        targetText = view.findViewById(R.id.text_target);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultAdapter = new SuggestionAdapter(getActivity(), results);
        resultAdapter.setOnItemClickListener(this);
        resultList.setAdapter(resultAdapter);

        // LocationStore supplies the magnetic north point used in onOrientationChanged.
        magneticHelper = new LocationStore(getActivity());
        // Both singletons are registered here and must be removed again in onDestroy().
        LocationTracker.getInstance(getActivity()).startUpdates(this);
        OrientationSensor.getInstance(getActivity()).addListener(this);

    }


    @Override
    public void onOrientationChanged(float[] orientation) {
        // Bearing from the current position to the stored magnetic north point
        float magneticBearing;
        if (currentLocation != null) {
            magneticBearing = (float) GeoMath.bearing(currentLocation.getLongitude(), currentLocation.getLatitude(),
                    magneticHelper.loadMagneticNorth().getLng(), magneticHelper.loadMagneticNorth().getLat());
        } else {
            // With no position yet, no magnetic correction is applied.
            magneticBearing = 0;
        }


        // Example: heading 30, magnetic bearing 0 and target bearing 90 give rotate 330 and an
        // arrow rotation of 420, drawn as 60 degrees.
        float rotate = (360 - orientation[0]) - magneticBearing;
        orientation[0] = (int) orientation[0] % 360;
        if (targetBearing != Float.MIN_VALUE) {
            arrowImage.setRotation(targetBearing + rotate);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationTracker.getInstance(getActivity()).stopUpdates(this);
        OrientationSensor.getInstance(getActivity()).removeListener(this);
    }

    @Override
    public void onAccuracyChanged(int accuracy) {

    }

    @Override
    public void onLocationReceived(Location location) {
        // Assigned before the conversion request below, which is what lets onItemClick rely on it.
        currentLocation = location;
        resultAdapter.setLocation(location);
        if (target != null && targetBearing != Float.MIN_VALUE) {

            // The distance is recomputed from the new position to the unchanged target.
            targetText.setText("距离" + targetName + String.format("\n%.2fkm", GeoMath.distanceKm(location.getLongitude(), location.getLatitude(), target.getLng(), target.getLat())));
        }
        // Every update starts a new conversion; each callback replaces gcjLocation and enables the
        // search field.
        placeApi.translateToGcj(location, new PlaceApi.GcjCallback() {
            @Override
            public void onTranslated(GCJIncodeBean gcj) {
                gcjLocation = gcj;
                searchInput.setHint("输入目标地点");
                searchInput.setEnabled(true);
            }
        });
    }
}
