/*
 * Builds the settings screen from the preferences XML and wires its entries to actions. Rating and
 * feedback go through Helper, the change log opens a dialog, the version entry shows the app
 * version, and the favourites entry clears saved routes after confirmation. The landing-page list
 * keeps its summary in step with the chosen entry and reports user changes to Analytics. onCreate
 * looks up the preferences first, since each setup method dereferences the fields it fills.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import it.marco.oraricircumvesuviana.Helper;
import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.firebase.Analytics;
import it.marco.oraricircumvesuviana.helpers.Utility;
import it.marco.oraricircumvesuviana.interfaces.OnClearFavoritesConfirmListener;
import it.marco.oraricircumvesuviana.manager.DialogManager;
import it.marco.oraricircumvesuviana.manager.RouteManager;

public class SettingsFragment extends PreferenceFragment {

    private Preference appRatePreference;
    private Preference sendFeedbackPreference;
    private Preference versionNamePreference;
    private Preference changeLogPreference;
    private Preference landingPagePreference;
    /**
     * False until the landing-page listener has run once; the first run is the manual call made
     * during setup, so only later, user-driven changes are logged.
     */
    private boolean isFirstStart;
    private Analytics mAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        isFirstStart = false;

        mAnalytics = Analytics.create();

        findPreference();
        setupLandingPage();
        setupFavourite();
        setupAppRate();
        setupVersionName();
        setupChangeLog();
        setupSendFeedback();
    }

    private void findPreference() {
        // Keys must match those declared in R.xml.preferences; a key with no match leaves the
        // field null.
        appRatePreference = findPreference("settings_rate_app");
        sendFeedbackPreference = findPreference("settings_send_feedback");
        versionNamePreference = findPreference("settings_version_name");
        changeLogPreference = findPreference("settings_changelog");
        landingPagePreference = findPreference("settings_landig_page");
    }

    /**
     * Setups App Rate preference.
     */
    private void setupAppRate() {
        appRatePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Helper.openPlayStoreLink(getActivity());
                // Returning false reports the click as not consumed, so the preference's default
                // click handling still runs.
                return false;
            }
        });
    }

    /**
     * Setups landing page preference: calls log Events.
     */
    private void setupLandingPage() {
        Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // newValue is the entry value being stored, or, on the setup call, the saved
                // string, which is empty when none was saved.
                String stringValue = newValue.toString();

                // Update Preference Summary
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);
                // A value not among the entries gives index -1 and clears the summary.
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);

                if (isFirstStart) {

                    // Fallback label carrying the index, used when the value matches none of the
                    // cases below.
                    String page = "Valore non considerato: " + index;
                    // The cases compare against literal entry values, so those values must stay
                    // equal to the ones in the preferences XML for a known title to be logged.
                    switch (stringValue) {
                        case "Cerca Orari":
                            page = getString(R.string.title_cerca_orari);
                            break;
                        case "Tabellone":
                            page = getString(R.string.title_tabellone);
                            break;
                        case "Partenze Porta Nolana":
                            page = getString(R.string.title_nolana_partenze);
                            break;
                        case "Segnalazioni":
                            page = getString(R.string.title_reports);
                            break;
                        case "Bacheca":
                            page = getString(R.string.title_wall);
                            break;
                    }

                    // Log Analytics
                    mAnalytics.selectLandigPage(page);
                }

                isFirstStart = true;
                // Returning true lets the preference store the new value.
                return true;
            }
        };
        landingPagePreference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        // Runs the listener once by hand so the summary shows the saved value at startup; the
        // value is not stored again because this call bypasses the preference.
        onPreferenceChangeListener.onPreferenceChange(landingPagePreference,
                PreferenceManager.getDefaultSharedPreferences(landingPagePreference.getContext())
                        .getString(landingPagePreference.getKey(), ""));
    }

    /**
     * Setups Favourite preference.
     */
    private void setupFavourite() {

        final Preference favouritePreference = findPreference("settings_favourite");
        // The entry is usable only while RouteManager returns at least one route; with none it
        // stays disabled and gets no listener.
        boolean hasRoutes = !RouteManager.create(getActivity()).getRoutes().isEmpty();
        favouritePreference.setEnabled(hasRoutes);
        if(hasRoutes) {
            favouritePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    DialogManager.create(getActivity())
                            .clearFavorites(new OnClearFavoritesConfirmListener() {
                                @Override
                                public void onClearFavoritesConfirm() {
                                    // Disables the entry once the user confirms the clearing in
                                    // the dialog.
                                    favouritePreference.setEnabled(false);
                                }
                            });
                    return false;
                }
            });
        }
    }

    /**
     * Setups Send Feedback preference.
     */
    private void setupSendFeedback() {
        sendFeedbackPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Helper.sendFeedback(getActivity());
                return false;
            }
        });
    }

    /**
     * Setups Change Log preference.
     */
    private void setupChangeLog() {
        changeLogPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                DialogManager.create(getActivity()).changeLog();
                return false;
            }
        });
    }

    /**
     * Setups version name preference.
     */
    private void setupVersionName() {
        versionNamePreference.setSummary(Utility.getVersionName(getActivity()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because the view exists by onActivityCreated; android.R.id.list
        // is the ListView that PreferenceFragment uses to show the entries, and its divider is
        // removed.
        ListView list = (ListView) getView().findViewById(android.R.id.list);
        list.setDivider(null);
    }
}
