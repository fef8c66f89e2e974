// Stand-in for Google Maps' LatLng (com.google.android.gms.maps.model), written for this app's calls:
// the Maps renderer needs Google Play services, which can't be had here. A point in degrees.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Kept as given, whereas the Maps LatLng clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
