/*
 * Checks the main page's search form without loading results: validation messages shown as toasts,
 * autocomplete suggestions, swapping and clearing the two station fields, and the time and date
 * pickers whose values end up as extras on the search intent. The refused helper fills both
 * fields, taps search, asserts that no activity started, and returns the latest toast text for
 * comparison.
 */
package it.marco.oraricircumvesuviana;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import it.marco.oraricircumvesuviana.activities.MainActivity;

import static it.marco.oraricircumvesuviana.SearchTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SearchFormTest extends AppTestCase {

    private static String refused(MainActivity main, String departure, String arrival) {
        field(main, R.id.auto_complete_departure).setText(departure);
        field(main, R.id.auto_complete_arrival).setText(arrival);
        main.findViewById(R.id.button_cerca).performClick();
        // getNextStartedActivity takes the started intent off the queue, so each call sees only
        // what this tap started.
        assertNull(shadowOf(main).getNextStartedActivity());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachWrongStationHasItsMessage() {
        MainActivity main = startMain();
        // Checks run in this order: a lone space counts as an empty departure, an unknown name is
        // invalid, and an empty arrival gives its own message.
        assertEquals(main.getString(R.string.departure_empty), refused(main, " ", "Sorrento"));
        assertEquals(main.getString(R.string.departure_not_valid), refused(main, "Roma", "Sorrento"));
        assertEquals(main.getString(R.string.arrival_empty), refused(main, "Nola", ""));
        // "sorrento" in lower case is refused as invalid, so station names must match case
        // exactly.
        assertEquals(main.getString(R.string.arrival_not_valid), refused(main, "Nola", "sorrento"));
        // " Nola " is taken as equal to "Nola", so surrounding spaces are ignored before the two
        // stations are compared.
        assertEquals(main.getString(R.string.stations_equal), refused(main, "Nola", " Nola "));
    }

    @Test
    public void suggestionsSwapAndClear() throws Exception {
        MainActivity main = startMain();
        final AutoCompleteTextView departure = field(main, R.id.auto_complete_departure);
        AutoCompleteTextView arrival = field(main, R.id.auto_complete_arrival);
        departure.setText("Pom");
        final ListAdapter adapter = departure.getAdapter();
        // Filtering runs asynchronously, so the test waits until "Pom" has matched its three
        // stations.
        waitFor(() -> adapter.getCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add((String) adapter.getItem(i));
        assertEquals("[Pomigliano, Pompei Santuario, Pompei Scavi]", names.toString());

        departure.setText("Vico Equense");
        arrival.setText("Napoli Porta Nolana");
        // Swap exchanges the texts of the two fields.
        main.findViewById(R.id.button_swap).performClick();
        assertEquals("Napoli Porta Nolana", departure.getText().toString());
        assertEquals("Vico Equense", arrival.getText().toString());

        // Each close icon clears only its own field and leaves the other untouched.
        main.findViewById(R.id.image_close_arrival).performClick();
        assertEquals("", arrival.getText().toString());
        assertEquals("Napoli Porta Nolana", departure.getText().toString());
        main.findViewById(R.id.image_close_departure).performClick();
        assertEquals("", departure.getText().toString());
    }

    @Test
    public void pickersSetDateAndTime() {
        MainActivity main = startMain();
        main.findViewById(R.id.time_textView).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 7 and 5 is shown zero-padded as "07:05".
        time.updateTime(7, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("07:05", text(main.getWindow().getDecorView(), R.id.time_textView));

        main.findViewById(R.id.date_textView).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 2 is March and is shown as "5 Marzo".
        date.updateDate(2027, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("5 Marzo", text(main.getWindow().getDecorView(), R.id.date_textView));

        // The first tap, with no stations entered, is refused and starts nothing, so the intent
        // read below comes from the second tap and shows that the picked time and date survive a
        // refused search.
        main.findViewById(R.id.button_cerca).performClick();
        field(main, R.id.auto_complete_departure).setText("Nola");
        field(main, R.id.auto_complete_arrival).setText("Baiano");
        main.findViewById(R.id.button_cerca).performClick();
        android.content.Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(7, search.getIntExtra("hours", -1));
        assertEquals(5, search.getIntExtra("minutes", -1));
        java.util.Calendar day = java.util.Calendar.getInstance();
        // The "date" extra is in milliseconds; reading it back through a Calendar in the default
        // zone gives month 2, which is March.
        day.setTimeInMillis(search.getLongExtra("date", 0));
        assertEquals(2027, day.get(java.util.Calendar.YEAR));
        assertEquals(2, day.get(java.util.Calendar.MONTH));
        assertEquals(5, day.get(java.util.Calendar.DAY_OF_MONTH));
    }
}
