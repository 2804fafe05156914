/*
 * Shows the station's position on a Google map. The map view starts hidden behind a loader, and
 * the station is fetched from StationsManager by the id from the host activity. Once the map is
 * ready, a marker is placed, the camera is animated to it and the loader is swapped for the map.
 * The MapView's lifecycle is driven by hand, with onCreate, onResume, onPause, onDestroy and
 * onLowMemory each forwarded to it.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.activities.StationDetailsActivity;
import it.marco.oraricircumvesuviana.exceptions.NullStationException;
import it.marco.oraricircumvesuviana.manager.StationsManager;
import it.marco.oraricircumvesuviana.models.Station;

public class StationMapFragment extends BaseFragment {

    private Station mStation;

    private RelativeLayout mLoader;
    private TextView mLoaderText;
    private MapView mMapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Runs before the lookup, so the MapView is hidden and has received onCreate even when the
        // station cannot be found.
        setupMap(savedInstanceState);

        int stationId = ((StationDetailsActivity) getActivity()).getStationId();

        // If the lookup throws NullStationException, only the stack trace is printed and LoadMap
        // is skipped, so the loader stays visible and the map stays hidden.
        try {
            mStation = StationsManager.getInstance(getActivity().getApplicationContext()).getStationById(stationId);
            LoadMap();
        } catch (NullStationException e) {
            e.printStackTrace();
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void findViewsById(View v) {
        mLoader = (RelativeLayout) v.findViewById(R.id.relative_loader);
        mLoaderText = (TextView) mLoader.findViewById(R.id.text_loader);
        mMapView = (MapView) v.findViewById(R.id.mapView);
    }

    private void setupMap(Bundle savedInstanceState) {
        setViewVisible(mMapView, false);

        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Shows a loading message, initializes the Maps API, then requests the map asynchronously.
     * mStation must already be set, because the ready callback reads its coordinates and name. An
     * initialization failure is only printed and does not stop the getMapAsync request.
     */
    private void LoadMap() {

        mLoaderText.setText(getString(R.string.msg_loading_map));

        // Initializes the Maps API before using it
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Updates the location and zoom of the MapView
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                LatLng position = new LatLng(mStation.getLat(), mStation.getLng());
                googleMap.addMarker(new MarkerOptions().position(position).title(mStation.getName()));

                // Zoom level 17 gives a close, street-level view centred on the station marker.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(position).zoom(17).build();

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // Visibility is swapped only inside the ready callback, after the marker is added
                // and the camera move has started.
                setViewVisible(mLoader, false);
                setViewVisible(mMapView, true);
            }
        });
    }

    @Override
    protected int setLayoutResorce() {
        return R.layout.fragment_station_map;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected String setTagLog() {
        return StationMapFragment.class.getSimpleName();
    }
}
