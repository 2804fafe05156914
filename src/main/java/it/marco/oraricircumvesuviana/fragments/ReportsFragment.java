/*
 * Shows the current day's user reports live from the Firebase Realtime Database, under the reports
 * node for that date. A FirebaseRecyclerAdapter bound to that node fills the list, while a
 * separate value listener on the same node shows the info card when the day has no reports.
 * onCreateView resolves the node and attaches the listener, and onActivityCreated then builds the
 * adapter on it. onDestroyView detaches the listener and onDestroy cleans up the adapter.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.os.Bundle;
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

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.helpers.DateTime;
import it.marco.oraricircumvesuviana.models.Report;
import it.marco.oraricircumvesuviana.viewholder.ReportViewHolder;

public class ReportsFragment extends BaseFragment {

    // Firebase
    public static final String REPORTS = "reports";
    public static final String STATION_REPORTS = "station-reports";
    private DatabaseReference mDatabase;
    private DatabaseReference mReportsChild;
    private ValueEventListener mReportsListener;
    private FirebaseRecyclerAdapter<Report, ReportViewHolder> mAdapter;

    // RecyclerView
    private RecyclerView mRecycler;
    private LinearLayoutManager mManager;

    /**
     * Computed once when the fragment is constructed, so every query of this instance targets that
     * day's node even if the date changes while it lives.
     */
    private String mCurrentDate = DateTime.create().shortDate("-");

    // Views
    private CardView mInfoCard;
    private TextView mInfoText;
    private RelativeLayout mContainerRelative;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Needed so onCreateOptionsMenu runs and can hide the add-report item.
        setHasOptionsMenu(true);

        // Item changes do not alter the RecyclerView's own size, so layout can skip re-measuring
        // it.
        mRecycler.setHasFixedSize(true);

        setupInfoCard();
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // The path becomes reports/ followed by mCurrentDate; both the listener and the adapter
        // read this same reference.
        mReportsChild = mDatabase.child(REPORTS + "/" + mCurrentDate);

        // Must run after mReportsChild is set; it stores the returned listener so onDestroyView
        // can remove it.
        onReportDateChange();
        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView adds the listener again for the next view.
        mReportsChild.removeEventListener(mReportsListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.cleanup();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        hideMenuAddReportItem();
    }

    private void setupInfoCard() {
        mInfoText.setText(R.string.reports_info);
    }

    private void onReportDateChange() {

        mReportsListener = mReportsChild.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Counts the direct children of the day's node; zero shows the info card and any
                // other count hides it.
                long count = dataSnapshot.getChildrenCount();
                log.d("Reports are: " + count);

                boolean isEmpty = count == 0;
                setViewVisible(mInfoCard, isEmpty);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mManager = new LinearLayoutManager(getActivity());
        // Reverse layout together with stack-from-end puts the adapter's last item at the top, so
        // the list reads from the last child down to the first.
        mManager.setReverseLayout(true);
        mManager.setStackFromEnd(true);
        mRecycler.setLayoutManager(mManager);

        // Built here rather than in onCreateView, which has already run, so mReportsChild and
        // mRecycler are available; the adapter maps each child to a Report and inflates
        // item_report for it.
        mAdapter = new FirebaseRecyclerAdapter<Report, ReportViewHolder>(Report.class, R.layout.item_report,
                ReportViewHolder.class, mReportsChild) {
            @Override
            protected void populateViewHolder(ReportViewHolder viewHolder, Report model, int position) {

                // The holder receives the current activity on every bind, before it binds the
                // Report.
                viewHolder.setmContex(getActivity());

                viewHolder.bindToReport(model);

            }
        };

        mRecycler.setAdapter(mAdapter);
    }


    @Override
    protected void findViewsById(View fragmentView) {
        mInfoCard = (CardView) fragmentView.findViewById(R.id.card_info);
        mInfoText = (TextView) fragmentView.findViewById(R.id.text_info);
        mRecycler = (RecyclerView) fragmentView.findViewById(R.id.recycler_reports);
        mContainerRelative = (RelativeLayout) fragmentView.findViewById(R.id.relative_container);
    }

    @Override
    protected int setLayoutResorce() {
        return R.layout.fragment_reports;
    }

    @Override
    protected String setTagLog() {
        return ReportsFragment.class.getSimpleName();
    }
}
