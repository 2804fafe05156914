package it.marco.oraricircumvesuviana.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.marco.oraricircumvesuviana.exceptions.NullStationException;
import it.marco.oraricircumvesuviana.listeners.PartenzeListener;
import it.marco.oraricircumvesuviana.manager.SharedPreferencesManager;
import it.marco.oraricircumvesuviana.manager.StationsManager;
import it.marco.oraricircumvesuviana.models.Partenza;
import it.marco.oraricircumvesuviana.models.Station;
import it.marco.oraricircumvesuviana.models.Tratta;
import it.marco.oraricircumvesuviana.network.Parser;
import it.marco.oraricircumvesuviana.services.PartenzeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Requests departures for every route of the station at once, merges them, sorts them by time and
 * can cut them to a limit.
 */
public abstract class BoardFragment extends BaseFragment{

	protected Station mStation;
	protected List<Partenza> mPartenze;

	private PartenzeListener mBoardListener;
	private int requests; //numero di richieste da fare usata in tratteRequestHandler
	private int mLimit; //numero di partenze da prendere

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		mPartenze = new ArrayList<Partenza>();

		initStation();

		mBoardListener = setBoardListener();

		return view;
	}

	/**
	 * Recupera la stazione id da setStationId(), se non e' stata impostata
	 * lo recupera dalle preference
	 */
	public void initStation() {

		int stationId = -1;

		// -1 means the subclass gives no id, so the id saved in the preferences is used.
		if(setStationId() != -1){

			stationId = setStationId();
		}else{
			//prendo l'id dal sharedpreferences
			stationId = SharedPreferencesManager.create(getActivity()).loadTabelloneStazione();
		}

		try {
			mStation =
					StationsManager.getInstance(getActivity().getApplicationContext()).getStationById(stationId);
		} catch (NullStationException e) {
			// When the lookup throws, mStation keeps its earlier value, which is null on the first
			// call.
			e.printStackTrace();
		}
	}

	protected abstract PartenzeListener setBoardListener();

	/**
	 * Da implementare per far si che dai fragment estesi si possa prendere
	 * l'id della stazione
	 * @return l'id della stazione, -1 se non impostato
	 */
	protected abstract int setStationId();


	protected void loadingProssimePartenze(){
		loadingProssimePartenze(-1);
	}

	/**
	 * Richiede i dati sulle partenze
	 * , richiama onPostRequest() e onSuccess() del listener quando le richieste
	 * sono finite con successo, quando ha riscontrato un errore richiama
	 * onPostRequest() e onError()
	 * @param limit limita il numero di treni restituiti
	 */
	protected void loadingProssimePartenze(int limit){

		// -1 means no limit.
		mLimit = limit;

		final ArrayList<Tratta> tratte = mStation.getTratte();

		if(tratte == null || tratte.size() == 0){
			log.e("Non ci sono tratte associate alla stazione");
			// Listener calls are skipped when the fragment is no longer attached.
			if(isAlive()){
				mBoardListener.onPostRequest();
				mBoardListener.onError();
			}
			return;
		}
		
		// Results from an earlier load are dropped before the new responses are appended.
		mPartenze.clear();

		// Counts the outstanding responses. For example, with 3 routes the third successful
		// response brings it to 0. Error responses do not decrement it, so onSuccess is not
		// reached for that load.
		requests = tratte.size();

		for (Tratta tratta : tratte) {

			log.d("Loading prossime partenze for tratta: "+tratta.getName());

			PartenzeService.create(tratta.getId(), mStation.getId(), mStation.getId())
							.sendRequest(new Response.Listener<String>() {

								@Override
								public void onResponse(String result) {

									ArrayList<Partenza> partenze = Parser.parsePartenzeResponse(result);
									mPartenze.addAll(partenze);

									tratteRequestHandler(); //chiamo il gestore per controllare il
															//numero di tratte passate alla funzione
								}
							},
							new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {

									log.e("Volley error!");
									log.w(error.toString());

									if(isAlive()){
										mBoardListener.onPostRequest();
										mBoardListener.onError();
									}
								}
							});
		}
	}

	/**
	 * Gestisce le richieste concorrenti asincrone per le stazioni
	 */
	private void tratteRequestHandler() {
		// The counter reaches 0 only on the last successful response, so sorting and the final
		// callback run once per load.
		requests--;

		if(requests == 0){
			log.d("All requests are done!");
			log.d("Count partenze: "+mPartenze.size());

			sortPartenzeByDate();

			if(mLimit != -1){
				if(mPartenze.size() > mLimit){
					// With 12 departures and a limit of 5, only the 5 earliest are kept, because
					// sorting has already run.
					mPartenze = mPartenze.subList(0, Math.min(mPartenze.size(), mLimit));
				}
			}

			if(isAlive()){
				mBoardListener.onPostRequest();
				mBoardListener.onSuccess();
			}
		}
	}

	/**
	 * Riordina l'array di partenze
	 */
	private void sortPartenzeByDate() {
		Collections.sort(mPartenze, new Comparator<Partenza>() {
			
			@Override
			public int compare(Partenza lhs, Partenza rhs) {
				// Sorts ascending by time, so the earliest departure comes first.
				return lhs.getOrario().compareTo(rhs.getOrario());
			}
		});
	}

	@Override
	protected int setLayoutResorce() {
		return 0;
	}

	@Override
	protected void findViewsById(View view) {

	}

	@Override
	protected String setTagLog() {
		return null;
	}

}
