/*
 * Base for Robolectric UI tests. It starts the StubServer before each test class and launches
 * MainActivity, and it offers helpers to open drawer pages and toolbar items, click popup entries,
 * pull to refresh, read or search shown text and save screenshots. waitFor is the sync point: it
 * drains the main looper and sleeps between checks so that responses from network threads can
 * arrive. clockAt moves local time by replacing the default time zone, and restoreClock puts the
 * original zone back after each test.
 */
package it.marco.oraricircumvesuviana;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import it.marco.oraricircumvesuviana.activities.MainActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * Runs the app under Robolectric with the stand-in server of stubs/ answering its web services.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {

    /**
     * Captured when each test instance is created, before any clockAt call, so restoreClock
     * returns to the zone the test began with.
     */
    private final TimeZone mZone = TimeZone.getDefault();

    @After
    public void restoreClock() {
        TimeZone.setDefault(mZone);
    }

    /** Moves the local clock, the stand-in server's too, to hour:minute, by the default time zone. */
    protected static void clockAt(int hour, int minute) {
        java.time.LocalTime utc = java.time.LocalTime.now(java.time.ZoneOffset.UTC);
        // Target minutes minus current UTC minutes, wrapped into -720..719. Example: UTC 22:10 and
        // target 08:40 give 520 - 1330 + 720 = -90, floorMod gives 1350, minus 720 gives 630, so
        // UTC+10:30 shows 08:40 the next day. Only whole minutes are shifted, and the clock then
        // keeps running.
        int offset = Math.floorMod(hour * 60 + minute - utc.getHour() * 60 - utc.getMinute() + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofTotalSeconds(offset * 60)));
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Called again in openWithServerStopped's finally block, so tests that stop the server
        // leave it running for the next one.
        StubServer.start();
    }

    /** Runs the main looper, letting network threads work, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 300 rounds with a 20 ms sleep each give roughly six seconds, plus looper work, before
        // the final assertion.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            // The looper is idled before each check, so callbacks posted by network responses have
            // updated the views when the condition is read.
            if (condition.call()) return;
            Thread.sleep(20);
        }
        // One last check, so a condition reached during the final sleep still passes; otherwise
        // the test fails with "condition not reached".
        assertTrue("condition not reached", condition.call());
    }

    protected static MainActivity startMain() {
        // Drives the activity through its start-up lifecycle and makes its window visible, so
        // isShown checks can return true.
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Opens a drawer page while the server is down, and waits until it shows the given view. */
    protected static MainActivity openWithServerStopped(int itemId, final int shownId) throws Exception {
        // Stopped before the activity starts, so its first requests fail; the finally block
        // restarts the server even when waitFor fails the test.
        StubServer.stop();
        try {
            final MainActivity main = startMain();
            openDrawerItem(main, itemId);
            waitFor(() -> main.findViewById(shownId).isShown());
            return main;
        } finally {
            StubServer.start();
        }
    }

    protected static void openDrawerItem(MainActivity activity, int itemId) {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // Fires the item as a tap would, through the navigation listener; idling the looper
        // afterwards runs the work it posts, such as fragment transactions.
        nav.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** True when a shown TextView under root holds exactly this text. */
    protected static boolean showsText(View root, String text) {
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The items of the newest list popup (a popup menu or a dialog list), clicked by label. */
    @SuppressWarnings("unchecked")
    protected static void clickPopupItem(String label) throws Exception {
        java.lang.reflect.Field field = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
        field.setAccessible(true);
        // The views in WindowManagerGlobal's private mViews list are the root views of the windows
        // in the order they were added, so the last one belongs to the newest popup.
        java.util.List<View> windows = (java.util.List<View>) field.get(android.view.WindowManagerGlobal.getInstance());
        android.widget.ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // getChildAt takes an index among the rows on screen, so the first visible
                // position is subtracted; the item has to be visible for this to find its row.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no popup item " + label);
    }

    private static android.widget.ListView findList(View root) {
        if (root instanceof android.widget.ListView) return (android.widget.ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.widget.ListView list = findList(((ViewGroup) root).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** Pulls a SwipeRefreshLayout down as far as a user would to refresh it. */
    protected static void swipeToRefresh(android.support.v4.widget.SwipeRefreshLayout swipe) throws Exception {
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) does not call the listener, so the private mListener is read by
        // reflection and onRefresh is called directly, which together match a user's pull.
        swipe.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    protected static void clickMenu(Activity activity, int itemId) {
        // Idled before the action so that pending UI work has run, and after it so that the
        // action's results are applied.
        ShadowLooper.idleMainLooper();
        ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    protected static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already have been laid out: Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Writes to the target directory, which must exist or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
