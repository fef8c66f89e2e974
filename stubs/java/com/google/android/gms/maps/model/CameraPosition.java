// Stand-in for Google Maps' CameraPosition (com.google.android.gms.maps.model), written for this
// app's calls: the Maps renderer needs Google Play services, which can't be had here. Where the
// camera looks (the map's centre) and its zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    /**
     * Unlike the Maps class, there is no tilt or bearing.
     */
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
