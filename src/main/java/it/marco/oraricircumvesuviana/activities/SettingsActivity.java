/*
 * Shows the settings screen: after the base onCreate, the toolbar becomes the action bar with an
 * up arrow, and on a first creation a SettingsFragment is placed into frame_fragment. mToolbar is
 * used right after super.onCreate, so it relies on findViewsById having run by then.
 */
package it.marco.oraricircumvesuviana.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.fragments.SettingsFragment;

/**
 * Hosts the settings screen under a toolbar with up navigation.
 */
public class SettingsActivity extends BaseActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the fragment it already holds; adding
        // another one here would put a second copy in the frame.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_fragment, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    protected void findViewsById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, so it returns to whichever screen opened the settings.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_settings;
    }

    @Override
    protected String setTagLog() {
        return SettingsActivity.class.getSimpleName();
    }
}
