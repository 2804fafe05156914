/*
 * Shows a date picker dialog set from the year, zero-based month and day in its arguments. It
 * passes the chosen date, with the month still zero-based, to its target fragment.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import it.marco.oraricircumvesuviana.interfaces.DatePickerListner;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		int year = getArguments().getInt("bundle_year");
		int month = getArguments().getInt("bundle_month");
		int day = getArguments().getInt("bundle_day");
		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The target fragment must implement DatePickerListner, or this cast throws.
		DatePickerListner listener = (DatePickerListner) getTargetFragment();
		listener.onDateSet(year, monthOfYear, dayOfMonth);
	}
}
