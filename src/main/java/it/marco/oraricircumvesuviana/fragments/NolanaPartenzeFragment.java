/*
 * Shows departures from Porta Nolana fetched by a NolanaPartenzeTask, and reloads them on every
 * onStart, on swipe-to-refresh and on the menu update item. Each reload hides both the info card
 * and the departures card. The task's listener then reveals exactly one of them: the departures
 * list when results arrive, or the info card with a no-departures message or the error text. When
 * the activity is still attached, both outcomes stamp the update time, stop the swipe spinner and
 * menu animation, and hide the loader, which only the menu path turns on.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.adapters.NolanaPartenzaAdapter;
import it.marco.oraricircumvesuviana.helpers.DateTime;
import it.marco.oraricircumvesuviana.helpers.DividerItemDecoration;
import it.marco.oraricircumvesuviana.interfaces.NolanaPartenzeListener;
import it.marco.oraricircumvesuviana.models.NolanaPartenza;
import it.marco.oraricircumvesuviana.services.NolanaPartenzeTask;

import java.util.ArrayList;

public class NolanaPartenzeFragment extends BaseFragment {

    // Views
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NolanaPartenzaAdapter mAdapter;
    private TextView mUpdateTimeText;
    private TextView mInfoText;
    private CardView mInfoCard;
    private RelativeLayout mLoader;
    private CardView mPartenzeCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu below is called and can enable the update item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        initRecyclerView();
        setupSwipeRefresh();
        // The update time stays hidden until the first fetch finishes, since there is no time to
        // show yet.
        showUpdateText(false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment fetches fresh departures;
        // initRecyclerView has already set the adapter by then.
        updateNolanaStazioni();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Enables the update item that leads to onMenuUpdateItemClick and hides the add-report
        // item, which this screen does not use.
        enableMenuUpdateItem();
        hideMenuAddReportItem();
    }

    @Override
    protected void findViewsById(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_nolana_partenze);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mUpdateTimeText = (TextView) view.findViewById(R.id.text_update_time);
        mInfoText = (TextView) view.findViewById(R.id.text_info);
        mInfoCard = (CardView) view.findViewById(R.id.card_info);
        mPartenzeCard = (CardView) view.findViewById(R.id.card_partenze);
        mLoader = (RelativeLayout) view.findViewById(R.id.relative_loader);
    }

    @Override
    protected int setLayoutResorce() {
        return R.layout.fragment_nolana_partenze;
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.divider_horizontal)));

        mAdapter = new NolanaPartenzaAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateNolanaStazioni();
            }
        });
    }

    private void updateNolanaStazioni() {

        log.d("Updating Porta Nolana Stations...");
        // Both cards are hidden while the request runs; the callbacks decide which one to show
        // again.
        mInfoCard.setVisibility(View.GONE);
        mPartenzeCard.setVisibility(View.GONE);

        NolanaPartenzeTask nolanaPartenzeTask = new NolanaPartenzeTask(new NolanaPartenzeListener() {
            @Override
            public void onSuccess(ArrayList<NolanaPartenza> partenze) {

                // The task may finish after the fragment is detached; without this check
                // updateTimeText would call getString on a null activity.
                if(getActivity()!=null) {

                    updateTimeText();
                    showUpdateText(true);

                    // If no departures were found, show Info Card, else partenze
                    if (partenze.isEmpty()) {
                        mInfoText.setText(R.string.nolana_partenze_no_partenze);
                        mInfoCard.setVisibility(View.VISIBLE);
                        mPartenzeCard.setVisibility(View.GONE);
                        showLoader(false);
                    } else {
                        // Hands the whole result list to the adapter, which is created once in
                        // initRecyclerView and reused across refreshes.
                        mAdapter.setNolanaPartenzeList(partenze);
                        mInfoCard.setVisibility(View.GONE);
                        mPartenzeCard.setVisibility(View.VISIBLE);
                        showLoader(false);
                    }

                    // Stop refresh animations
                    mSwipeRefreshLayout.setRefreshing(false);
                    stopUpdateItemAnimation();
                }
            }

            @Override
            public void onError(String error) {
                showUpdateText(true);
                if(getActivity()!=null) {
                    updateTimeText();
                    mInfoText.setText(error);
                    mInfoCard.setVisibility(View.VISIBLE);
                    mPartenzeCard.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    stopUpdateItemAnimation();
                    showLoader(false);
                }
            }
        });
        nolanaPartenzeTask.execute();
    }

    private void updateTimeText() {
        // Formats the string resource with the current short time from DateTime; it is called only
        // from the task callbacks, so the label reflects the last completed fetch, success or
        // error.
        mUpdateTimeText.setText(getActivity().getString(R.string.nolana_partenze_update_time, DateTime.create().shortTime()));
    }

    private void showUpdateText(boolean show) {
        setViewVisible(mUpdateTimeText, show);
    }

    private void showLoader(boolean show) {
        setViewVisible(mLoader, show);
    }

    @Override
    protected void onMenuUpdateItemClick() {
        // Only the menu path shows the full loader; a swipe relies on the SwipeRefreshLayout
        // spinner instead, and the task callbacks clear both.
        showLoader(true);
        updateNolanaStazioni();
    }

    @Override
    protected String setTagLog() {
        return NolanaPartenzeFragment.class.getSimpleName();
    }
}
