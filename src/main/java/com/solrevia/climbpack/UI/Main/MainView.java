/*
 * Callbacks for the compass page; CompassFragment implements them and hands itself to
 * MainPresenter.
 */
package com.solrevia.climbpack.UI.Main;

import android.location.Location;

public interface MainView {
    void setAddress(String address);
    void setCalibrateVisible(boolean visible);
    void onAzimuthChanged(float azimuth);
    void onLocationReceived(Location location);
}
