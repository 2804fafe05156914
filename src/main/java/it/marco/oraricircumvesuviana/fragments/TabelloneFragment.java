/*
 * Shows a departure board for the station whose id is stored in shared preferences. It fetches the
 * station sheet, then sends one departures request per route (tratta) through that station, merges
 * the results and lists them sorted by time. updateProssimePartenze starts each round: it clears
 * mPartenze and sets requests to the route count, and each successful departures response passes
 * through tratteRequestHandler, which shows the list once the counter reaches zero. infoMessage,
 * warningMessage and errorMessage switch between three mutually exclusive screen states, and every
 * error path wires the retry button back to updateProssimePartenze.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crash.FirebaseCrash;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.adapters.PartenzaAdapter;
import it.marco.oraricircumvesuviana.exceptions.NullStationException;
import it.marco.oraricircumvesuviana.manager.SharedPreferencesManager;
import it.marco.oraricircumvesuviana.manager.StationsManager;
import it.marco.oraricircumvesuviana.models.Partenza;
import it.marco.oraricircumvesuviana.models.Station;
import it.marco.oraricircumvesuviana.models.Stazione;
import it.marco.oraricircumvesuviana.models.Tratta_old;
import it.marco.oraricircumvesuviana.network.Parser;
import it.marco.oraricircumvesuviana.services.PartenzeService;
import it.marco.oraricircumvesuviana.services.SchedaStazioneService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Tabellone partenze
 */
public class TabelloneFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private PartenzaAdapter mAdapter;
    private TextView mInfoTextView;
    private TextView mWarningTextView;
    private TextView mErrorTitleTextView;
    private TextView mErrorSubtitleTextView;
    private Button mTryAgainButton;
    /**
     * Station id read from preferences on each refresh; 0 means none was chosen.
     */
    private int mStationeId;
    /**
     * Departures collected from all route responses of the current round; cleared at the start of
     * every updateProssimePartenze call and handed to the adapter once the round completes.
     */
    private ArrayList<Partenza> mPartenze;
    /**
     * Number of departures requests in the current round still awaiting a successful response; set
     * to the route count and decremented in tratteRequestHandler.
     */
    private int requests;
    /**
     * Station parsed from the sheet response; tratteRequestHandler reads its name for the board's
     * messages, so it is set before any departures request is sent.
     */
    private Stazione mStazione;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        log.i("onCreateView()");

        // La finestra scorre quando compare la tastiera
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The list must exist before updateProssimePartenze, which clears it and adds to it.
        mPartenze = new ArrayList<>();
        // Uses mRecyclerView, so findViewsById must already have assigned the views.
        setupRecyclerView();

        this.updateProssimePartenze();

        // Without this, onCreateOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        enableMenuTabelloneItem();
        hideMenuAddReportItem();
    }

    public void updateProssimePartenze() {
        // Read again on every call, so a retry or refresh picks up a newly chosen station.
        mStationeId = SharedPreferencesManager.create(getActivity()).loadTabelloneStazione();

        /*
            Caso nel quale non è stata selezionata una stazione dal tabellone
        */
        mPartenze.clear(); // Rimuovi tutti gli elementi
        if (mStationeId == 0) { // 0 è la chiave di default
            this.warningMessage(true, this.getString(R.string.tabellone_no_station_selected));
        } else {
            /*
                Richiede la scheda della stazione e poi le partenze
                di ciascuna tratta che la contiene
            */
            try {
                // A NullStationException from getStationById goes to the catch at the bottom,
                // which shows the generic error with retry.
                Station station = StationsManager.getInstance(
                        getActivity().getApplicationContext()).getStationById(mStationeId);
                String stazioneName = station.getName();
                // The loading text is shown with the list visible, and the warning and error views
                // are hidden.
                this.infoMessage(true, this.getString(R.string.tabellone_loading, stazioneName));

                SchedaStazioneService.create(mStationeId)
                .sendRequest(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Like the departures, the sheet can arrive after the fragment is
                        // detached, when getString and the views can't be used.
                        if (!isAlive()) {
                            log.e("Memory leak!");
                            return;
                        }
                        try {
                            // Any failure while parsing the sheet, or later in this block, lands
                            // in the catch below as a generic error.
                            mStazione = Stazione.fromSchedaStazioneJson(
                                    Parser.schedaStazioneResponse(response));

                            // Ottieni le tratte
                            ArrayList<Tratta_old> tratte = mStazione.getTratte();
                            if (tratte.size() != 0) {
                                // Example: a station on 3 routes sends 3 requests and sets
                                // requests to 3; the board appears only after the third success.
                                requests = tratte.size(); // Assegna il numero di tratte
                                for (Tratta_old tratta : tratte) {
                                    log.d(tratta.getNome());
                                    // The requests run concurrently, so departures are added to
                                    // mPartenze in arrival order and sorted only at the end.
                                    PartenzeService.create(tratta.getCod(),
                                            mStazione.getId(), mStazione.getId())
                                    .sendRequest(new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Activity activity = getActivity();
                                            // A response that arrives after detach is dropped
                                            // without decrementing requests, so that round never
                                            // reaches zero.
                                            if (activity != null && isAdded()) {
                                                tratteRequestHandler(Parser
                                                        .parsePartenzeResponse(response));
                                            } else {
                                                // Activity is null or Fragment has not been attached
                                                log.e("Memory leak!");
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            log.w(error.toString());
                                            // The counter can no longer reach 0, so the error
                                            // and its retry are shown instead.
                                            handlerVolleyError(error);
                                        }
                                    });
                                }
                            } else {
                                // A station with no routes sends no departures requests, so
                                // tratteRequestHandler never runs and this warning is the final
                                // state.
                                warningMessage(true, getString(R.string.tabellone_no_tratte,
                                        mStazione.getNome()));
                            }

                        } catch (Exception e) {
                            e.getStackTrace();
                            String errorTitle = getString(R.string.error_generic);

                            // The retry listener is set before the error is shown, so the button
                            // reruns the whole sequence from the preferences lookup.
                            mTryAgainButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateProssimePartenze();
                                }
                            });
                            // The subtitle is null, so parse and other unexpected errors show only
                            // the title.
                            errorMessage(true, errorTitle, null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Sheet request failures go through the same attachment check and error
                        // display as departures failures.
                        handlerVolleyError(error);
                    }
                });

            } catch (NullStationException e) {
                e.printStackTrace();
                e.getStackTrace();
                String errorTitle = getString(R.string.error_generic);

                mTryAgainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProssimePartenze();
                    }
                });
                errorMessage(true, errorTitle, null);

                // The failure is reported to FirebaseCrash in addition to the on-screen error.
                FirebaseCrash.report(e);
            }
        }
    }

    private void setupRecyclerView() {
        mAdapter = new PartenzaAdapter(getActivity());

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // Vertical list of departures, one row per Partenza.
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void findViewsById(View rootView) {
        // Each id below must exist in the fragment_tabellone layout; otherwise findViewById
        // returns null and the first use of that field throws.
        mInfoTextView = (TextView) rootView.findViewById(R.id.text_update_time);
        mWarningTextView = (TextView) rootView.findViewById(R.id.text_warning);
        mErrorTitleTextView = (TextView) rootView.findViewById(R.id.text_error_title);
        mErrorSubtitleTextView = (TextView) rootView.findViewById(R.id.text_error_subtitle);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.tabellone_recyclerView);
        mTryAgainButton = (Button) rootView.findViewById(R.id.button_try_again);
    }

    @Override
    protected int setLayoutResorce() {
        return R.layout.fragment_tabellone;
    }

    /**
     * Callback eseguita al completamento di ogni richiesta;
     * quando tutte sono completate mostra le partenze
     */
    private void tratteRequestHandler(ArrayList<Partenza> partenze) {
        // Only successful responses decrement the counter; errors switch to the error screen
        // instead.
        requests--; // Una richiesta in meno in attesa
        mPartenze.addAll(partenze); // Aggiungi le partenze di questa tratta

        // Trace: with requests at 2, the first response brings it to 1 and only accumulates; the
        // second brings it to 0, and the full list is sorted and shown.
        if (requests == 0) {
            int count = mPartenze.size();
            log.i("All requests are done!");
            log.i("Count partenze: " + count);
            if (count == 0) {
                // Every route answered but none had departures, so the warning replaces the info
                // text and the list.
                warningMessage(true, getString(R.string.tabellone_no_station, mStazione.getNome()));
            } else {
                // The info text, still visible from the loading state, is replaced with the board
                // header.
                mInfoTextView.setText(getString(R.string.tabellone_info, mStazione.getNome()));
                sortPartenzeByDate();
                // Sorting happens before the list is handed over, so rows appear in time order.
                mAdapter.setPartenzeList(mPartenze);
            }
        }
    }

    /**
     * The hide branches of the three message methods only hide their own views and call nothing
     * else, so a show call that hides the other two never recurses back.
     */
    private void infoMessage(boolean show, String message) {
        if (show) {
            mInfoTextView.setText(message);
            mInfoTextView.setVisibility(View.VISIBLE);
            // The list is tied to the info state: hiding the info also hides the departures.
            mRecyclerView.setVisibility(View.VISIBLE);
            warningMessage(false, null);
            errorMessage(false, null, null);
        } else {
            mInfoTextView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void warningMessage(boolean show, String message) {
        if (show) {
            mWarningTextView.setText(message);
            mWarningTextView.setVisibility(View.VISIBLE);
            // Hiding the info here also hides the RecyclerView, so a warning never sits above
            // stale departures.
            infoMessage(false, null);
            errorMessage(false, null, null);
        } else {
            mWarningTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Title, subtitle and retry button show and hide together; a null subtitle leaves an empty
     * subtitle line.
     */
    private void errorMessage(boolean show, String title, String subtitle) {
        if (show) {
            mErrorTitleTextView.setText(title);
            mErrorSubtitleTextView.setText(subtitle);
            mErrorTitleTextView.setVisibility(View.VISIBLE);
            mErrorSubtitleTextView.setVisibility(View.VISIBLE);
            mTryAgainButton.setVisibility(View.VISIBLE);
            infoMessage(false, null);
            warningMessage(false, null);
        } else {
            mErrorTitleTextView.setVisibility(View.GONE);
            mErrorSubtitleTextView.setVisibility(View.GONE);
            mTryAgainButton.setVisibility(View.GONE);
        }
    }

    private void sortPartenzeByDate() {
		/*
			Ordina l'Arraylist di oggetti Partenza secondo l'orario
			attraverso il method Collections.sort()
		*/
        Collections.sort(mPartenze, new Comparator<Partenza>() {
            @Override
            public int compare(Partenza lhs, Partenza rhs) {
                // The order depends on getOrario's compareTo; Collections.sort is stable, so
                // departures with equal times keep their arrival order.
                return lhs.getOrario().compareTo(rhs.getOrario());
            }
        });
    }

    private void handlerVolleyError(VolleyError error) {
        Activity activity = getActivity();
        // This is the same attachment check as in the departures listener, since getString and the
        // views need an attached fragment.
        if (activity != null && isAdded()) {
            log.e(error.toString());
            String errorTitle;
            String errorSubtitle;
            // NoConnectionError means the device is offline; every other VolleyError, such as a
            // timeout or a server error, gets the generic server message.
            if (error instanceof NoConnectionError) {
                errorTitle = getString(R.string.error_no_connection_2);
                errorSubtitle = getString(R.string.error_offline_device);
            } else {
                errorTitle = getString(R.string.error_generic);
                errorSubtitle = getString(R.string.error_server);
            }
            // Retry restarts from updateProssimePartenze, which clears mPartenze and starts a new
            // round.
            mTryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateProssimePartenze();
                }
            });
            errorMessage(true, errorTitle, errorSubtitle);
        } else {
            // Activity is null or Fragment has not been attached
            log.e("Memory leak!");
        }
    }

    @Override
    protected String setTagLog() {
        return TabelloneFragment.class.getSimpleName();
    }
}
