package it.marco.oraricircumvesuviana.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.interfaces.StationListListener;
import it.marco.oraricircumvesuviana.manager.StationsManager;

import java.util.ArrayList;

/**
 * This fragment shows a dialog list with all stations.
 */
public class StationListFragment extends DialogFragment {
    /**
     * The field is stored but never read, so the warning is suppressed.
     */
    @SuppressWarnings("unused")
    private Context mContext;

    private StationListListener mListener;

    // Override the Fragment.onAttach() method to instantiate the
    // StationListListener
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast below fails at attach time, before any click can reach a host that lacks the
        // callback.
        mContext = context;
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the StationListListener so we can send events to the
            // host
            mListener = (StationListListener) context;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString()
                    + " must implement StationListListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        final StationsManager stationsManager = StationsManager.getInstance(getActivity().getApplicationContext());
        // The array keeps the list's order, so the "which" index from the dialog points at the
        // matching name.
        final ArrayList<String> stationArrayList = stationsManager.getStationsNameList();
        final String[] stations = stationArrayList.toArray(new String[stationArrayList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_station_list_title)
                .setItems(stations, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        String stationName = stations[which];
                        // The click gives back only a position, so the id is found again through
                        // the station's name.
                        int stazioneId = stationsManager.getStationByName(stationName).getId();
                        mListener.onStationNameClick(stazioneId);
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
