// Stand-in for the Google Maps library, not the real one. play-services-maps is not available
// here, so this small replacement is compiled with the app. It draws no map.

package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
