// Stand-in for the Google Maps library, not the real one. play-services-maps is not available
// here, so this small replacement is compiled with the app. It draws no map.

package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The "map" of a SupportMapFragment: each marker added becomes one line of its list, showing the
 * title and the position. The last camera move is kept as the list's content description.
 */
public final class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LinearLayout list;
    private CameraUpdate camera;

    GoogleMap() {
    }

    void attach(LinearLayout list) {
        this.list = list;
        if (list != null) {
            for (MarkerOptions marker : markers) {
                show(marker);
            }
            showCamera();
        }
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        if (list != null) {
            show(options);
        }
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        showCamera();
    }

    private void show(MarkerOptions marker) {
        TextView line = new TextView(list.getContext());
        LatLng position = marker.getPosition();
        String where = position == null ? "no position" : position.latitude + ", " + position.longitude;
        line.setText(marker.getTitle() + "\n" + where);
        list.addView(line);
    }

    private void showCamera() {
        if (list != null && camera != null && camera.target != null) {
            list.setContentDescription("Camera at " + camera.target.latitude + ", "
                    + camera.target.longitude + ", zoom " + camera.zoom);
        }
    }
}
