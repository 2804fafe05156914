/*
 * Robolectric tests of the wall page, which gathers the departures board of a chosen station, the
 * Porta Nolana departures and the news on one screen. Each test opens the wall from the drawer and
 * polls until the lists, filled later, reach their expected row counts. The saved board station,
 * the test clock and each section's three-dots popup menu decide what the sections show and where
 * they lead.
 */
package it.marco.oraricircumvesuviana;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import it.marco.oraricircumvesuviana.activities.MainActivity;
import it.marco.oraricircumvesuviana.manager.SharedPreferencesManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class WallTest extends AppTestCase {

    private static RecyclerView list(MainActivity main, int id) {
        return (RecyclerView) main.findViewById(id);
    }

    @Test
    public void wallSummarisesBoardPortaNolanaAndNews() throws Exception {
        // Saving station 6 before launch makes the board show Torre Annunziata without going
        // through the menu.
        SharedPreferencesManager.create(RuntimeEnvironment.getApplication()).saveTabelloneStazione(6);
        final MainActivity main = startMain();
        openDrawerItem(main, R.id.item_wall);
        // The wall shows four board rows, three Porta Nolana rows and three news items; the single
        // wait covers all three loads, whichever order they finish in.
        waitFor(() -> list(main, R.id.recycler_tabellone).getChildCount() == 4
                && list(main, R.id.recycler_nolana_partenze).getChildCount() == 3
                && list(main, R.id.recycler_news).getChildCount() == 3);
        View root = main.getWindow().getDecorView();
        assertEquals("Partenze da Torre Annunziata", text(root, R.id.text_title_tabellone));
        // Board rows start with "Per" followed by a capitalised destination.
        assertTrue(text(list(main, R.id.recycler_tabellone).getChildAt(0), R.id.text_info).matches("Per [A-Z].*"));
        // Porta Nolana rows join their parts with " - ".
        assertTrue(text(list(main, R.id.recycler_nolana_partenze).getChildAt(0), R.id.text_info).contains(" - "));
    }

    @Test
    public void refreshedPortaNolanaRowsLoseTheCancelledColour() throws Exception {
        // At 08:40 line 2's 08:50 run, cancelled, is among the next three; from 09:00 none is.
        clockAt(8, 40);
        final MainActivity main = startMain();
        openDrawerItem(main, R.id.item_wall);
        final RecyclerView nolana = list(main, R.id.recycler_nolana_partenze);
        final String cancelled = main.getString(R.string.soppresso);
        waitFor(() -> nolana.getChildCount() == 3);
        assertTrue(showsText(nolana, cancelled));

        // At 09:00 the cancelled 08:50 run is in the past, so the refreshed three rows hold no
        // cancelled run.
        clockAt(9, 0);
        main.findViewById(R.id.imageButton_dots_nolana).performClick();
        clickPopupItem(main.getString(R.string.action_refresh));
        // The missing text alone is not enough: the loop below checks that rows reused by the list
        // have also lost the error colour.
        waitFor(() -> nolana.isShown() && nolana.getChildCount() == 3 && !showsText(nolana, cancelled));
        int red = main.getResources().getColor(R.color.error);
        for (int i = 0; i < 3; i++) {
            assertNotEquals(red, ((TextView) nolana.getChildAt(i).findViewById(R.id.text_info)).getCurrentTextColor());
        }
    }

    @Test
    public void sectionMenus() throws Exception {
        final MainActivity main = startMain();
        openDrawerItem(main, R.id.item_wall);
        View root = main.getWindow().getDecorView();
        // With no station saved, the board shows its placeholder message.
        assertTrue(showsText(root, main.getString(R.string.wall_tabellone_no_station_selected)));

        main.findViewById(R.id.imageButton_dots_tabellone).performClick();
        clickPopupItem(main.getString(R.string.action_select_station));
        // The second popup lists the stations; picking Nola fills the board and changes its title.
        clickPopupItem("Nola");
        waitFor(() -> list(main, R.id.recycler_tabellone).getChildCount() > 0);
        assertEquals("Partenze da Nola", text(root, R.id.text_title_tabellone));

        main.findViewById(R.id.imageButton_dots_tabellone).performClick();
        clickPopupItem(main.getString(R.string.action_refresh));
        // After a refresh the board list must be shown again.
        waitFor(() -> list(main, R.id.recycler_tabellone).isShown());

        main.findViewById(R.id.imageButton_dots_news).performClick();
        clickPopupItem(main.getString(R.string.action_go_section));
        assertNotNull(main.getFragmentManager().findFragmentByTag("tag_notizie"));
        assertEquals(main.getString(R.string.title_notizie), main.getTitle().toString());

        // "Go to section" replaced the wall with the news page, so the wall is opened again before
        // the Porta Nolana menu is used.
        openDrawerItem(main, R.id.item_wall);
        main.findViewById(R.id.imageButton_dots_nolana).performClick();
        clickPopupItem(main.getString(R.string.action_go_section));
        assertNotNull(main.getFragmentManager().findFragmentByTag("tag_partenze_porta_nolana"));
    }
}
