/*
 * Builds a dialog that lists the stop names of the route whose id arrives in the
 * "bundle_tratta_id" argument, plus a close button. Tapping a name looks up that stop's station
 * through StationsManager and opens its details with Navigation. If the lookup throws
 * NullStationException, a long toast names the stop instead.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.exceptions.NullStationException;
import it.marco.oraricircumvesuviana.helpers.Navigation;
import it.marco.oraricircumvesuviana.manager.StationsManager;
import it.marco.oraricircumvesuviana.models.Station;
import it.marco.oraricircumvesuviana.models.TrattaFermata;
import it.marco.oraricircumvesuviana.models.Tratta_old;

import java.util.ArrayList;

public class TrattaFermateDialogFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Ottiene l'identificativo della tratta
        int trattaId = getArguments().getInt("bundle_tratta_id");
        // Ottiene le fermate di quella tratta
        final ArrayList<TrattaFermata> fermate = Tratta_old.create("asdf", "asdf",
                trattaId, "asdf").getFermate(getActivity());
        // Init stationeList
        final String[] stationList;
        // stationList is filled in the same order as fermate, so the index the list dialog passes
        // on a tap selects the matching TrattaFermata.
        int stationListSize = fermate.size();

        // Aggiungi i nomi delle stazioni della tratta
        stationList = new String[stationListSize];
        for (int i = 0; i < stationListSize; i++) {
            stationList[i] = fermate.get(i).getNomeStaz();
        }

        // The neutral button has a null listener, so pressing it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_tratta_fermate_title)
                .setNeutralButton(R.string.action_close, null) // Bottone chiusura dialogBox
                .setItems(stationList, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Ottieni la stazione e apri
                            // i dettagli della stazione
                            TrattaFermata fermata = fermate.get(i);
                            // The station is resolved from the stop's station id rather than its
                            // name, and only its id is passed on to the details screen.
                            Station station = StationsManager
                                    .getInstance(getActivity().getApplicationContext())
                                    .getStationById(fermata.getIdStazione());
                            Navigation.create(getActivity())
                                    .toStationDetails(station.getId());
                        } catch (NullStationException e) {
                            e.printStackTrace();
                            // The toast uses the stop name from stationList because no Station was
                            // obtained.
                            Toast.makeText(getActivity(),
                                    getString(R.string.error_station_loading, stationList[i]),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
				});

		return builder.create();
	}
}
