/*
 * Shows the train solutions between two stations chosen on the previous screen, with their fares,
 * and lets the user save the route as a favourite. onCreate resolves both stations from the intent
 * ids. getSolutions then sends two asynchronous requests: a timetable request whose parsed
 * solutions fill the list, and a fare request whose first entries fill the ticket rows. A shared
 * counter is reset to MAX_REQUESTS before the pair is sent and goes down as each request finishes;
 * it decides when the progress dialog closes. A failed timetable request instead shows an alert
 * that offers a retry, which reruns getSolutions, or closes the screen.
 */
package it.marco.oraricircumvesuviana.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.adapters.SoluzioneAdapter;
import it.marco.oraricircumvesuviana.exceptions.NullStationException;
import it.marco.oraricircumvesuviana.firebase.Analytics;
import it.marco.oraricircumvesuviana.helpers.DateTime;
import it.marco.oraricircumvesuviana.helpers.Utility;
import it.marco.oraricircumvesuviana.interfaces.AddRouteToFavouriteDialogListener;
import it.marco.oraricircumvesuviana.interfaces.OnSoluzioneClickListener;
import it.marco.oraricircumvesuviana.manager.DialogManager;
import it.marco.oraricircumvesuviana.manager.RouteManager;
import it.marco.oraricircumvesuviana.manager.StationsManager;
import it.marco.oraricircumvesuviana.models.Route;
import it.marco.oraricircumvesuviana.models.Soluzione;
import it.marco.oraricircumvesuviana.models.Station;
import it.marco.oraricircumvesuviana.models.Tariffa;
import it.marco.oraricircumvesuviana.network.Parser;
import it.marco.oraricircumvesuviana.services.OrariService;
import it.marco.oraricircumvesuviana.services.TariffeService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoluzioniActivity extends BaseActivity {

  /**
   * Number of requests getSolutions sends per search, the timetable and the fares; doneRequests
   * counts down from this value.
   */
  private static final int MAX_REQUESTS = 2;
  /**
   * Requests still running in the current search; the progress dialog closes when this reaches
   * zero.
   */
  private int mRequests;
  private SoluzioneAdapter mAdapter;
  private TextView mDepartureStationTextView,
      mArrivalStationTextView,
      mDateTextView,
      mTimeTextView,
      mAziendaleTextView,
      mIntegrataTextView,
      mItegrataPrezzoTextView,
      mAziendalePrezzoTextView;
  private Station mDepartureStation;
  private Station mArrivalStation;
  private StationsManager mStationsManager;
  private RecyclerView mRecyclerView;
  /**
   * Search hour and minute from the intent extras, also used when a favourite route is saved with
   * its time.
   */
  private int mHours;
  private int mMin;
  private DateTime mDateTime;
  /**
   * Shown by getSolutions and closed by doneRequests, by the timetable error handler, or when the
   * activity is destroyed.
   */
  private ProgressDialog mCercaSoluzioneDialog;
  private Toolbar mToolbar;
  private RelativeLayout mRelativeNoSolutions;
  private TableRow mAziendaleRow, mIntegrataRow, mDividerRow;
  private AdView mAdView;
  private DialogManager mDialogManager;
  private Analytics mAnalytics;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mAnalytics = Analytics.create();
    mStationsManager = StationsManager.getInstance(this);
    mDialogManager = DialogManager.create(this);
    mCercaSoluzioneDialog = mDialogManager.cercaSoluzioni(this);
    setupToolbar();
    setupRecyclerView();

    // Stations must be resolved before getSolutions, which reads their names and ids straight
    // away.
    initStations();
    getSolutions();

    // The fare rows start hidden. The fare callback runs later and shows them only after its
    // response parses, so they stay hidden when fares fail.
    mDividerRow.setVisibility(View.GONE);
    mAziendaleRow.setVisibility(View.GONE);
    mIntegrataRow.setVisibility(View.GONE);

    initMobileAds();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mAdView != null) {
      mAdView.resume();
    }
  }

  @Override
  public void onPause() {
    if (mAdView != null) {
      mAdView.pause();
    }
    super.onPause();
  }

  /**
   * Called before the activity is destroyed.
   * Destroys the AdView and then calls the super method.
   */
  @Override
  public void onDestroy() {
    if (mAdView != null) {
      mAdView.destroy();
    }
    // A request may still be pending, so its progress dialog is closed with the activity.
    mCercaSoluzioneDialog.dismiss();
    super.onDestroy();
  }

  @Override
  protected void findViewsById() {
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    mRelativeNoSolutions = (RelativeLayout) findViewById(R.id.relative_no_solutions);
    mDepartureStationTextView = (TextView) findViewById(R.id.text_station_departure);
    mArrivalStationTextView = (TextView) findViewById(R.id.text_station_arrival);
    mDateTextView = (TextView) findViewById(R.id.text_date);
    mTimeTextView = (TextView) findViewById(R.id.text_time);
    mAziendaleTextView = (TextView) findViewById(R.id.text_aziendale);
    mIntegrataTextView = (TextView) findViewById(R.id.text_integrata);
    mItegrataPrezzoTextView = (TextView) findViewById(R.id.text_integrata_prezzo);
    mAziendalePrezzoTextView = (TextView) findViewById(R.id.text_aziendale_prezzo);
    mDividerRow = (TableRow) findViewById(R.id.row_divider);
    mIntegrataRow = (TableRow) findViewById(R.id.row_ticket_integrata);
    mAziendaleRow = (TableRow) findViewById(R.id.row_ticket_aziendale);

    mAdView = (AdView) findViewById(R.id.adView);
  }

  @Override
  protected String setTagLog() {
    return SoluzioniActivity.class.getSimpleName();
  }

  private void initStations() {
    // Missing extras default to id 0. The arrival lookup runs first, so if it throws, the
    // departure lookup is skipped; both ids are logged with the crash report.
    int dStationId = getIntent().getIntExtra("stationDeparture", 0);
    int aStationId = getIntent().getIntExtra("stationArrival", 0);
    try {
      mArrivalStation = mStationsManager.getStationById(aStationId);
      mDepartureStation = mStationsManager.getStationById(dStationId);
    } catch (NullStationException e) {
      e.printStackTrace();
      FirebaseCrash.report(e);
      FirebaseCrash.log("aStationId: " + aStationId + ", dStationId" + dStationId);
    }
  }

  private void initMobileAds() {
    // Ads are loaded only when the pro app is not installed; otherwise the ad view is hidden and
    // the ads SDK is not initialized.
    if (!isProAppInstalled()) {
      // Initialize the Mobile Ads SDK
      MobileAds.initialize(this, getString(R.string.admob_app_id));

      AdRequest adRequest = new AdRequest.Builder().build();
      mAdView.loadAd(adRequest);
    } else {
      setViewVisible(mAdView, false);
    }
  }

  private void setupRecyclerView() {
    LinearLayoutManager llm = new LinearLayoutManager(this);
    llm.setOrientation(LinearLayoutManager.VERTICAL);

    mRecyclerView.setLayoutManager(llm);

    // Tapping a solution opens its details screen and passes the Soluzione itself as the
    // "soluzione" extra.
    mAdapter = new SoluzioneAdapter(this, new OnSoluzioneClickListener() {
      @Override
      public void onSoluzioneClick(Soluzione soluzione) {
        log.d(soluzione.toString());
        Intent i = new Intent(SoluzioniActivity.this, SolutionDetailsActivity.class);
        i.putExtra("soluzione", soluzione);
        startActivity(i);
      }
    });
    mRecyclerView.setAdapter(mAdapter);
  }

  /**
   * Method called when the user clicks on the save menu item.
   * Shows a dialog that lets the user save the route either without a time or
   * together with the selected departure time.
   *
   * @param item the save menu item.
   */
  public void onAddRouteFavoritesClick(MenuItem item) {
    final String departureStation = Utility.upperCaseAllFirst(mDepartureStation.getName());
    final String arrivalStation = Utility.upperCaseAllFirst(mArrivalStation.getName());
    // Zero-padded to two digits, so hour 7 and minute 5 give the label "... alle 07:05".
    final String hours = String.format("%02d", mHours);
    final String min = String.format("%02d", mMin);
    final String simpleFavorite = "Da " + departureStation + " a " + arrivalStation;
    final String complexFavorite = simpleFavorite + " alle " + hours + ":" + min;
    // The order matters: the dialog reports index 0 for the label without a time and 1 for the one
    // with it.
    final CharSequence[] items = {simpleFavorite, complexFavorite};

    DialogManager.create(this).addRouteToFavorite(items, new AddRouteToFavouriteDialogListener() {
      @Override
      public void onClick(int which) {
        Route route;

        // which is the index into items: 0 saves the route with no time, while 1 and any other
        // value save it with the zero-padded hour and minute.
        switch (which) {
          case 0:
            route = Route.create(departureStation, arrivalStation, null, null);
            break;
          case 1:
            route = Route.create(departureStation, arrivalStation,
                String.format("%02d", mHours), String.format("%02d", mMin));
            break;
          default:
            route = Route.create(departureStation, arrivalStation,
                String.format("%02d", mHours), String.format("%02d", mMin));
        }
        RouteManager.create(getApplication()).addRoute(route);
        String message = getString(R.string.action_add_route_favourites,
            departureStation, arrivalStation);
        Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();
        log.d(message);
        mAnalytics.addToFavorite();
      }
    });
  }

  private void setupToolbar() {
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  private void getTariffe() {

    // Fares are looked up by the stations' ticket names, not by their display names or ids.
    final String dStation = mDepartureStation.getTicName();
    final String aStation = mArrivalStation.getTicName();

    // A missing ticket name is only reported. The departure station is read once from the
    // "stations/<id>" database node so its stored value goes into the crash log, and the fare
    // request below is still sent.
    if (dStation == null || aStation == null) {
      FirebaseCrash.report(new Exception("Get tariffe was failed!"));
      FirebaseCrash.log("dStation: " + dStation + " - aStation: " + aStation);
      FirebaseCrash.log("Departure Station: " + mDepartureStation.toString());
      FirebaseCrash.log("Arrival Station: " + mArrivalStation.toString());

      FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
      DatabaseReference mDatabase = firebaseDatabase.getReference();
      String id = String.valueOf(mDepartureStation.getId());
      mDatabase.child("stations").child(id)
          .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

              Station station = dataSnapshot.getValue(Station.class);
              if (station != null) {
                FirebaseCrash.log("Departure Station from db" + station.toString());
              } else {
                FirebaseCrash.log("Departure Station from db is null");
              }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
          });

    }

    Map<String, String> params = new HashMap<>();
    try {
      // If encoding throws, the stack trace is printed and the map is sent without the entry that
      // failed and any entry after it.
      params.put("origine", Utility.encode(dStation));
      params.put("destinazione", Utility.encode(aStation));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    TariffeService.create().sendPostJsonArrayRequest(params, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {

        try {
          // Fares sit under risposta_dati.tariffe. The "sppn" list is used when it has entries;
          // otherwise the "ppn" list is used.
          JSONObject tariffe = response.getJSONObject("risposta_dati").getJSONObject("tariffe");
          JSONArray sppn = tariffe.getJSONArray("sppn");
          JSONArray jsonArray;
          if (sppn.length() > 0) {
            jsonArray = sppn;
          } else {
            jsonArray = tariffe.getJSONArray("ppn");
          }
          // The integrated fare is the list's second entry and is shown only when the two ticket
          // names differ; the company fare, the first entry, is always shown.
          if (!TextUtils.equals(dStation, aStation)) {
            Tariffa integrato = new Tariffa(jsonArray.getJSONObject(1));

            mIntegrataTextView.setText(String.format(getString(R.string.ticket_integrata), integrato.getNomeTariffa()));
            mItegrataPrezzoTextView.setText(String.format(getString(R.string.ticket_prezzo), integrato.getPrezzoIntegrato()));

            mIntegrataRow.setVisibility(View.VISIBLE);
          }
          Tariffa aziendale = new Tariffa(jsonArray.getJSONObject(0));

          // For different stations, the company fare name is wrapped in the ticket_fascia format;
          // for equal ones, it is used as is.
          String ticketName = String.format(getString(R.string.ticket_aziendale)) + " ";
          ticketName += !TextUtils.equals(dStation, aStation) ?
              String.format(getString(R.string.ticket_fascia), aziendale.getNomeTariffa()) :
              aziendale.getNomeTariffa();

          mAziendaleTextView.setText(ticketName);
          mAziendalePrezzoTextView.setText(String.format(getString(R.string.ticket_prezzo), aziendale.getPrezzoAziendale()));

          mAziendaleRow.setVisibility(View.VISIBLE);

          mDividerRow.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
          e.printStackTrace();
        } finally {
          // The finally block makes the count go down even when parsing fails, so the dialog can
          // still close.
          doneRequests();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // A failed fare request still counts as finished and shows no error to the user.
        doneRequests();
      }
    });
  }

  private void doneRequests() {
    mRequests--;
    // The dialog closes only when both requests are done. Example: when both succeed, the count
    // goes 2, 1, 0 and the second response closes it. After a timetable error resets the count to
    // 2, the later fare response only brings it to 1.
    if (mRequests == 0 && mCercaSoluzioneDialog != null && mCercaSoluzioneDialog.isShowing()) {
      mCercaSoluzioneDialog.dismiss();
    }
  }

  private void getDataExtra() {
    // Absent extras default to 0, which gives the time 00:00 and passes date 0 to DateTime.create.
    mHours = getIntent().getIntExtra("hours", 0);
    mMin = getIntent().getIntExtra("minutes", 0);
    long date = getIntent().getLongExtra("date", 0);
    mDateTime = DateTime.create(date);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.activity_soluzioni, menu);
    return true;
  }

  private void getSolutions() {
    String dStationName = mDepartureStation.getName();
    String aStationName = mArrivalStation.getName();

    // Each search, retries included, first restores the list and hides the no-solutions panel.
    mRelativeNoSolutions.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);
    mCercaSoluzioneDialog.show();
    // getDataExtra must run before the time and date fields below are formatted.
    getDataExtra();

    mDepartureStationTextView.setText(dStationName);
    mArrivalStationTextView.setText(aStationName);

    String hour = String.format("%02d", mHours);
    String min = String.format("%02d", mMin);

    mTimeTextView.setText(hour + ":" + min);
    mDateTextView.setText(mDateTime.getDay() + " " + mDateTime.getMonthToString());
    // Only the timetable request uses the remapped ids; the fare request uses ticket names.
    int dStationId = fixBaianoBug(mDepartureStation.getId());
    int aStationId = fixBaianoBug(mArrivalStation.getId());

    // The counter is reset before sending, so it covers exactly this pair of requests.
    resetRequests();
    // Timetable request
    OrariService.create(dStationId, aStationId, mDateTime, mHours, mMin)
        .sendRequest(new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {

            ArrayList<Soluzione> sol = Parser.parseOrariResponse(response);
            // An empty result switches to the no-solutions panel and leaves the adapter's earlier
            // list in place.
            if (sol.isEmpty()) {
              mRelativeNoSolutions.setVisibility(View.VISIBLE);
              mRecyclerView.setVisibility(View.GONE);
            } else {
              mAdapter.setSoluzioniList(sol);
            }
            doneRequests();
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            // A timetable failure does not call doneRequests; the handler closes the dialog and
            // resets the counter itself.
            handlerSolutionsError(error);
          }
        });
    // Fares request
    getTariffe();

    // Logged on every search, retries included, without waiting for the responses.
    mAnalytics.search(dStationName, aStationName);
  }

  private void handlerSolutionsError(VolleyError error) {

    log.e(error.toString());
    mCercaSoluzioneDialog.dismiss();
    // With the counter back at 2, the fare response that is still pending cannot bring it to zero;
    // the dialog is already closed at this point.
    resetRequests();
    String message;

    // Timeouts and missing connections share the no-connection message; every other error gets the
    // generic search alert.
    if (error instanceof TimeoutError ||
        error instanceof NoConnectionError) {
      message = getString(R.string.error_no_connection);
    } else {
      message = getString(R.string.alert_cerca_soluzioni_message);
    }
    // No alert is shown while the activity is finishing. Retry reruns the whole search, fares
    // included; the other button closes the screen.
    if (!isFinishing()) {
      mDialogManager.cercaSoluzioniAlert(message, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          getSolutions();
        }
      }, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          finishActivity();
        }
      });
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The toolbar's up arrow acts like the back button.
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void finishActivity() {
    finish();
  }

  private void resetRequests() {
    mRequests = MAX_REQUESTS;
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_soluzioni;
  }

  /**
   * Replaces the Baiano station id (101) with id 84 for the timetable request.
   *
   * @param stationId the station id
   * @return 84 if the given id is 101, otherwise the given id.
   */
  private int fixBaianoBug(int stationId) {
    return stationId == 101 ? 84 : stationId;
  }
}
