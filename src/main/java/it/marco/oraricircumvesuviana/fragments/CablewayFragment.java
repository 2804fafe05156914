/*
 * A static page whose whole content comes from the fragment_cableway layout, so there are no views
 * to bind and findViewsById stays empty.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.view.View;

import it.marco.oraricircumvesuviana.R;

/**
 * The cableway page: its service information, from the resources.
 */
public class CablewayFragment extends BaseFragment {

    @Override
    protected void findViewsById(View view) {
    }

    @Override
    protected int setLayoutResorce() {
        return R.layout.fragment_cableway;
    }

    @Override
    protected String setTagLog() {
        return CablewayFragment.class.getSimpleName();
    }
}
