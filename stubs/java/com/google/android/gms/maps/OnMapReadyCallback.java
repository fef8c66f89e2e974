// Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms.maps), written for this app's
// calls: the Maps renderer needs Google Play services, which can't be had here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
