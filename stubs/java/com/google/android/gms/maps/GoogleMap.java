// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps), written for this app's calls:
// the Maps renderer needs Google Play services, which can't be had here. Keeps the camera position
// (no tiles, no drawing); it starts at 0,0 with the whole world in view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);

    GoogleMap() {
    }

    /** Removes markers and overlays: this stand-in draws none, so the camera is all there is. */
    public void clear() {
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    /** Without rendering there is nothing to animate: the camera lands at once. */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
