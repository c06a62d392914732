/*
 * Runs the compass page. It creates a MainPresenter with itself as the MainView, asks for location
 * permission or for a location, and starts the presenter, which is stopped again in onDestroy.
 * Results come back through the MainView callbacks, which rotate the compass image, show the
 * address and coordinates, and toggle the calibration hint. The permission answer is forwarded to
 * the LocationTracker singleton before the presenter is asked for a location again.
 */
package com.solrevia.climbpack.UI.Main;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevia.climbpack.R;
import com.solrevia.climbpack.UI.BaseFragment;
import com.solrevia.climbpack.location.LocationTracker;
import com.solrevia.climbpack.presenter.MainPresenter;

public class CompassFragment extends BaseFragment implements MainView {
    ImageView compassImage;
    TextView addressText;
    TextView calibrateText;
    TextView lonLatText;
    TextView altitudeText;
    /**
     * Tags the permission request so onRequestPermissionsResult can match the answer.
     */
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 100;
    MainPresenter presenter;
    ValueAnimator rotateAnimator;
    /**
     * Last position from onLocationReceived; null until the first one arrives.
     */
    Location location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comprass,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        compassImage = view.findViewById(R.id.image_comprass);
        addressText = view.findViewById(R.id.text_address);
        calibrateText = view.findViewById(R.id.text_need_calibrate);
        lonLatText = view.findViewById(R.id.text_lon_lat);
        altitudeText = view.findViewById(R.id.text_altitude);

        // The presenter must exist before the permission branch and the start call below use it.
        presenter = new MainPresenter(getActivity(),this);
        // Asks only when neither permission is held; with either one granted, a location is
        // requested straight away.
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION_PERMISSION);
        } else {
            presenter.requestLocation();
        }
        // Runs in both branches, even while the permission prompt is still open.
        presenter.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE_LOCATION_PERMISSION:

                if (requestCode != REQUEST_CODE_LOCATION_PERMISSION) {
                    return;
                }
                // Results follow the order of the request array, so index 0 is the coarse
                // permission; an empty array counts as denied.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // The other pages' location requests waited for this answer.
                LocationTracker.getInstance(getActivity()).onPermissionResult(granted);
                if (granted) {
                    presenter.requestLocation();
                    return;
                }

                // This is reached when the first result is not granted, meaning the user denied
                // the request, or when the request was interrupted and no result came back.
                Toast.makeText(getActivity(), R.string.location_permission_prompt, Toast.LENGTH_LONG).show();


                break;

        }
    }

    @Override
    public void onAzimuthChanged(float azimuth) {
        // Java's remainder keeps the sign: 370 becomes 10, while -30 stays -30.
        azimuth %= 360;
        if(rotateAnimator != null ) {
            // Cancelling stops the old run from writing rotations, and the new run starts from
            // wherever the image was left.
            rotateAnimator.cancel();
            // Shift the current rotation by a full turn so the animation takes the short way across north
            if (compassImage.getRotation() < 90 && azimuth > 270) {
                // Example: rotation 10 and azimuth 350 give rotation 370, so the image turns 20
                // degrees back instead of 340 forward.
                compassImage.setRotation(compassImage.getRotation() + 360);
            } else if (compassImage.getRotation() > 270 && azimuth < 90) {
                // Example: rotation 350 and azimuth 10 give rotation -10, a 20-degree turn.
                compassImage.setRotation(compassImage.getRotation() - 360);
            }
            rotateAnimator.setFloatValues(compassImage.getRotation(), azimuth);
        } else {
            // Built once on the first reading; later readings reuse it with new start and end
            // values.
            rotateAnimator = ValueAnimator.ofFloat(compassImage.getRotation(), azimuth);
            rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimator.setDuration(150);
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated value straight to the image rotation.
                    compassImage.setRotation((Float) animation.getAnimatedValue());
                }
            });
        }

        rotateAnimator.start();
    }

    @Override
    public void setAddress(String address) {
        addressText.setText(address);
    }

    @Override
    public void setCalibrateVisible(boolean visible) {
        // GONE also frees the hint's layout space, unlike INVISIBLE.
        calibrateText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }




    @Override
    public void onLocationReceived(Location location) {
        this.location = location;
        // Prints both doubles in full with their labels, longitude first.
        lonLatText.setText("经度:" + location.getLongitude() + "     " + "纬度:" + location.getLatitude());
    }
}
