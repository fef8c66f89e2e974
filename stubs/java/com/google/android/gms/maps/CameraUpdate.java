// Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps), written for this app's calls:
// the Maps renderer needs Google Play services, which can't be had here. The camera position a
// move leads to; made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
