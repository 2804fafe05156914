/*
 * Reads a station id from the launching intent, titles the screen with that station's name and
 * logs the visit to analytics, then attaches a tab pager whose fragments read the id back through
 * getStationId. A station that cannot be found keeps the default title, skips the analytics event
 * and is sent to crash reporting, but the tabs are still built.
 */
package it.marco.oraricircumvesuviana.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.firebase.crash.FirebaseCrash;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.adapters.StationDetailsTabPagerAdapter;
import it.marco.oraricircumvesuviana.exceptions.NullStationException;
import it.marco.oraricircumvesuviana.firebase.Analytics;
import it.marco.oraricircumvesuviana.helpers.Constant;
import it.marco.oraricircumvesuviana.manager.StationsManager;

/**
 * Details of one station in three tabs: info, departures board and map. The fragments of the
 * tabs read the station id from this activity.
 */
public class StationDetailsActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Defaults to 0 when the intent carries no EXTRA_STATION_ID.
     */
    private int mStationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id must be read before super.onCreate, which lets the pager create the tabs.
        mStationId = getIntent().getIntExtra(Constant.EXTRA_STATION_ID, 0);
        super.onCreate(savedInstanceState);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getStationById throws NullStationException for an id it cannot resolve; the catch then
        // skips both setTitle and the analytics call.
        try {
            String name = StationsManager.getInstance(this).getStationById(mStationId).getName();
            setTitle(name);
            Analytics.create().selectStationDetails(name);
        } catch (NullStationException e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

        // setupWithViewPager takes its tab labels from the pager's adapter and keeps tab taps and
        // page swipes in step, so the adapter has to be set first.
        mViewPager.setAdapter(new StationDetailsTabPagerAdapter(getFragmentManager(), getResources()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Called by the tab fragments; it is valid as soon as any fragment exists, because the id is
     * read before super.onCreate.
     */
    public int getStationId() {
        return mStationId;
    }

    @Override
    protected void findViewsById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_station_details;
    }

    @Override
    protected String setTagLog() {
        return StationDetailsActivity.class.getSimpleName();
    }
}
