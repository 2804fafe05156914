/*
 * Lets the user file a report by choosing a type, a station and a direction from three spinners
 * and adding an optional note, then writes it to the Firebase Realtime Database under
 * reports/<date>/<generated key> and closes. onCreate uses the view fields right after
 * super.onCreate, so findViewsById must have assigned them by then. The type spinner has a
 * placeholder at position 0, so its positions are one ahead of the indexes in mReportTypes.
 * Picking the type keyed "report_type_other" hides the where and to fields, and validation skips
 * any field that is not shown.
 */
package it.marco.oraricircumvesuviana.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.firebase.Analytics;
import it.marco.oraricircumvesuviana.helpers.DateTime;
import it.marco.oraricircumvesuviana.manager.ReportsManager;
import it.marco.oraricircumvesuviana.manager.StationsManager;
import it.marco.oraricircumvesuviana.models.Report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewReportActivity extends BaseActivity {

    private RelativeLayout mContainerRelative;
    private Spinner mReportSpinner, mWhereSpinner, mToSpinner;
    private FloatingActionButton mSubmitButton;
    private DatabaseReference mDatabase;
    private ReportsManager mReportsManager;
    /**
     * Type keys from ReportsManager, in the same order as the labels after the placeholder in
     * mReportSpinner, so a spinner position p maps to index p - 1.
     */
    private List<String> mReportTypes;
    /**
     * Each field is an included layout holding its own text_label and spinner, which findViewsById
     * looks up inside that field's view because the ids repeat.
     */
    private View mTypeField, mWhereField, mToField;
    private TextView mReportText, mNoteText, mWhereText, mToText;
    private Toolbar mToolbar;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_new_report;
    }

    @Override
    protected String setTagLog() {
        return NewReportActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // [START initialize_database_ref]
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // [END initialize_database_ref]

        mReportsManager = ReportsManager.create();
        // Kept so the selection listener and submitReport can turn a spinner position back into a
        // type key.
        mReportTypes = mReportsManager.getTypes();

        // Toolbar
        setupToolbar();

        // Background container
        mContainerRelative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

        // Spinner
        initReportField();
        initToField();
        initWhereField();

        // FAB
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitReport(view);
            }
        });

    }

    /**
     * Hides keyboard
     * @param view Current view
     */
    private void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void findViewsById() {
        mContainerRelative = (RelativeLayout) findViewById(R.id.relative_container);
        mSubmitButton = (FloatingActionButton) findViewById(R.id.fab_submit_report);
        mNoteText = (TextView) findViewById(R.id.text_note);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Report Fields
        mTypeField = findViewById(R.id.field_type);
        mWhereField = findViewById(R.id.field_where);
        mToField = findViewById(R.id.field_to);

        // Reports
        mReportText = (TextView) mTypeField.findViewById(R.id.text_label);
        mReportSpinner = (Spinner) mTypeField.findViewById(R.id.spinner);
        // Where
        mWhereText = (TextView) mWhereField.findViewById(R.id.text_label);
        mWhereSpinner = (Spinner) mWhereField.findViewById(R.id.spinner);
        // To
        mToText = (TextView) mToField.findViewById(R.id.text_label);
        mToSpinner = (Spinner) mToField.findViewById(R.id.spinner);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // Safe to dereference here only because setSupportActionBar was called on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        // Zero scroll flags pin the toolbar so it does not scroll away with the content.
        params.setScrollFlags(0);
        mToolbar.setLayoutParams(params);
    }

    /**
     * Submit the report to server
     */
    private void submitReport(View view) {

        // The date is read once so the push key and the write path use the same date segment.
        final String currentDate = DateTime.create().shortDate("-");

        // Stops at the first invalid field, after a Snackbar has shown its message.
        if (!validationInput(view)) return;

        Map<String, Object> childUpdates = new HashMap<>();

        // Create new report
        String type = mReportTypes.get(mReportSpinner.getSelectedItemPosition() - 1);
        String to = (String) mToSpinner.getSelectedItem();
        String where = (String) mWhereSpinner.getSelectedItem();
        String note = mNoteText.getText().toString();

        // Disables the spinners and hides the FAB so the report cannot be sent a second time
        // before finish() runs.
        setEditingEnabled(false);
        Toast.makeText(this, getString(R.string.reports_send_new_report), Toast.LENGTH_SHORT).show();

        // push().getKey() only generates a unique child key and writes nothing. The report is
        // written once, through updateChildren at /reports/<date>/<key>.
        String key = mDatabase.child("reports").child(currentDate).push().getKey();
        Report report = Report.create(type);
        report.withNote(note);
        report.setWhere(where);
        report.setTo(to);
        report.setTime(DateTime.create().shortTime());

        childUpdates.put("/reports/" + currentDate + "/" + key, report);

        // The write is not awaited: the activity finishes right after it is queued, whether or not
        // it succeeds.
        mDatabase.updateChildren(childUpdates);

        // Track the report type
        Analytics.create().selectReport(type);

        finish();
    }

    private void initReportField() {

        // List reports
        List<String> items = mReportsManager.getTypesAsString(getResources());
        // Puts the placeholder first, which is why every later lookup subtracts one. The list from
        // getTypesAsString must accept add.
        items.add(0, getString(R.string.select));
        initSpinner(mReportSpinner, items);

        mReportText.setText(R.string.reports_report);

        // On item Selected listener
        mReportSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String type;

                // The placeholder maps to "Select", which takes the default branch, so the where
                // and to fields show again.
                if (position == 0) {
                    type = "Select";
                } else {
                    type = mReportTypes.get(position - 1);
                }

                if (type != null) {
                    switch (type) {
                        // Hiding these fields also removes them from validation, because
                        // checkFileds tests isShown() before checking their spinners.
                        case "report_type_other":
                            // Hide view
                            setViewVisible(mWhereField, false);
                            setViewVisible(mToField, false);

                            break;

                        default:
                            // Show Fields
                            setViewVisible(mWhereField, true);
                            setViewVisible(mToField, true);

                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initToField() {
        // Arrays.asList returns a fixed-size list and no placeholder is inserted here. Position 0
        // is still treated as "not chosen" by checkFileds.
        List<String> entries = Arrays.asList(getResources().getStringArray(R.array.reports_to));
        initSpinner(mToSpinner, entries);

        mToText.setText(R.string.reports_to);
    }

    private void initWhereField() {

        // List stations
        StationsManager stationsManager = StationsManager.getInstance(this);
        // A copy, so the placeholder does not end up in the manager's own list.
        ArrayList<String> stations = new ArrayList<>(stationsManager.getStationsNameList());

        // Position 0 of the station spinner is the placeholder, so checkFileds rejects it.
        stations.add(0, getString(R.string.select));

        initSpinner(mWhereSpinner, stations);

        mWhereText.setText(R.string.reports_where);
    }

    private void initSpinner(Spinner spinner, List<String> entries) {
        // Spinner adapter
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, entries);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Validation report input
     * @param view Current view
     * @return true if all fields are valid
     */
    private boolean validationInput(View view) {
        String errorMessage = checkFileds();

        if (errorMessage == null) {
            return true;
        } else {
            Snackbar.make(view, errorMessage, Snackbar.LENGTH_LONG).setAction("Action", null).show();
            return false;
        }
    }

    /**
     * Cheking fields
     * @return null if all fields are good
     */
    private String checkFileds() {

        log.i("Cheking report fields");

        // Position 0 is the "select" placeholder, so nothing has been chosen yet.
        if (mReportSpinner.getSelectedItemPosition() == 0) {
            return getString(R.string.reports_validation_report);
        }

        // isShown() is also false when any ancestor is hidden. Under the "other" type this check
        // is skipped.
        if (mToField.isShown() && mToSpinner.getSelectedItemPosition() == 0) {
            return getString(R.string.reports_validation_to);
        }

        if (mWhereField.isShown() && mWhereSpinner.getSelectedItemPosition() == 0) {
            return getString(R.string.reports_validation_where);
        }

        return null;
    }

    /**
     * Enable or disable all edit views
     * @param enabled Set enabled if value is true
     */
    private void setEditingEnabled(boolean enabled) {
        mReportSpinner.setEnabled(enabled);
        mToSpinner.setEnabled(enabled);
        mWhereSpinner.setEnabled(enabled);
        // The FAB is hidden rather than disabled, so it cannot be tapped while a report is being
        // sent.
        setViewVisible(mSubmitButton, enabled);
    }

}
