/*
 * Supplies the three tabs of the station details screen: position 0 is the info fragment, 1 the
 * tabellone and 2 the map, each titled from the given Resources.
 */
package it.marco.oraricircumvesuviana.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.support.v13.app.FragmentPagerAdapter;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.fragments.StationInfoFragment;
import it.marco.oraricircumvesuviana.fragments.StationMapFragment;
import it.marco.oraricircumvesuviana.fragments.StationTabelloneFragment;

public class StationDetailsTabPagerAdapter extends FragmentPagerAdapter {


    /**
     * Must match the cases in getItem and getPageTitle; any position outside 0 to 2 gets a null
     * fragment and a null title.
     */
    private static int NUM_ITEMS = 3;
    private Resources mResources;

    public StationDetailsTabPagerAdapter(FragmentManager fm, Resources resources) {
        super(fm);
        mResources = resources;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new StationInfoFragment();
                break;
            case 1:
                fragment = new StationTabelloneFragment();
                break;
            case 2:
                fragment = new StationMapFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String string = null;
        switch (position) {
            case 0:
                string = mResources.getString(R.string.title_info);
                break;
            case 1:
                string = mResources.getString(R.string.title_tabellone);
                break;
            case 2:
                string = mResources.getString(R.string.title_map);
                break;
        }
        return string;
    }
}
