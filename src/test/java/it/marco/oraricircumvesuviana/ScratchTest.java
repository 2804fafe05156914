package it.marco.oraricircumvesuviana;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import it.marco.oraricircumvesuviana.activities.MainActivity;

public class ScratchTest extends AppTestCase {

    @Test
    public void visit() throws Exception {
        int[] items = {R.id.item_wall, R.id.item_tabellone, R.id.item_partenze_porta_nolana, R.id.item_notizie,
                R.id.item_reports, R.id.item_search_station, R.id.item_cableway};
        for (int item : items) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            openDrawerItem(main, item);
            for (int i = 0; i < 40; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            screenshot(main, "scratch_" + main.getResources().getResourceEntryName(item));
        }
    }
}
