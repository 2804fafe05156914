/*
 * Stand-in for Google Maps (see MapView).
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final MapView mView;
    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private CameraPosition mCameraPosition;

    GoogleMap(MapView view) {
        mView = view;
    }

    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
        TextView title = new TextView(mView.getContext());
        title.setText("● " + options.getTitle() + " (" + options.getPosition() + ")");
        title.setPadding(32, 32, 32, 32);
        mView.addView(title);
    }

    /**
     * Only stores the position; unlike Google Maps, the view on screen does not move.
     */
    public void animateCamera(CameraUpdate update) {
        mCameraPosition = update.mCameraPosition;
    }
}
