/*
 * Robolectric tests of app start-up and the main screen's extra duties: the launch from the splash
 * screen to the main screen, the warning and notification cards, free versus PRO detection by
 * signature, the update, change-log and rate dialogs, the settings screen's links and landing
 * page, and the double back press. Each test first seeds shared preferences or the shadow package
 * manager, then launches MainActivity and reads dialogs, toasts and started intents from
 * Robolectric shadows. Several tests launch MainActivity a second time to show that a dismissal or
 * choice outlives the activity. Search helpers come from SearchTest and preference clicks from
 * FavouritesTest.
 */
package it.marco.oraricircumvesuviana;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import it.marco.oraricircumvesuviana.activities.MainActivity;
import it.marco.oraricircumvesuviana.activities.SettingsActivity;
import it.marco.oraricircumvesuviana.activities.SoluzioniActivity;
import it.marco.oraricircumvesuviana.activities.SplashScreenActivity;

import static it.marco.oraricircumvesuviana.SearchTest.search;
import static it.marco.oraricircumvesuviana.SearchTest.solutions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    /**
     * Store page the app opens; the PRO listing is this plus ".pro", which matches the PRO package
     * name installed in the signature test.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=it.marco.oraricircumvesuviana";

    /**
     * Writes one value to the test application's default shared preferences. Only Integer and
     * String are handled: any other non-Integer is cast to String and throws ClassCastException.
     * commit() writes synchronously, so the value is stored before the next activity is built.
     */
    private static void preferences(String key, Object value) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else editor.putString(key, (String) value);
        editor.commit();
    }

    /**
     * Shadow of the application's package manager, used to install packages so that the app's
     * signature and version checks see them.
     */
    private static ShadowPackageManager packages() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /**
     * Wraps the navigation drawer's menu so that tests can ask whether an item is visible.
     */
    private static MenuState drawer(MainActivity main) {
        return new MenuState(((NavigationView) main.findViewById(R.id.nav_view)).getMenu());
    }

    private static class MenuState {
        final android.view.Menu menu;

        MenuState(android.view.Menu menu) {
            this.menu = menu;
        }

        boolean visible(int id) {
            // findItem gives null for an id not in the menu, so a wrong id fails with a
            // NullPointerException rather than returning false.
            return menu.findItem(id).isVisible();
        }
    }

    @Test
    public void launcherOpensTheSearchPageWithItsWarning() throws Exception {
        // Resolves the manifest's launcher entry, so the test fails if the launcher points at
        // anything but the splash screen.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        final Intent[] next = new Intent[1];
        // The splash screen starts MainActivity later, so the test polls; the one-element array
        // lets the lambda keep the intent it found.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        // MainActivity is built from the very intent the splash screen sent, so any extras it
        // carries reach the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().visible().get();
        assertNotNull(main.getFragmentManager().findFragmentByTag("tag_cerca_orario"));
        assertEquals(main.getString(R.string.title_cerca_orari), main.getTitle().toString());
        assertTrue(main.findViewById(R.id.card_warning).isShown());
        assertFalse(main.findViewById(R.id.card_info).isShown());
        // With empty preferences, the first launch must show none of the update, change-log or
        // rate dialogs.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        main.findViewById(R.id.relative_warning_ok).performClick();
        assertFalse(main.findViewById(R.id.card_warning).isShown());
        // A second MainActivity still hides the card, so the dismissal is stored, not just held by
        // the first activity.
        assertFalse(startMain().findViewById(R.id.card_warning).isShown());
    }

    @Test
    public void freeVersionShowsAdsAndPro() throws Exception {
        MainActivity main = startMain();
        assertTrue(drawer(main).visible(R.id.item_pro_version));
        // The ad banner stand-in: no ad server, so the main screen hides the failed banner.
        ShadowLooper.idleMainLooper();
        assertFalse(main.findViewById(R.id.adView).isShown());
        // The solutions screen keeps its banner shown even though its load fails the same way,
        // unlike the main screen.
        SoluzioniActivity solutions = solutions(search(main, "Nola", "Baiano", 8, 0));
        assertTrue(solutions.findViewById(R.id.adView).isShown());

        openDrawerItem(main, R.id.item_pro_version);
        // The PRO item opens the store page of the PRO package, that is, the base address plus
        // ".pro".
        assertEquals(Uri.parse(STORE + ".pro"), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void proVersionSignedByTheSameKeyHidesAdsAndPro() throws Exception {
        // The same signature goes on both packages; only equality between the two packages
        // matters, not its content.
        Signature key = new Signature("30820122");
        // The app's own PackageInfo is reinstalled with that signature so that there is a
        // signature to compare the PRO package against.
        PackageInfo own = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        own.signatures = new Signature[]{key};
        packages().installPackage(own);
        PackageInfo pro = new PackageInfo();
        pro.packageName = "it.marco.oraricircumvesuviana.pro";
        pro.signatures = new Signature[]{key};
        packages().installPackage(pro);

        // Launching only after both installs lets the launch see both packages.
        MainActivity main = startMain();
        assertFalse(drawer(main).visible(R.id.item_pro_version));
        SoluzioniActivity solutions = solutions(search(main, "Nola", "Baiano", 8, 0));
        assertFalse(solutions.findViewById(R.id.adView).isShown());

        // A package of that name signed by someone else is not the PRO version.
        pro.signatures = new Signature[]{new Signature("30820123")};
        // Installing again under the same package name gives the PRO package a signature different
        // from the app's.
        packages().installPackage(pro);
        // A new launch is needed because the first activity's drawer reflects the packages as they
        // were when it started.
        assertTrue(drawer(startMain()).visible(R.id.item_pro_version));
    }

    @Test
    public void updateDialogOncePerRemoteVersionAndTheDrawersUpdateItem() throws Exception {
        // The remote config says 39; the last one the dialog was shown for is 38.
        preferences("pref_update_dialog", 38);
        // With 38 stored and the remote 39, this launch is the first one for version 39, so the
        // dialog appears.
        MainActivity main = startMain();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.dialog_checkUpdate_message), shadowOf(update).getMessage().toString());
        // The positive button leads to the store page; idling the main looper runs what the click
        // posted before the started intent is read.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse(STORE), shadowOf(main).getNextStartedActivity().getData());
        // The drawer item stays hidden here because the installed version, not yet changed, is not
        // below the remote one; compare the 38 set further down.
        assertFalse(drawer(main).visible(R.id.item_update));

        // reset clears the shadow's record of dialogs, so the null check below sees only what the
        // next launch shows.
        ShadowAlertDialog.reset();
        startMain();
        // The second launch for the same remote version shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An installed version below the remote one shows the drawer's update item.
        PackageInfo own = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        // Version 38 is below the remote 39, which is the case in which the drawer shows the
        // update item.
        own.versionCode = 38;
        packages().installPackage(own);
        main = startMain();
        assertTrue(drawer(main).visible(R.id.item_update));
        openDrawerItem(main, R.id.item_update);
        assertEquals(Uri.parse(STORE), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void changeLogOnceAfterAnUpgrade() {
        // The stored install version is one patch below 2.3.11, the version that the settings test
        // reads, so this launch counts as an upgrade.
        preferences("pref_installation_version", "2.3.10");
        startMain();
        AlertDialog changeLog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Novità della versione 2.3.11", shadowOf(changeLog).getTitle().toString());
        ShadowAlertDialog.reset();
        startMain();
        // A second launch shows nothing, so the change log appears only once for each upgrade.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateDialogFromTheSixtiethLaunch() {
        // If each launch adds one, 58 puts the first launch at 59, with no dialog, and the second
        // at 60, with the rate dialog.
        preferences("pref_launch_count", 58);
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity main = startMain();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.dialog_rate_title), shadowOf(rate).getTitle().toString());
        // "Later" starts the count again.
        rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.reset();
        startMain();
        // After "Later" the count starts again, so the next launch is far below the threshold and
        // shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notificationInfoCardUntilOk() {
        // The type extra "card_info" selects the info card, and the title and message extras fill
        // its two text views.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "card_info").putExtra("title", "Sciopero").putExtra("message", "Venerdì sciopero di 4 ore");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        View root = main.getWindow().getDecorView();
        assertTrue(main.findViewById(R.id.card_info).isShown());
        assertEquals("Sciopero", text(root, R.id.text_card_info_title));
        assertEquals("Venerdì sciopero di 4 ore", text(root, R.id.text_card_info_message));
        main.findViewById(R.id.relative_info_ok).performClick();
        assertFalse(main.findViewById(R.id.card_info).isShown());
        // A later plain launch with no extras keeps the card hidden once OK has been pressed.
        assertFalse(startMain().findViewById(R.id.card_info).isShown());
    }

    @Test
    public void settingsLandingPageRateFeedbackChangeLogAndVersion() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.frame_fragment);
        // The version row shows the version name, the same 2.3.11 that the change-log title uses.
        assertEquals("2.3.11", fragment.findPreference("settings_version_name").getSummary().toString());
        assertFalse(fragment.findPreference("settings_favourite").isEnabled());

        // Preference 0 is the landing page; item 3 of its list dialog is the wall, as the summary
        // check confirms.
        FavouritesTest.clickPreference(settings, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals(settings.getString(R.string.title_wall), fragment.findPreference("settings_landig_page").getSummary().toString());
        // A new MainActivity opens on the chosen page, the fragment tagged tag_wall, instead of
        // the search page.
        MainActivity main = startMain();
        assertNotNull(main.getFragmentManager().findFragmentByTag("tag_wall"));

        // Preferences 2, 3 and 4 are rate, feedback and change log; the indices follow screen
        // order, so a preference added above them shifts all of them.
        FavouritesTest.clickPreference(settings, 2);
        assertEquals(Uri.parse(STORE), shadowOf(settings).getNextStartedActivity().getData());
        FavouritesTest.clickPreference(settings, 3);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser, so it is read from the chooser's EXTRA_INTENT
        // extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        FavouritesTest.clickPreference(settings, 4);
        assertEquals("Novità della versione 2.3.11",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void backTwiceLeavesToTheHomeScreen() {
        MainActivity main = startMain();
        // The first press only shows the exit toast and starts nothing.
        main.onBackPressed();
        assertEquals(main.getString(R.string.msg_exit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        // The second press sends the user to the home screen instead of finishing, so the activity
        // stays alive behind it.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }
}
