package it.marco.oraricircumvesuviana.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

/**
 * Selettore temporale in {@link android.app.DialogFragment}.
 *
 */
public class TimePickerFragment extends DialogFragment
                            implements TimePickerDialog.OnTimeSetListener {
    /**
     * The target fragment must implement this, because onTimeSet casts it.
     */
    public interface TimePickerListener {

        /**
         * Called when the dialog is done setting a time.
         *
         * @param hour the hour in 24 hour format
         * @param min the minute of the hour
         */
        void onSetTime(int hour, int min);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Orario iniziale passato negli argomenti
        int hour = getArguments().getInt("bundle_hours");
        int min = getArguments().getInt("bundle_minutes");

        // Creo un'istanza di TimePickerDialog e ritorno un oggetto
        return new TimePickerDialog(getActivity(), this, hour, min,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Cast del fragment target su una delle interfacce
        // di Callback di TimePickerListener
        TimePickerListener listener = (TimePickerListener) getTargetFragment();

        /*
            Ascolta la selezione di quest'ora/minuto
        */
        listener.onSetTime(hourOfDay, minute);
    }
}
