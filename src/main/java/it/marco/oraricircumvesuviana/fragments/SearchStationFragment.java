/*
 * Lists station names and narrows them as the user types. After the base class inflates the layout
 * and binds the views, the adapter is created and filled with every name, then a text watcher
 * refilters on each edit. filter rebuilds the list from StationsManager's full name list on every
 * call, so a result never depends on the query before it.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.adapters.StationAdapter;
import it.marco.oraricircumvesuviana.manager.StationsManager;

import java.util.ArrayList;

/**
 * List of all the stations, filtered by the text in the search field. A tap on a station opens
 * its details.
 */
public class SearchStationFragment extends BaseFragment {

    private EditText mSearchText;
    private RecyclerView mRecyclerView;
    private StationAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mSearchText and mRecyclerView are used right below, so they depend on the base
        // onCreateView having called findViewsById.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mAdapter = new StationAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // An empty query matches every name, because contains("") is always true, so the list
        // starts complete.
        filter("");

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires on every edit, including paste and delete, so the list
                // follows the field without a search button.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    /**
     * Keeps the names that contain the text, without regard to case.
     */
    private void filter(String text) {
        // Both sides are lower-cased, so "  TORRE " trims to "torre" and matches "Torre
        // Annunziata".
        String query = text.trim().toLowerCase();
        ArrayList<String> stations = new ArrayList<>();
        for (String name : StationsManager.getInstance(getActivity()).getStationsNameList()) {
            if (name.toLowerCase().contains(query)) {
                stations.add(name);
            }
        }
        // A fresh list is built on each call and passed to the adapter whole.
        mAdapter.setStationeList(stations);
    }

    @Override
    protected void findViewsById(View view) {
        mSearchText = (EditText) view.findViewById(R.id.edit_search);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_stations);
    }

    @Override
    protected int setLayoutResorce() {
        return R.layout.fragment_search_station;
    }

    @Override
    protected String setTagLog() {
        return SearchStationFragment.class.getSimpleName();
    }
}
