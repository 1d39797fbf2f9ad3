// Stand-in for the Google Maps library, not the real one. play-services-maps is not available
// here, so this small replacement is compiled with the app. It draws no map.

package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Where the camera should look: a target and a zoom level. Made by CameraUpdateFactory.
 */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
