/*
 * Drives the reports feature through FirebaseDatabase. Before each test, today's node under
 * "reports/" is removed; tests then open the reports page from the drawer, submit a report through
 * NewReportActivity and check the card that appears. The node key is "reports/" plus
 * DateTime.shortDate("-"), and both the clearing and the seeding in these tests build that same
 * path. Other tests rebind one view holder with different report types, check each validation
 * message in form order, and make sure the "select" placeholder heads the station spinner without
 * entering StationsManager's shared list. Asynchronous results are awaited with waitFor or by
 * idling the main looper.
 */
package it.marco.oraricircumvesuviana;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import it.marco.oraricircumvesuviana.activities.MainActivity;
import it.marco.oraricircumvesuviana.activities.NewReportActivity;
import it.marco.oraricircumvesuviana.helpers.DateTime;
import it.marco.oraricircumvesuviana.manager.StationsManager;
import it.marco.oraricircumvesuviana.models.Report;
import it.marco.oraricircumvesuviana.viewholder.ReportViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTest extends AppTestCase {

    /**
     * Runs before every test so checks such as "exactly one report" start from an empty day; a
     * null value passed to updateChildren removes that child.
     */
    @Before
    public void clearTodaysReports() {
        FirebaseDatabase.getInstance().getReference()
                .updateChildren(Collections.<String, Object>singletonMap("reports/" + DateTime.create().shortDate("-"), null));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each form field is a container view holding a spinner with id R.id.spinner, so the field is
     * found first and the spinner inside it second.
     */
    private static Spinner spinner(NewReportActivity activity, int field) {
        return (Spinner) activity.findViewById(field).findViewById(R.id.spinner);
    }

    /**
     * The floating button must start NewReportActivity, and the activity is then built from that
     * same intent so its extras carry over.
     */
    private static NewReportActivity openNewReport(MainActivity main) {
        main.findViewById(R.id.fab_new_post).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewReportActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewReportActivity.class, intent).setup().visible().get();
    }

    @Test
    public void submittedReportAppearsInTodaysList() throws Exception {
        final MainActivity main = startMain();
        openDrawerItem(main, R.id.item_reports);
        waitFor(() -> main.findViewById(R.id.card_info).isShown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_new_post).getVisibility());

        NewReportActivity report = openNewReport(main);
        // Positions chosen here, type 1 and direction 2, are what the card later shows as "Treno
        // in ritardo" and "per Sorrento"; the station is picked by name through the adapter so its
        // position in the list does not matter.
        spinner(report, R.id.field_type).setSelection(1);
        spinner(report, R.id.field_to).setSelection(2);
        Spinner where = spinner(report, R.id.field_where);
        where.setSelection(((android.widget.ArrayAdapter<String>) where.getAdapter()).getPosition("Pompei Scavi"));
        ((TextView) report.findViewById(R.id.text_note)).setText("Fermo da 20 minuti");
        ShadowLooper.idleMainLooper();
        report.findViewById(R.id.fab_submit_report).performClick();
        // A complete, valid report finishes the activity at once.
        assertTrue(report.isFinishing());

        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_reports);
        // Waits for both the adapter count and the laid-out child count, since the data can arrive
        // before the row is laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // The info card is hidden once the list holds a report.
        assertFalse(main.findViewById(R.id.card_info).isShown());
        View card = list.getChildAt(0);
        assertEquals("Treno in ritardo", text(card, R.id.text_title));
        assertEquals("Treno per Sorrento in ritardo a Pompei Scavi", text(card, R.id.text_message));
        assertEquals("Fermo da 20 minuti", text(card, R.id.text_note));
        // The creation time is checked only as a two-digit HH:MM pattern, since the real time
        // varies.
        assertTrue(text(card, R.id.text_created_at).matches("Inviata alle \\d\\d:\\d\\d"));
    }

    @Test
    public void leftPageNoLongerFollowsTodaysReports() throws Exception {
        final MainActivity main = startMain();
        openDrawerItem(main, R.id.item_reports);
        waitFor(() -> main.findViewById(R.id.card_info).isShown());
        View info = main.findViewById(R.id.card_info);
        // The reports page is left for the search page before today's node changes.
        openDrawerItem(main, R.id.item_cerca_orario);

        DatabaseReference today = FirebaseDatabase.getInstance().getReference()
                .child("reports/" + DateTime.create().shortDate("-"));
        // push() creates a fresh child key, so the new report is added without replacing any
        // other.
        today.updateChildren(Collections.<String, Object>singletonMap(today.push().getKey(),
                Report.create("report_type_other").withNote("Ascensore guasto")));
        ShadowLooper.idleMainLooper();
        // The info card keeps the visibility it had when the page was left, so the new report did
        // not reach the page after it was left.
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    /**
     * One holder is bound three times, as a RecyclerView reuses it, so each bind must undo what
     * the one before it changed.
     */
    @Test
    public void reboundCardShowsItsNewReportWhole() {
        MainActivity main = startMain();
        openDrawerItem(main, R.id.item_reports);
        View card = LayoutInflater.from(main).inflate(R.layout.item_report,
                (RecyclerView) main.findViewById(R.id.recycler_reports), false);
        // The top margin is read from the freshly inflated layout, so the later check catches any
        // bind that changes it.
        int margin = ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).topMargin;
        ReportViewHolder holder = new ReportViewHolder(card);
        holder.setmContex(main);

        holder.bindToReport(Report.create("report_type_unknown"));
        // An unknown type hides the whole container; the next bind must show it again.
        assertEquals(View.GONE, card.findViewById(R.id.linear_container).getVisibility());
        holder.bindToReport(Report.create("report_type_other").withNote("Ascensore guasto"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.linear_container).getVisibility());
        assertEquals(margin, ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).topMargin);
        // For the "other" type, the note is not shown in text_note even though one was given.
        assertEquals(View.GONE, card.findViewById(R.id.text_note).getVisibility());
        holder.bindToReport(Report.create("report_type_train_delay").withNote("Fermo da 20 minuti"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.text_note).getVisibility());
        assertEquals("Fermo da 20 minuti", text(card, R.id.text_note));
    }

    @Test
    public void eachMissingChoiceHasItsMessage() throws Exception {
        // Each submit below lacks one more choice, and the messages come in form order: type, then
        // direction, then station.
        NewReportActivity report = openNewReport(startMain());
        View submit = report.findViewById(R.id.fab_submit_report);
        View root = report.getWindow().getDecorView();

        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(showsText(root, report.getString(R.string.reports_validation_report)));

        // Type 2 is chosen, so the next missing choice is the direction.
        spinner(report, R.id.field_type).setSelection(2);
        ShadowLooper.idleMainLooper();
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(showsText(root, report.getString(R.string.reports_validation_to)));

        spinner(report, R.id.field_to).setSelection(1);
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(showsText(root, report.getString(R.string.reports_validation_where)));
        // While any choice is missing, the activity stays open.
        assertFalse(report.isFinishing());

        // "Other" needs neither station nor direction: the two fields are hidden.
        spinner(report, R.id.field_type).setSelection(4);
        ShadowLooper.idleMainLooper();
        assertFalse(report.findViewById(R.id.field_where).isShown());
        submit.performClick();
        // With type 4 the hidden station and direction are not required, so submitting finishes
        // the activity.
        assertTrue(report.isFinishing());
    }

    @Test
    public void placeholderStaysOutOfTheSharedStationList() {
        NewReportActivity report = openNewReport(startMain());
        String select = report.getString(R.string.select);
        Spinner where = spinner(report, R.id.field_where);
        // The placeholder sits at position 0 of the station spinner.
        assertEquals(select, where.getItemAtPosition(0));
        assertFalse(StationsManager.getInstance(report).getStationsNameList().contains(select));
        // The spinner holds every shared station plus the one placeholder, while the shared list
        // itself lacks it, so adding the placeholder leaves the list that other callers receive
        // unchanged.
        assertEquals(StationsManager.getInstance(report).getStationsNameList().size() + 1, where.getCount());
    }
}
