/*
 * Shows the board of next departures for the station chosen in StationDetailsActivity. It builds
 * on BoardFragment, using its mPartenze, mStation and loadingProssimePartenze, and supplies the
 * station id and a PartenzeListener back to it. A load starts on every onStart and on each
 * swipe-to-refresh, and each load first hides the results card. The listener then shows either the
 * list in a RecyclerView or an info card with an empty or error message. onPostRequest stamps the
 * update time, hides the loader and stops the swipe spinner.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.activities.StationDetailsActivity;
import it.marco.oraricircumvesuviana.adapters.BoardAdapter;
import it.marco.oraricircumvesuviana.helpers.DateTime;
import it.marco.oraricircumvesuviana.helpers.DividerItemDecoration;
import it.marco.oraricircumvesuviana.listeners.PartenzeListener;

public class StationTabelloneFragment extends BoardFragment {

    private View mLoader;
    private RecyclerView mRecyclerView;
    private CardView mPartenzeCard;
    private CardView mInfoCard;
    private TextView mInfoText;
    private TextView mUpdateTimeText;
    private BoardAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected String setTagLog() {
        return StationTabelloneFragment.class.getSimpleName();
    }

    @Override
    protected void findViewsById(View v) {
        mLoader = v.findViewById(R.id.relative_loader);

        mUpdateTimeText = (TextView) v.findViewById(R.id.text_update_time);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_partenze);
        mPartenzeCard = (CardView) v.findViewById(R.id.card_partenze);
        mInfoCard = (CardView) v.findViewById(R.id.card_info);
        mInfoText = (TextView) v.findViewById(R.id.text_info);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so returning to the screen refreshes the departures instead of
        // keeping the old list.
        updateProssimePartenze();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        setupRecyclerView();
        setupSwipeRefresh();

        // The update time and the info card start hidden; they are shown only from the listener
        // callbacks.
        showUpdateText(false);
        showInfoCard(false);

        return v;
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateProssimePartenze();
            }
        });
    }

    /**
     * Sets up a vertical list with horizontal dividers. The adapter is created empty and receives
     * its data in the listener's onSuccess.
     */
    private void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.divider_horizontal)));

        mAdapter = new BoardAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int setLayoutResorce() {
        return R.layout.fragment_station_tabellone;
    }

    @Override
    protected int setStationId() {
        // Gives the base class the station to load; like the other fragments, this assumes the
        // host is a StationDetailsActivity.
        return ((StationDetailsActivity) getActivity()).getStationId();
    }

    @Override
    protected PartenzeListener setBoardListener() {
        // onSuccess and onError choose which of the two cards is visible, while onPostRequest
        // handles the shared cleanup of timestamp, loader and swipe spinner.
        return new PartenzeListener() {
            @Override
            public void onSuccess() {
                // A successful but empty result is not shown as an empty list; the info card shows
                // the empty-board message instead.
                if (mPartenze.size() > 0) {
                    mAdapter.setPartenze(mPartenze);
                    // UI
                    showInfoCard(false);
                    showPartenzeCard(true);
                }
                else {
                    // UI
                    mInfoText.setText(R.string.error_partenze_empty);
                    showPartenzeCard(false);
                    showInfoCard(true);
                }
            }

            @Override
            public void onError() {
                // UI
                mInfoText.setText(R.string.error_partenze_generic);
                showPartenzeCard(false);
                showInfoCard(true);
            }

            @Override
            public void onPostRequest() {
                updateTimeText();
                showUpdateText(true);
                showLoader(false);
                // Stops the swipe-to-refresh spinner, which would otherwise keep spinning after a
                // pull-to-refresh.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
    }

    /**
     * Formats the station name and the current short time into the tabellone_update_time string.
     */
    private void updateTimeText() {
        mUpdateTimeText.setText(
                getActivity().getString(R.string.tabellone_update_time, mStation.getName(), DateTime.create().shortTime())
        );
    }

    private void updateProssimePartenze() {
        log.d("Updating prossime partenze...");
        // Hides the results card before loading, so stale departures are not shown while the
        // request runs.
        showPartenzeCard(false);
        loadingProssimePartenze();
    }

    @SuppressWarnings("SameParameterValue")
    private void showUpdateText(boolean show) {
        setViewVisible(mUpdateTimeText, show);
    }

    @SuppressWarnings("SameParameterValue")
    private void showLoader(boolean show) {
        setViewVisible(mLoader, show);
    }

    @SuppressWarnings("SameParameterValue")
    private void showPartenzeCard(boolean show) {
        setViewVisible(mPartenzeCard, show);
    }

    @SuppressWarnings("SameParameterValue")
    private void showInfoCard(boolean show) {
        setViewVisible(mInfoCard, show);
    }
}
