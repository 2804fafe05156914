/*
 * Lists news items from a NotizieTask in a RecyclerView and opens a tapped link in the browser. A
 * fetch starts as soon as the view is created and again on each swipe to refresh, and while it
 * runs the info card and the list are hidden. On success the loader and info card go away and the
 * list is filled; on error the error text is shown in the info card instead. Either result stops
 * the swipe spinner.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import it.marco.oraricircumvesuviana.adapters.NotiziaAdapter;
import it.marco.oraricircumvesuviana.interfaces.NotizieListener;
import it.marco.oraricircumvesuviana.interfaces.OnLinkClickListener;
import it.marco.oraricircumvesuviana.models.Info;
import it.marco.oraricircumvesuviana.services.NotizieTask;

import java.util.List;

public class NotizieFragment extends BaseFragment{

    // Views
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mLoadingLayout;
    private TextView mLoadingText;
    private RecyclerView mRecyclerView;
    private NotiziaAdapter mAdapter;
    private CardView mInfoCard;
    private TextView mInfoText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onCreateOptionsMenu run so the add-report item can be hidden.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Init stuff
        initRecyclerView();
        // The adapter must exist before the fetch, since the success callback writes into it.
        updateNotizie();
        setupSwipeRefresh();
        // The loader is shown for the first load only; refreshes started by swiping keep it hidden
        // and use the swipe spinner.
        showLoadingLayout(true);

        return view;
    }

    private void initRecyclerView() {
        mAdapter = new NotiziaAdapter(getActivity(), new OnLinkClickListener() {
            @Override
            public void onLinkClick(String url) {

                // Any link the adapter reports is handed to the system as an ACTION_VIEW intent,
                // so whichever app handles the URL opens it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void findViewsById(View fragmentView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_container);
        mLoadingLayout = (RelativeLayout) fragmentView.findViewById(R.id.relative_loader);
        mRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.recycler_news);
        mLoadingText = (TextView) fragmentView.findViewById(R.id.text_loader);
        mInfoText = (TextView) fragmentView.findViewById(R.id.text_info);
        mInfoCard = (CardView) fragmentView.findViewById(R.id.card_info);
    }

    @Override
    protected int setLayoutResorce() {
        return R.layout.fragment_notizie;
    }

    private void updateNotizie() {

        log.d("Updating news...");
        // Both content views are hidden before the request; the callbacks make one of them visible
        // again.
        showInfoCard(false);
        showNewsCard(false);

        NotizieTask notizieTask = new NotizieTask(getActivity(), new NotizieListener() {
            @Override
            public void onSuccess(List<Info> infos) {
                showLoadingLayout(false);
                showInfoCard(false);
                showNewsCard(true);
                mAdapter.setNotizieList(infos);
                // Clears the swipe spinner; this has no visible effect when the load was not
                // started by a swipe.
                mSwipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onError(String error) {
                showInfoCard(true);
                showLoadingLayout(false);
                showNewsCard(false);
                mInfoText.setText(error);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        notizieTask.execute();
    }

    private void showLoadingLayout(boolean show) {
        // The visibility helpers map true to VISIBLE and false to GONE, so hidden views take no
        // layout space.
        int visibility = show ? View.VISIBLE : View.GONE;
        mLoadingLayout.setVisibility(visibility);
    }

    private void showInfoCard(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mInfoCard.setVisibility(visibility);
    }

    private void showNewsCard(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        // The RecyclerView itself stands in for the news card, so hiding it hides all items at
        // once.
        mRecyclerView.setVisibility(visibility);
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateNotizie();
            }
        });
    }

    @Override
    protected String setTagLog() {
        return NotizieFragment.class.getSimpleName();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Leaves the rest of the base menu untouched; only the add-report item is hidden here.
        hideMenuAddReportItem();
    }
}
