/*
 * End-to-end search tests run against StubServer. The form is filled and submitted on the main
 * page, the resulting intent builds SoluzioniActivity, and a solution row opens
 * SolutionDetailsActivity, whose stop tables and calendar action are checked. The static helpers
 * field, form, search and solutions are shared with FavouritesTest and SearchFormTest. Further
 * tests cover fare rows, a station without a ticket name, progress dialogs closed when an activity
 * is destroyed mid-load, changes between lines, no results after the last run, and retrying after
 * the server is stopped.
 */
package it.marco.oraricircumvesuviana;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import it.marco.oraricircumvesuviana.activities.MainActivity;
import it.marco.oraricircumvesuviana.activities.SolutionDetailsActivity;
import it.marco.oraricircumvesuviana.activities.SoluzioniActivity;
import it.marco.oraricircumvesuviana.fragments.CercaOrarioFragment;
import it.marco.oraricircumvesuviana.helpers.DateTime;
import it.marco.oraricircumvesuviana.manager.StationsManager;
import it.marco.oraricircumvesuviana.models.Station;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestCase {

    static AutoCompleteTextView field(MainActivity main, int id) {
        return (AutoCompleteTextView) main.findViewById(id);
    }

    static CercaOrarioFragment form(MainActivity main) {
        // Looked up by the tag "tag_cerca_orario" on the platform FragmentManager; the result is
        // null when no fragment with that tag is attached.
        return (CercaOrarioFragment) main.getFragmentManager().findFragmentByTag("tag_cerca_orario");
    }

    /** Fills the search form and taps search; returns the intent it starts, or null. */
    static Intent search(MainActivity main, String departure, String arrival, int hour, int minute) {
        field(main, R.id.auto_complete_departure).setText(departure);
        field(main, R.id.auto_complete_arrival).setText(arrival);
        // Sets the time by calling onSetTime directly, skipping the picker dialog.
        form(main).onSetTime(hour, minute);
        main.findViewById(R.id.button_cerca).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static SoluzioniActivity solutions(Intent intent) throws Exception {
        final SoluzioniActivity activity = Robolectric.buildActivity(SoluzioniActivity.class, intent).setup().visible().get();
        // Casts the latest dialog to ProgressDialog and waits until it closes, so the rows are
        // bound when this returns; the cast fails if any other dialog was shown more recently.
        waitFor(() -> !((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        return activity;
    }

    static RecyclerView list(SoluzioniActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void searchListsSolutionsAndFares() throws Exception {
        MainActivity main = startMain();
        Intent intent = search(main, "Napoli Porta Nolana", "Sorrento", 8, 0);
        assertEquals(SoluzioniActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("hours", -1));

        SoluzioniActivity activity = solutions(intent);
        assertEquals("Napoli Porta Nolana", text(activity.getWindow().getDecorView(), R.id.text_station_departure));
        RecyclerView list = list(activity);
        assertTrue(list.getAdapter().getItemCount() > 0);
        View first = list.getChildAt(0);
        // Line 1 leaves Porta Nolana at 05:35 and every 30 minutes, 1.4 minutes a kilometre for 43 km.
        assertEquals("08:05", text(first, R.id.orario_partenza));
        assertEquals("09:05", text(first, R.id.orario_arrivo));
        assertEquals("1005", text(first, R.id.text_treno));
        assertFalse(first.findViewById(R.id.relative_label_cambio).isShown());
        // 43 km is in the fourth fare band.
        View root = activity.getWindow().getDecorView();
        // The fare band and prices shown are the ones that follow from the trip's 43 km.
        assertEquals("Biglietto aziendale fascia 4", text(root, R.id.text_aziendale));
        assertEquals("€ 3.60", text(root, R.id.text_aziendale_prezzo));
        assertEquals("Biglietto integrato U4", text(root, R.id.text_integrata));
        assertEquals("€ 4.30", text(root, R.id.text_integrata_prezzo));
    }

    @Test
    public void stationWithoutTicketNameStillListsSolutions() throws Exception {
        MainActivity main = startMain();
        // The Station object returned is changed in place, so the finally block restores its
        // ticName for any later use of the same instance.
        Station sorrento = StationsManager.getInstance(main).getStationByName("Sorrento");
        String ticName = sorrento.getTicName();
        // As read from a station entry with no "ticName".
        sorrento.setTicName(null);
        try {
            SoluzioniActivity activity = solutions(search(main, "Sorrento", "Scafati", 8, 0));
            assertTrue(list(activity).getAdapter().getItemCount() > 0);
            // Without a ticket name the company-ticket row is hidden, but solutions are still
            // listed.
            assertFalse(activity.findViewById(R.id.row_ticket_aziendale).isShown());
        } finally {
            sorrento.setTicName(ticName);
        }
    }

    @Test
    public void leavingWhileLoadingClosesTheProgressDialog() throws Exception {
        Intent search = search(startMain(), "Sorrento", "Scafati", 8, 0);
        // Only create() runs, so the progress dialog is showing while the load is still pending;
        // destroying the activity must dismiss it.
        ActivityController<SoluzioniActivity> loading = Robolectric.buildActivity(SoluzioniActivity.class, search).create();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        loading.destroy();
        assertFalse(dialog.isShowing());

        SoluzioniActivity activity = solutions(search);
        list(activity).getChildAt(0).performClick();
        // The details screen is checked the same way: create only, then destroy while its dialog
        // is showing.
        ActivityController<SolutionDetailsActivity> details =
                Robolectric.buildActivity(SolutionDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        details.destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void solutionsChangeWhereNoLineServesBoth() throws Exception {
        SoluzioniActivity activity = solutions(search(startMain(), "Sorrento", "Scafati", 8, 0));
        View first = list(activity).getChildAt(0);
        assertTrue(first.findViewById(R.id.relative_cambio_1).isShown());
        // No single line serves Sorrento and Scafati, so the first solution changes at Torre
        // Annunziata and needs no second change.
        assertEquals("TORRE ANNUNZIATA", text(first, R.id.text_cambio_1));
        assertFalse(first.findViewById(R.id.relative_cambio_2).isShown());
    }

    @Test
    public void noSolutionsAfterTheLastRun() throws Exception {
        // At 23:50 no run is left, so the no-solutions view is shown and the list is hidden.
        SoluzioniActivity activity = solutions(search(startMain(), "Nola", "Baiano", 23, 50));
        assertTrue(activity.findViewById(R.id.relative_no_solutions).isShown());
        assertFalse(list(activity).isShown());
    }

    @Test
    public void serverErrorOffersRetry() throws Exception {
        Intent intent = search(startMain(), "Nola", "Sorrento", 9, 0);
        // The server is stopped after the intent is built, so only the solutions request fails;
        // finally restarts it so later tests have a server even if the wait below times out.
        StubServer.stop();
        final SoluzioniActivity activity;
        try {
            activity = Robolectric.buildActivity(SoluzioniActivity.class, intent).setup().visible().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            StubServer.start();
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error_no_connection), shadowOf(alert).getMessage().toString());
        // The positive button retries the request; with the server back, the list fills and the
        // empty view stays hidden.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list(activity).getAdapter().getItemCount() > 0);
        assertFalse(activity.findViewById(R.id.relative_no_solutions).isShown());
    }

    @Test
    public void detailsListStopsAndAddToCalendar() throws Exception {
        SoluzioniActivity activity = solutions(search(startMain(), "Sorrento", "Scafati", 8, 0));
        list(activity).getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        final SolutionDetailsActivity details = Robolectric.buildActivity(SolutionDetailsActivity.class, intent)
                .setup().visible().get();
        final TableLayout leg1 = (TableLayout) details.findViewById(R.id.table_fermate_1);
        final TableLayout leg2 = (TableLayout) details.findViewById(R.id.table_fermate_2);
        // Both leg tables fill asynchronously, so the test waits until each has rows.
        waitFor(() -> leg1.getChildCount() > 0 && leg2.getChildCount() > 0);
        // Sorrento to Torre Annunziata on line 1, then Torre Annunziata to Scafati on line 3.
        assertEquals(5, leg1.getChildCount());
        assertEquals("Sorrento", ((TextView) ((TableRow) leg1.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("Torre Annunziata", ((TextView) ((TableRow) leg1.getChildAt(4)).getChildAt(0)).getText().toString());
        assertEquals(3, leg2.getChildCount());
        assertEquals("Tratta Napoli - Poggiomarino", text(details.getWindow().getDecorView(), R.id.text_tratta_2));
        // A one-change trip has no third leg, so its card is hidden.
        assertFalse(details.findViewById(R.id.card_partenze_3).isShown());

        clickButtonWithText(details.getWindow().getDecorView(), details.getString(R.string.action_add_calendar));
        // The calendar insert intent is read from the application's started activities.
        Intent event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("Viaggio per Scafati", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Stazione Sorrento, Piazza Lauro, Sorrento", event.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertTrue(event.getStringExtra(CalendarContract.Events.DESCRIPTION).contains("Torre Annunziata alle "));
        SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy HH:mm");
        String today = DateTime.create().shortDate();
        // The begin time is today's date from shortDate() plus the 08:05 departure, parsed with
        // the d/M/yyyy pattern in the default zone, so the assertion holds only if shortDate()
        // gives that form.
        assertEquals(format.parse(today + " 08:05").getTime(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    /**
     * Walks the whole tree with no early exit, clicking every Button whose text equals label
     * exactly.
     */
    private static void clickButtonWithText(View root, String label) {
        if (root instanceof android.widget.Button && label.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickButtonWithText(((android.view.ViewGroup) root).getChildAt(i), label);
            }
        }
    }
}
