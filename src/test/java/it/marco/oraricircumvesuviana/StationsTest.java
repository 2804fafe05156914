/*
 * Robolectric tests of the station pages: the drawer's station search and its filter, the station
 * details screen with its info, departures-board and map tabs, and the cableway page. Details
 * screens are opened directly with a station-id extra, and the tests check the card's text, the
 * popup listing a line's stops and the intents those stops start. Counts and ids, such as 18
 * stations, 6 for Torre Annunziata, 7 for Pompei Scavi and 32 for Nola, come from the app's
 * station data, so any change to that data means changing these expectations.
 */
package it.marco.oraricircumvesuviana;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import it.marco.oraricircumvesuviana.activities.MainActivity;
import it.marco.oraricircumvesuviana.activities.StationDetailsActivity;
import it.marco.oraricircumvesuviana.helpers.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StationsTest extends AppTestCase {

    /**
     * Returns the clickable part of the row whose station name matches. Only laid-out children are
     * searched, not every adapter item, so the row must be on screen after filtering; a miss fails
     * the test with the name it looked for.
     */
    private static View rowWithText(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.text_station_name))) {
                return list.getChildAt(i).findViewById(R.id.relative_station);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Opens StationDetailsActivity through the same station-id extra that the search list's
     * intents carry.
     */
    private static StationDetailsActivity details(int stationId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StationDetailsActivity.class)
                .putExtra(Constant.EXTRA_STATION_ID, stationId);
        return Robolectric.buildActivity(StationDetailsActivity.class, intent).setup().visible().get();
    }

    @Test
    public void searchFiltersStationsAndOpensOne() {
        MainActivity main = startMain();
        openDrawerItem(main, R.id.item_search_station);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_stations);
        // Before any filtering, the adapter holds all 18 stations.
        assertEquals(18, list.getAdapter().getItemCount());
        ((EditText) main.findViewById(R.id.edit_search)).setText("pom");
        // Idling the main looper lets the list lay out the filtered rows before they are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getChildCount());

        rowWithText(list, "Pompei Scavi").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StationDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Pompei Scavi is station 7; a result of the default 0 would mean the extra was missing.
        assertEquals(7, intent.getIntExtra(Constant.EXTRA_STATION_ID, 0));

        ((EditText) main.findViewById(R.id.edit_search)).setText("villa");
        ShadowLooper.idleMainLooper();
        rowWithText(list, "Villa Regina").performClick();
        // From the search list, a station with no information starts nothing and shows a toast
        // instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Per la stazione Villa Regina non sono presenti informazioni!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoTabShowsCardLinesAndServices() throws Exception {
        StationDetailsActivity activity = details(6);
        assertEquals("Torre Annunziata", activity.getTitle().toString());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // The three tabs are info, board and map, with the map at index 2.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Mappa", tabs.getTabAt(2).getText().toString());

        // Each info line is a layout with a primary value and a secondary label; the address line
        // checks both.
        View address = activity.findViewById(R.id.line_address);
        assertEquals("Piazza Nicotera, Torre Annunziata", text(address, R.id.text_primary));
        assertEquals("Indirizzo", text(address, R.id.text_secondary));
        assertEquals("081 772 2006", text(activity.findViewById(R.id.line_phone), R.id.text_primary));
        assertEquals("081 772 3006", text(activity.findViewById(R.id.line_fax), R.id.text_primary));
        View root = activity.getWindow().getDecorView();
        assertEquals("Napoli - Sorrento", text(root, R.id.text_tratta_1));
        assertEquals("Napoli - Poggiomarino", text(root, R.id.text_tratta_2));
        // Torre Annunziata has two lines, so the third line view is hidden.
        assertFalse(activity.findViewById(R.id.text_tratta_3).isShown());
        assertEquals("Biglietteria, Parcheggio", text(root, R.id.text_servizi));

        // A line opens its stops, from Napoli; a stop opens that station.
        activity.findViewById(R.id.text_tratta_2).performClick();
        ShadowLooper.idleMainLooper();
        // The popup lists the line's stops in capitals; choosing one starts that station's details
        // with its id, 20 for this stop.
        clickPopupItem("POMPEI SANTUARIO");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(20, intent.getIntExtra(Constant.EXTRA_STATION_ID, 0));

        // Villa Regina, a stop of Nola's line, opens with its own card.
        StationDetailsActivity nola = details(32);
        nola.findViewById(R.id.text_tratta_1).performClick();
        ShadowLooper.idleMainLooper();
        clickPopupItem("VILLA REGINA");
        // The intent the popup started is used as it is, which checks that it opens a working
        // card; unlike the search list, this path gives Villa Regina a card.
        StationDetailsActivity villa = Robolectric.buildActivity(StationDetailsActivity.class,
                shadowOf(nola).getNextStartedActivity()).setup().visible().get();
        assertEquals("Villa Regina", villa.getTitle().toString());
        assertEquals("Via Nazionale, Villa Regina", text(villa.findViewById(R.id.line_address), R.id.text_primary));
        assertEquals("Napoli - Baiano", text(villa.getWindow().getDecorView(), R.id.text_tratta_1));
    }

    @Test
    public void boardAndMapTabs() throws Exception {
        final StationDetailsActivity activity = details(32);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Idling after switching to the board tab lets its page be created before its list is
        // looked up.
        ShadowLooper.idleMainLooper();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_partenze);
        // Departures arrive later, so the test polls until a row exists.
        waitFor(() -> list.getChildCount() > 0);
        View root = activity.getWindow().getDecorView();
        // The header names the station and ends with the update time as HH:MM.
        assertTrue(text(root, R.id.text_update_time).matches("Partenze da Nola aggiornate alle \\d\\d:\\d\\d"));
        assertTrue(text(list.getChildAt(0), R.id.text_train).startsWith("2"));

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // The wait after the swipe needs both the spinner stopped and rows present, so a refresh
        // that leaves the list empty fails.
        swipeToRefresh(swipe);
        waitFor(() -> !swipe.isRefreshing() && list.getChildCount() > 0);

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> activity.findViewById(R.id.mapView) != null && activity.findViewById(R.id.mapView).isShown());
        // The map view shows a text marker with the station's name and coordinates to three
        // decimal places.
        assertTrue(showsText(activity.findViewById(R.id.mapView), "● Nola (40.926, 14.527)"));
    }

    @Test
    public void cablewayPage() {
        MainActivity main = startMain();
        openDrawerItem(main, R.id.item_cableway);
        assertEquals(main.getString(R.string.title_cableway), main.getTitle().toString());
        // The page is recognised by its title and by the info text appearing anywhere in the
        // window.
        assertTrue(showsText(main.getWindow().getDecorView(), main.getString(R.string.cableway_info)));
    }
}
