/*
 * Tests three pages opened from the drawer against the StubServer's answers: the departures board
 * for a chosen station, the Porta Nolana departures and the news list. The success tests check
 * texts, row counts and order; order is checked by comparing the shown times with a sorted copy of
 * them. The failure tests stop the server, either before the page opens through
 * openWithServerStopped or partway through a load, then check the error card or the retry button.
 * Where the page offers retry or pull to refresh, they also check that doing so with the server
 * back brings the data in.
 */
package it.marco.oraricircumvesuviana;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import it.marco.oraricircumvesuviana.activities.MainActivity;
import it.marco.oraricircumvesuviana.helpers.DateTime;
import it.marco.oraricircumvesuviana.manager.SharedPreferencesManager;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeparturesTest extends AppTestCase {

    /**
     * Reads only the rows currently attached to the RecyclerView, so counts taken from it are rows
     * on screen, not adapter items.
     */
    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i), id));
        return texts;
    }

    @Test
    public void boardShowsTheChosenStationsDeparturesInTimeOrder() throws Exception {
        final MainActivity main = startMain();
        openDrawerItem(main, R.id.item_tabellone);
        final View root = main.getWindow().getDecorView();
        // With no station chosen yet, the board shows its prompt text instead of rows.
        assertTrue(showsText(root, main.getString(R.string.tabellone_no_station_selected)));

        clickMenu(main, R.id.menu_options_station);
        clickPopupItem("Torre Annunziata");
        // The toast confirms the popup choice before any departures are loaded.
        assertEquals("Torre Annunziata aggiunta al tabellone", ShadowToast.getTextOfLatestToast());
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.tabellone_recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        // The header uses the station's name from its card, in capitals.
        assertEquals("Prossime partenze da TORRE ANNUNZIATA", text(root, R.id.text_update_time));
        // Both lines through Torre Annunziata, both ways, merged in time order.
        List<String> times = column(list, R.id.corsa);
        List<String> sorted = new ArrayList<>(times);
        java.util.Collections.sort(sorted);
        // The shown times equal their sorted copy only when the rows are in ascending string
        // order.
        assertEquals(sorted, times);
        List<String> destinations = column(list, R.id.tratta);
        assertTrue(destinations.contains("Sorrento"));
        assertTrue(destinations.contains("Poggiomarino"));
        assertTrue(destinations.contains("Napoli Porta Nolana"));

        // A station with fewer departures, then one with more: only the last one's rows show.
        chooseBoardStation(main, "Sorrento", "SORRENTO");
        // Sorrento's board must hold exactly four rows, all headed to Napoli Porta Nolana, with
        // none left from Torre Annunziata's longer list.
        assertEquals(java.util.Collections.nCopies(4, "Napoli Porta Nolana"), column(list, R.id.tratta));
        chooseBoardStation(main, "Napoli Porta Nolana", "NAPOLI PORTA NOLANA");
        // Twelve rows replace Sorrento's four, and none of them is headed to the station itself.
        assertEquals(12, list.getChildCount());
        assertFalse(column(list, R.id.tratta).contains("Napoli Porta Nolana"));
        times = column(list, R.id.corsa);
        sorted = new ArrayList<>(times);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, times);
    }

    private static void chooseBoardStation(final MainActivity main, String station, String cardName) throws Exception {
        clickMenu(main, R.id.menu_options_station);
        clickPopupItem(station);
        final View root = main.getWindow().getDecorView();
        // Waits on the header rather than the rows, since the rows may still belong to the
        // previous station; the extra idle then lets any row update still queued be applied before
        // the rows are read.
        waitFor(() -> text(root, R.id.text_update_time).equals("Prossime partenze da " + cardName));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void boardErrorOffersTryAgain() throws Exception {
        // Stores station 32 as the board's saved station, so the page loads it at once; the test
        // later expects its header to read NOLA.
        SharedPreferencesManager.create(org.robolectric.RuntimeEnvironment.getApplication()).saveTabelloneStazione(32);
        MainActivity main = openWithServerStopped(R.id.item_tabellone, R.id.button_try_again);
        View root = main.getWindow().getDecorView();
        assertEquals(main.getString(R.string.error_no_connection_2), text(root, R.id.text_error_title));
        // openWithServerStopped has restarted the server by now, so this retry succeeds.
        main.findViewById(R.id.button_try_again).performClick();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.tabellone_recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        assertFalse(main.findViewById(R.id.button_try_again).isShown());
        assertEquals("Prossime partenze da NOLA", text(root, R.id.text_update_time));
    }

    @Test
    public void boardErrorWhenTheDeparturesOfALineFail() throws Exception {
        final MainActivity main = startMain();
        openDrawerItem(main, R.id.item_tabellone);
        // Chooses a station directly through the activity's callback instead of through the popup.
        main.onStationNameClick(6);
        // The station card arrives and waits on the main looper; the departures it then asks
        // for find the server down.
        for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        Thread.sleep(300);
        // Stopped before waitFor drains the looper, so the departure requests made from the card
        // find no server.
        StubServer.stop();
        try {
            waitFor(() -> main.findViewById(R.id.button_try_again).isShown());
        } finally {
            StubServer.start();
        }
        assertEquals(main.getString(R.string.error_no_connection_2), text(main.getWindow().getDecorView(), R.id.text_error_title));
        // On this error the departures list is hidden, not just left empty.
        assertFalse(main.findViewById(R.id.tabellone_recyclerView).isShown());
    }

    @Test
    public void portaNolanaShowsPlatformsAndCancelledRuns() throws Exception {
        // At 08:40 the next runs include line 2's 08:50 and line 1's 09:35, both cancelled.
        clockAt(8, 40);
        final MainActivity main = startMain();
        openDrawerItem(main, R.id.item_partenze_porta_nolana);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_nolana_partenze);
        waitFor(() -> list.getChildCount() > 0);
        View root = main.getWindow().getDecorView();
        // The header states when the data was fetched, as "Aggiornato alle" followed by HH:MM.
        assertTrue(text(root, R.id.text_update_time).matches("Aggiornato alle \\d\\d:\\d\\d"));
        // The four next runs of each of the three lines.
        assertEquals(12, list.getAdapter().getItemCount());
        List<String> times = column(list, R.id.text_orario);
        List<String> sorted = new ArrayList<>(times);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, times);
        boolean platform = false, cancelled = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each flag is set when at least one row on screen shows that field: a "Binario ..."
            // label or the cancelled marker.
            platform |= row.findViewById(R.id.text_binario).isShown() && text(row, R.id.text_binario).startsWith("Binario ");
            cancelled |= row.findViewById(R.id.text_soppresso).isShown();
        }
        assertTrue(platform);
        assertTrue(cancelled);

        ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_options_refresh, 0);
        // The loader is checked before the looper runs, so it has to appear at once when the
        // refresh item is tapped.
        assertTrue(main.findViewById(R.id.relative_loader).isShown());
        waitFor(() -> !main.findViewById(R.id.relative_loader).isShown());

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_container);
        swipeToRefresh(swipe);
        // Done only when the spinner has stopped and the list has been filled again.
        waitFor(() -> !swipe.isRefreshing() && list.getChildCount() > 0);
    }

    @Test
    public void portaNolanaErrorCard() throws Exception {
        MainActivity main = openWithServerStopped(R.id.item_partenze_porta_nolana, R.id.card_info);
        assertEquals(main.getString(R.string.nolana_partenze_error_generic), text(main.getWindow().getDecorView(), R.id.text_info));
        // The error card replaces the departures card, which must be hidden.
        assertFalse(main.findViewById(R.id.card_partenze).isShown());
    }

    @Test
    public void newsOfThreePagesNewestFirstTodaysInBold() throws Exception {
        final MainActivity main = startMain();
        openDrawerItem(main, R.id.item_notizie);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_news);
        // Expects six news rows in all once every page has been loaded.
        waitFor(() -> list.getChildCount() == 6);
        DateTime today = DateTime.create();
        // The newest item carries today's date, written with shortDate's unpadded "d/M/yyyy" form.
        assertEquals("Pubblicato il " + today.shortDate(), text(list.getChildAt(0), R.id.text_date));
        assertEquals("Modifiche alla circolazione sulla linea Napoli - Sorrento", text(list.getChildAt(0), R.id.text_title));
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getTypeface().isBold());
        // The second row must not be bold; a null typeface also counts as not bold.
        assertFalse(((TextView) list.getChildAt(1).findViewById(R.id.text_title)).getTypeface() != null
                && ((TextView) list.getChildAt(1).findViewById(R.id.text_title)).getTypeface().isBold());
        // The last row is the oldest item.
        assertEquals("Bus sostitutivi tra Nola e Baiano", text(list.getChildAt(5), R.id.text_title));

        list.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, so the test can check
        // that the tap opens the item's link with ACTION_VIEW.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://www.eavsrl.it/web/avviso/1"), open.getData());
    }

    @Test
    public void newsErrorCardThenSwipeRefresh() throws Exception {
        MainActivity main = openWithServerStopped(R.id.item_notizie, R.id.card_info);
        assertEquals(main.getString(R.string.notizie_error_generic), text(main.getWindow().getDecorView(), R.id.text_info));
        // The server is running again by now, so pulling to refresh loads the news and replaces
        // the error card.
        swipeToRefresh((SwipeRefreshLayout) main.findViewById(R.id.swipe_container));
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_news);
        waitFor(() -> list.getChildCount() == 6);
        assertFalse(main.findViewById(R.id.card_info).isShown());
    }
}
