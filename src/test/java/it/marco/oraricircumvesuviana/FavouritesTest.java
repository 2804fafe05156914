/*
 * Exercises favourite routes end to end under Robolectric. Routes are saved from the solutions
 * toolbar menu, listed on the main page, tapped to refill the search form, long-pressed to delete,
 * and cleared from settings behind a confirmation dialog. The helpers drive the UI the way a user
 * would, through a menu action, a dialog item, raw touch events and list clicks, and then idle the
 * main looper so queued work runs before anything is asserted. RouteManager is used directly to
 * seed routes and to read back what remains, so a test can check storage as well as the screen.
 */
package it.marco.oraricircumvesuviana;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import it.marco.oraricircumvesuviana.activities.MainActivity;
import it.marco.oraricircumvesuviana.activities.SettingsActivity;
import it.marco.oraricircumvesuviana.activities.SoluzioniActivity;
import it.marco.oraricircumvesuviana.manager.RouteManager;
import it.marco.oraricircumvesuviana.models.Route;

import static it.marco.oraricircumvesuviana.SearchTest.field;
import static it.marco.oraricircumvesuviana.SearchTest.search;
import static it.marco.oraricircumvesuviana.SearchTest.solutions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends AppTestCase {

    /**
     * Runs the add-to-favourites action on the solutions toolbar and picks row `choice` in the
     * dialog it opens. Idling first lets pending setup finish so the menu holds the item. Judging
     * by the rows asserted later, choice 1 saves the route with its time and choice 0 saves it
     * without one.
     */
    private static void saveFavourite(SoluzioniActivity activity, int choice) {
        ShadowLooper.idleMainLooper();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_add_favourites, 0);
        // Takes the most recent alert dialog; if the menu action opened none, this fails with a
        // null pointer.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    /**
     * Sends one synthetic event at the list's horizontal centre, 10 pixels below the top of its
     * first child, so it lands on the first row; the list must have a laid-out child or
     * getChildAt(0) is null. DOWN and UP of one gesture must share downTime, while the event time
     * is taken now, so the gap between the two calls sets how long the press lasts.
     */
    private static void touch(RecyclerView list, int action, long downTime) {
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                list.getWidth() / 2f, list.getChildAt(0).getTop() + 10, 0));
    }

    @Test
    public void routeSavedFromSolutionsIsListedAndSearched() throws Exception {
        // Two favourites from separate searches: Nola to Baiano at 08:00 kept with its time, then
        // Sorrento to Nola saved without one.
        saveFavourite(solutions(search(startMain(), "Nola", "Baiano", 8, 0)), 1);
        saveFavourite(solutions(search(startMain(), "Sorrento", "Nola", 9, 30)), 0);

        // A controller is kept instead of calling startMain so the page can later be stopped and
        // restarted around changes made in other activities.
        ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = page.get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_favorite_route);
        assertTrue(main.findViewById(R.id.card_favorite_route).isShown());
        assertEquals(2, list.getChildCount());
        View withTime = list.getChildAt(0);
        assertEquals("Da: Nola", text(withTime, R.id.text_station_departure));
        assertEquals("A: Baiano", text(withTime, R.id.text_station_arrival));
        assertEquals("Orario: 08:00", text(withTime, R.id.text_time));
        // A route saved without a time shows "-" and has no search icon, since there is no time to
        // search with.
        assertEquals("Orario: -", text(list.getChildAt(1), R.id.text_time));
        assertFalse(list.getChildAt(1).findViewById(R.id.image_search).isShown());

        // The search icon on a timed row starts the solutions screen directly, carrying the saved
        // hour, 8, in the "hours" extra.
        withTime.findViewById(R.id.image_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SoluzioniActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("hours", -1));

        // Main is stopped while settings clears the favourites, then restarted and resumed as if
        // the user came back; the card must be hidden after that cycle and a looper idle, so the
        // check covers the refresh on resume.
        page.pause().stop();
        clearFavourites(Robolectric.buildActivity(SettingsActivity.class).setup().visible().get());
        page.restart().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(main.findViewById(R.id.card_favorite_route).isShown());

        // The search runs on the live main page, then the page is stopped so the save happens
        // while it is in the background.
        intent = search(main, "Torre Annunziata", "Sorrento", 7, 0);
        page.pause().stop();
        saveFavourite(solutions(intent), 0);
        page.restart().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.card_favorite_route).isShown());
        // Exactly one row: the two favourites cleared earlier do not come back alongside the new
        // one.
        assertEquals(1, list.getChildCount());
        assertEquals("Da: Torre Annunziata", text(list.getChildAt(0), R.id.text_station_departure));
        assertEquals("A: Sorrento", text(list.getChildAt(0), R.id.text_station_arrival));
    }

    @Test
    public void tapFillsTheFormAndLongPressDeletes() throws Exception {
        // Seeds two routes before the main page starts, so the list holds them when it first
        // binds: the first with hour "10" and minute "15", the second with no time.
        RouteManager routes = RouteManager.create(org.robolectric.RuntimeEnvironment.getApplication());
        routes.addRoute(Route.create("Ercolano Scavi", "Sorrento", "10", "15"));
        routes.addRoute(Route.create("Nola", "Baiano", null, null));
        MainActivity main = startMain();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_favorite_route);
        View row = list.getChildAt(0);

        // A DOWN and an UP sharing one downTime, sent back to back, make a short tap on the first
        // row.
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down);
        touch(list, MotionEvent.ACTION_UP, down);
        // Advancing the looper clock by 500 ms runs callbacks delayed within that window before
        // the form is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Ercolano Scavi", field(main, R.id.auto_complete_departure).getText().toString());
        assertEquals("Sorrento", field(main, R.id.auto_complete_arrival).getText().toString());
        // The tapped route's hour "10" and minute "15" are shown as "10:15" in the time field.
        assertEquals("10:15", text(main.getWindow().getDecorView(), R.id.time_textView));

        down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down);
        // Holding the press for one second of looper time before UP makes a long press rather than
        // a tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(list, MotionEvent.ACTION_UP, down);
        ShadowLooper.idleMainLooper();
        // The long press marks the first row activated; the delete action is then found by its
        // visible label and clicked.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.isActivated());
        clickMenuText(main.getWindow().getDecorView(), main.getString(R.string.action_delete));
        ShadowLooper.idleMainLooper();
        // Only the long-pressed first route is removed, so the Nola route is all that remains.
        assertEquals(1, routes.getRoutes().size());
        assertEquals("Nola", routes.getRoutes().get(0).getDepartureStation());
    }

    /**
     * The clear-favourites preference is enabled only while at least one route exists and is
     * disabled once the routes are cleared.
     */
    @Test
    public void settingsClearFavouritesAfterConfirmation() {
        RouteManager routes = RouteManager.create(org.robolectric.RuntimeEnvironment.getApplication());
        routes.addRoute(Route.create("Nola", "Baiano", null, null));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.frame_fragment);
        assertTrue(fragment.findPreference("settings_favourite").isEnabled());
        clearFavourites(settings);
        assertTrue(routes.getRoutes().isEmpty());
        assertFalse(fragment.findPreference("settings_favourite").isEnabled());
    }

    /**
     * Opens the preference at list position 1 and confirms with the positive button; this relies
     * on that row being the clear-favourites entry and on its dialog being the latest one.
     */
    private static void clearFavourites(SettingsActivity settings) {
        clickPreference(settings, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Package-private so other tests can reuse it. It clicks through the ListView, passing the
     * laid-out child at `position`, so the position must fall within the visible rows or the
     * passed view is null.
     */
    static void clickPreference(SettingsActivity settings, int position) {
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first walk of the view tree that clicks the first shown TextView whose text matches
     * label, ignoring case, and reports whether anything was clicked; the caller here ignores the
     * result.
     */
    private static boolean clickMenuText(View root, String label) {
        if (root instanceof android.widget.TextView && root.isShown()
                && label.equalsIgnoreCase(((android.widget.TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                // Stops at the first child subtree that clicked something, so at most one view is
                // clicked.
                if (clickMenuText(((android.view.ViewGroup) root).getChildAt(i), label)) return true;
            }
        }
        return false;
    }
}
