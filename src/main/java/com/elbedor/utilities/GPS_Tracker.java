package com.elbedor.utilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, read once when built. Callers check the location permission
 * first. canGetLocation is true when the network or GPS provider is on; latitude and longitude
 * stay 0.0 when neither has a fix.
 */
public class GPS_Tracker {

    private boolean canGetLocation = false;
    private double latitude = 0.0;
    private double longitude = 0.0;

    public GPS_Tracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // A provider can be on without ever having had a fix. canGetLocation is then true while
        // both values stay 0.0.
        if (gpsEnabled || networkEnabled) {
            canGetLocation = true;
            Location location = null;
            // The network provider is tried first. GPS is read only when the network has no last
            // fix.
            if (networkEnabled) {
                // getLastKnownLocation throws SecurityException when the location permission is
                // missing.
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null && gpsEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
