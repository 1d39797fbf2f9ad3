// Stand-in for the Google Maps library, not the real one. play-services-maps is not available
// here, so this small replacement is compiled with the app. It draws no map.

package com.google.android.gms.maps;

/**
 * Told when a SupportMapFragment's GoogleMap can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
