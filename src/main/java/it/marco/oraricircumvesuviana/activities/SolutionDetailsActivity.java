/*
 * Shows the stops of every leg of a travel solution received in the "soluzione" intent extra. It
 * sends one stops request per leg (changes + 1, up to three legs), and each reply fills that leg's
 * card with name and time rows, or shows its no-stops text on error. mRequests starts at the
 * number of legs and doneRequests decrements it in every success and error callback, so the
 * loading dialog closes once every leg has answered. The legs chain in time: leg 1 runs from the
 * solution departure, leg 2 from the first change's departure and leg 3 from the second change's
 * departure, each ending at the next change's arrival or at the final arrival. A banner ad is
 * loaded unless the pro app is installed, and it follows the activity's pause, resume and destroy.
 */
package it.marco.oraricircumvesuviana.activities;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.firebase.Analytics;
import it.marco.oraricircumvesuviana.helpers.Utility;
import it.marco.oraricircumvesuviana.manager.DialogManager;
import it.marco.oraricircumvesuviana.models.Cambio;
import it.marco.oraricircumvesuviana.models.Fermata;
import it.marco.oraricircumvesuviana.models.Mezzo;
import it.marco.oraricircumvesuviana.models.Soluzione;
import it.marco.oraricircumvesuviana.models.Tratta_old;
import it.marco.oraricircumvesuviana.network.Parser;
import it.marco.oraricircumvesuviana.services.FermateService;

import java.util.ArrayList;

public class SolutionDetailsActivity extends BaseActivity {

    private CardView mPartenze1Card, mPartenze2Card, mPartenze3Card;
    private TableLayout mFermate1Table, mFermate2Table, mFermate3Table;
    private TextView mTratta1Text, mTratta2Text, mTratta3Text;
    private TextView mNoFermate1Text, mNoFermate2Text, mNoFermate3Text;
    private ProgressDialog mLoadingDialog;
    /**
     * mRequests counts stop requests that have not answered yet. mNumCambi is the number of
     * changes, which selects how many legs are requested.
     */
    private int mRequests, mNumCambi;
    private Soluzione soluzione;
    /**
     * The change points. The first is read only when there is at least one change, the second only
     * when there are two.
     */
    private Cambio mCambio1, mCambio2;
    private Tratta_old mTratta1, mTratta2, mTratta3;
    private Toolbar mToolbar;
    private Analytics mAnalytics;
    private AdView mAdView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_solution_details;
    }

    @Override
    protected String setTagLog() {
        return SolutionDetailsActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();

        mLoadingDialog = DialogManager.create(this).loading();

        soluzione = getIntent().getParcelableExtra("soluzione");

        mNumCambi = soluzione.getNumCambi();

        mCambio1 = soluzione.getCambio1();
        mCambio2 = soluzione.getCambio2();

        // Prendo tutte le tratte
        mTratta1 = soluzione.getTratta1();
        mTratta2 = soluzione.getTratta2();
        mTratta3 = soluzione.getTratta3();

        // For example, with one change mRequests is 2: fermate1 and fermate2 run, and the dialog
        // closes after both of their callbacks.
        mRequests = mNumCambi + 1;

        // Cards start hidden and are shown only by a reply for that leg, so legs the solution does
        // not have stay hidden.
        mPartenze1Card.setVisibility(View.GONE);
        mPartenze2Card.setVisibility(View.GONE);
        mPartenze3Card.setVisibility(View.GONE);

        mNoFermate1Text.setVisibility(View.GONE);
        mNoFermate2Text.setVisibility(View.GONE);
        mNoFermate3Text.setVisibility(View.GONE);

        // The dialog is shown before any request is sent, so a callback can never dismiss it
        // before it appears.
        mLoadingDialog.show();

        log.d(soluzione.toString());

        // Vedo quante tratte ci sono e chiamo il metodo giusto
        fermate1();
        if (mNumCambi >= 1) fermate2();
        if (mNumCambi == 2) fermate3();

        mAnalytics = Analytics.create();
        mAnalytics.viewSolution();

        initMobileAds();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Stop requests may still be pending, so the loading dialog is closed with the activity.
        mLoadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void findViewsById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mPartenze1Card = (CardView) findViewById(R.id.card_partenze_1);
        mPartenze2Card = (CardView) findViewById(R.id.card_partenze_2);
        mPartenze3Card = (CardView) findViewById(R.id.card_partenze_3);
        mFermate1Table = (TableLayout) findViewById(R.id.table_fermate_1);
        mFermate2Table = (TableLayout) findViewById(R.id.table_fermate_2);
        mFermate3Table = (TableLayout) findViewById(R.id.table_fermate_3);
        mTratta1Text = (TextView) findViewById(R.id.text_tratta_1);
        mTratta2Text = (TextView) findViewById(R.id.text_tratta_2);
        mTratta3Text = (TextView) findViewById(R.id.text_tratta_3);
        mNoFermate1Text = (TextView) findViewById(R.id.text_no_fermate_1);
        mNoFermate2Text = (TextView) findViewById(R.id.text_no_fermate_2);
        mNoFermate3Text = (TextView) findViewById(R.id.text_no_fermate_3);
        mAdView = (AdView) findViewById(R.id.adView);
    }

    private void initMobileAds() {
        // With the pro app installed no ad is requested and the banner is hidden.
        if (!isProAppInstalled()) {
            MobileAds.initialize(this, getString(R.string.admob_app_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            setViewVisible(mAdView, false);
        }
    }

    /**
     * Chiama il servizio per ottenere le fermate
     */
    private void fermate1() {
        Mezzo mezzo = soluzione.getMezzo1();

        // With no change, leg 1 ends at the solution's arrival. Otherwise it ends where the
        // passenger reaches the first change.
        String oraArrivo = mNumCambi == 0 ? soluzione.getOraArrivo() : mCambio1.getOraArrivoCambio();

        FermateService fermateService = FermateService.create(mezzo.getNumMezzo(), mTratta1.getCod(), soluzione.getOraPartenza(), oraArrivo);
        fermateService.sendRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parso
                ArrayList<Fermata> fermate = Parser.fermateResponse(response);

                log.d("Fermata 1: " + fermate.toString());

                updateFermate(1, fermate);

                doneRequests();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log.e(error.toString());

                // Mostra la card
                showFermate1Card();
                mFermate1Table.setVisibility(View.GONE);
                mNoFermate1Text.setVisibility(View.VISIBLE);

                doneRequests();
            }
        });
    }


    /**
     * Chiama il servizio per ottenere le fermate
     */
    private void fermate2() {

        Mezzo mezzo = soluzione.getMezzo2();

        // Stays null only when mNumCambi is neither 1 nor 2, and onCreate calls this method only
        // when there is at least one change.
        String oraArrivo = null;

        if (mNumCambi == 1) {
            oraArrivo = soluzione.getOraArrivo();
        } if (mNumCambi == 2) {
            oraArrivo = mCambio2.getOraArrivoCambio();
        }

        // Leg 2 starts when the train leaves the first change point.
        FermateService fermateService = FermateService.create(mezzo.getNumMezzo(), mTratta2.getCod(), mCambio1.getOraPartenzaCambio(), oraArrivo);
        fermateService.sendRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parso
                ArrayList<Fermata> fermate = Parser.fermateResponse(response);

                log.d("Fermata 2: " + fermate.toString());

                updateFermate(2, fermate);

                doneRequests();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log.e(error.toString());

                // Mostra la card
                showFermate2Card();
                mFermate2Table.setVisibility(View.GONE);
                mNoFermate2Text.setVisibility(View.VISIBLE);

                doneRequests();
            }
        });
    }


    /**
     * Chiama il servizio per ottenere le fermate
     */
    private void fermate3() {

        Mezzo mezzo = soluzione.getMezzo3();

        // Leg 3 exists only with two changes: it runs from the second change's departure to the
        // solution's final arrival.
        FermateService fermateService = FermateService.create(mezzo.getNumMezzo(),mTratta3.getCod(), mCambio2.getOraPartenzaCambio(), soluzione.getOraArrivo());
        fermateService.sendRequest(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parso
                ArrayList<Fermata> fermate = Parser.fermateResponse(response);

                log.d("Fermata 3: " + fermate.toString());

                updateFermate(3, fermate);

                doneRequests();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log.e(error.toString());

                // Mostra la card
                showFermate3Card();
                mFermate3Table.setVisibility(View.GONE);
                mNoFermate3Text.setVisibility(View.VISIBLE);

                // Each callback path calls doneRequests exactly once, which keeps the count in
                // step with the number of requests sent.
                doneRequests();
            }
        });

    }

    /**
     * Set up della toolbar
     */
    private void initToolbar() {

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    /**
     * Inserisce le fermate nel tableLayout
     * @param i Numero della tratta
     * @param fermate ArrayList con tutte le fermate
     */
    private void updateFermate(int i, ArrayList<Fermata> fermate) {

        // An empty stop list adds no rows, so the leg's card stays hidden even though the request
        // succeeded.
        for (int index = 0 ; index < fermate.size(); index++) {

            // Nuova row
            TableRow tableRow = new TableRow(getApplicationContext());
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            // Nome fermata
            TextView nameText = new TextView(getApplicationContext());

            String upperCaseName = Utility.upperCaseAllFirst(fermate.get(index).getName());
            nameText.setText(upperCaseName);
            nameText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            // setTextAppearance(int) exists only from API 23. Older versions use the overload that
            // takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Versioni uguali o superiori alla 23
                nameText.setTextAppearance(R.style.Material_TableContent);
            } else {
                // Versioni precedenti alla 23
                nameText.setTextAppearance(getApplicationContext() , R.style.Material_TableContent);
            }

            // Orario
            TextView timeText = new TextView(getApplicationContext());
            timeText.setText(fermate.get(index).getTime());
            timeText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Versioni uguali o superiori alla 23
                timeText.setTextAppearance(R.style.Material_TableContent);
            } else {
                // Versioni precedenti alla 23
                timeText.setTextAppearance(getApplicationContext() , R.style.Material_TableContent);
            }
            // Right gravity lines the times up against the table's right edge, opposite the names.
            timeText.setGravity(Gravity.RIGHT);

            // Inserisco cose
            tableRow.addView(nameText);
            tableRow.addView(timeText);

            // Inserisco nella tratta giusta
            TableLayout tableLayout;

            // The card is shown again for every row. This only sets visibility and the title, so
            // repeating it changes nothing.
            switch (i) {
                case 1:
                    showFermate1Card();

                    tableLayout = mFermate1Table;
                    break;
                case 2:
                    tableLayout = mFermate2Table;

                    showFermate2Card();
                    break;
                case 3:
                    tableLayout = mFermate3Table;

                    showFermate3Card();
                    break;
                default:
                    // Valore inatteso: usa la prima tratta
                    showFermate1Card();

                    tableLayout = mFermate1Table;
                    break;
            }

            // Rows are appended, so each leg's table lists its stops in the order the parser
            // returned them.
            tableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        }


    }

    /**
     * Mostra le card delle fermate3
     */
    private void showFermate3Card() {
        mPartenze3Card.setVisibility(View.VISIBLE);

        mTratta3Text.setText(String.format(getString(R.string.details_soluzione_tratta), mTratta3.getNome()));
    }


    /**
     * Mostra le card delle fermate2
     */
    private void showFermate2Card() {
        mPartenze2Card.setVisibility(View.VISIBLE);

        mTratta2Text.setText(String.format(getString(R.string.details_soluzione_tratta), mTratta2.getNome()));
    }


    /**
     * Mostra le card delle fermate1
     */
    private void showFermate1Card() {
        mPartenze1Card.setVisibility(View.VISIBLE);

        mTratta1Text.setText(String.format(getString(R.string.details_soluzione_tratta), mTratta1.getNome()));
    }

    /**
     * The dialog is dismissed only when the last outstanding request has answered.
     */
    private void doneRequests() {
        mRequests--;
        if (mRequests == 0) mLoadingDialog.dismiss();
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

    /**
     * Public with a single View parameter, the form Android needs for a handler named in a
     * layout's android:onClick.
     */
    public void onAddToCalendarClick(View view) {
        mAnalytics.addToCalendar();

        soluzione.addToCalendar(getApplicationContext());
    }

    @Override
    public void onPause() {
        // The ad view is paused before the activity pauses and resumed after it resumes, matching
        // its lifecycle.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
}
