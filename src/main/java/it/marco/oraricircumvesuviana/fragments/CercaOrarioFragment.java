/*
 * Drives the timetable search screen: two auto-complete fields choose departure and arrival
 * stations, and two text views open time and date picker dialogs. The search button validates the
 * fields and starts SoluzioniActivity with the station ids, date and time as extras. The time is
 * held as two zero-padded strings and the date in a DateTime; both are set in onCreateView and
 * replaced by the picker callbacks. Saved favourite routes fill a RecyclerView whose touches feed
 * a gesture detector: a tap copies a route into the fields, and a long press opens an action mode
 * that deletes it.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.activities.SoluzioniActivity;
import it.marco.oraricircumvesuviana.adapters.AutoCompleteAdapter;
import it.marco.oraricircumvesuviana.adapters.FavoriteRouteAdapter;
import it.marco.oraricircumvesuviana.firebase.Analytics;
import it.marco.oraricircumvesuviana.helpers.Constant;
import it.marco.oraricircumvesuviana.helpers.DateTime;
import it.marco.oraricircumvesuviana.helpers.Utility;
import it.marco.oraricircumvesuviana.interfaces.DatePickerListner;
import it.marco.oraricircumvesuviana.interfaces.OnSearchClickListener;
import it.marco.oraricircumvesuviana.manager.RouteManager;
import it.marco.oraricircumvesuviana.manager.SharedPreferencesManager;
import it.marco.oraricircumvesuviana.manager.StationsManager;
import it.marco.oraricircumvesuviana.models.Card;
import it.marco.oraricircumvesuviana.models.Route;
import it.marco.oraricircumvesuviana.models.Station;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Serves as the target listener for both picker dialogs and as the touch listener of the
 * favourites list, so those dialogs and the list call back into this instance.
 */
public class CercaOrarioFragment extends BaseFragment 
		implements TimePickerFragment.TimePickerListener, DatePickerListner,
					RecyclerView.OnItemTouchListener{
	
	private TextView mTimeTextView;
	private TextView mDateTexView;
	
	/**
	 * Set only while the delete action mode is open. onLongPress checks it so a second long press
	 * does not open another mode, and onDestroyActionMode clears it.
	 */
	private ActionMode mActionMode;
	private ActionMode.Callback mActionModeCallback;

	/**
	 *  Servizio per la gestione delle stazioni. 
	 */
	private StationsManager mStationsManager;
	
	private ImageButton mCancelArrivalButton;
	private ImageButton mCancelDeparureButton;
	private AutoCompleteTextView mArrivalAutoComplete;
	private AutoCompleteTextView mDepatureAutoComplete;
	private ImageButton mSwapButton;

	/*
	 * String orario
	 */
	private String mHour;
	/**
	 * Hour and minute kept as two-digit strings, for example 8 and 5 become "08" and "05". They
	 * are parsed back to ints for the time picker and the search intent, so they must always hold
	 * digits.
	 */
	private String mMin;

	/*
	 * int per salvare la data
	 */
	private int mDay;
	/**
	 * Written by setDate with the picker's zero-based month. The rest of the code reads the date
	 * from mDateTime instead.
	 */
	private int mMouth;
	private int mYear;

	/*
	 *----------- F A V O U R I T E    R O U T E -----------
	 */
	private CardView mFavoriteRouteCard;
	private RecyclerView mFavoriteRouteRecycle;
	private TextView mFavoriteText;
	/**
	 * Holds the chosen date. Its month is one-based, so it is shifted down before it reaches the
	 * date picker, and the picker's value is shifted up again in setDate.
	 */
	private DateTime mDateTime;
	/**
	 * Created in onCreateView, registered in onResume and unregistered in onPause.
	 */
	private BroadcastReceiver broadcastReceiver;
	private FavoriteRouteAdapter mFavoriteRouteAdapter;
	private RouteManager mRouteManager;

	private Button findButton;

	/*
	 * --------- D E T E C T O R S ----------
	 */
	private GestureDetectorCompat mGestureDetector;
	
	private CardView mWarningCard;
	private CardView mInfoCard;
	private TextView mCardInfoTitleText;
	private TextView mCardInfoMessageText;
	private RelativeLayout mWarningRelative;
	private RelativeLayout mInfoOkRelative;

	private Analytics mAnalytics;
	
	
 	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The setup calls below use the views assigned in findViewsById, so they must come after
		// this call.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		//La finestra scorre quando si apre la tastiera
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.
        		SOFT_INPUT_ADJUST_PAN);
		
        // Ottine l'istanza dello stationManager
        mStationsManager = StationsManager.getInstance(getActivity().getApplicationContext());
        mAnalytics = Analytics.create();

        // Creates the favourites adapter and mRouteManager. onResume and the action-mode callback
        // rely on both being set.
        setupRecycleFavoriteRoute();
        setupFindButton();
        initActionModeCallback();

		initAutoCompleteText();
		setupCancelButtons();
		checkWarning();
		checkCardInfo();

		// The search time and date start at the current moment.
		mDateTime = DateTime.create();
		// Pads to two digits, so 9 o'clock is stored as "09" and the label reads "09:05".
		mHour = String.format("%02d", mDateTime.getHours());
		mMin = String.format("%02d", mDateTime.getMinutes());

		// Only builds the receiver here. Registration waits for onResume.
		setupBroadcastReceiver();

       	return view;
       }

	@Override
    public void onResume() {
    	super.onResume();
    	// Reloads the stored routes on every resume, so the list and its title follow what is
    	// saved.
    	updateFavoriteRoute();

    	// Swaps the two station texts with their words capitalised. It then closes the suggestion
    	// drop-downs that the new text could open.
    	mSwapButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String departure = Utility.upperCaseAllFirst(getDepartureName());
				String arrival = Utility.upperCaseAllFirst(getArrivalName());

				mDepatureAutoComplete.setText(arrival);
				mArrivalAutoComplete.setText(departure);
                mDepatureAutoComplete.dismissDropDown();
                mArrivalAutoComplete.dismissDropDown();
			}
		});

    	mTimeTextView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				DialogFragment dialog = new TimePickerFragment();
				hideKeyboard();
				// The current time goes to the dialog as ints, and the chosen time comes back
				// through onSetTime.
				bundle.putInt("bundle_hours", Integer.parseInt(mHour));
				bundle.putInt("bundle_minutes", Integer.parseInt(mMin));
				dialog.setArguments(bundle);
				dialog.show(getFragmentManager(), "timePicker");
				// Makes this fragment the dialog's target with request code 300.
				dialog.setTargetFragment(CercaOrarioFragment.this, 300);
			}
		});
    	mDateTexView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				DialogFragment dialog = new DatePickerFragment();
				dialog.setTargetFragment(CercaOrarioFragment.this, 400);
				hideKeyboard();

				bundle.putInt("bundle_year", mDateTime.getYear());
				// For example, when getMonth() returns 3 for March, the picker receives 2.
				bundle.putInt("bundle_month", mDateTime.getMonth() -1); //!!!!!! Ha  come partenza zero
				bundle.putInt("bundle_day", mDateTime.getDay());
				dialog.setArguments(bundle);
				dialog.show(getFragmentManager(), "dataPicker");
			}
		});
		
		// Redraws time and date from the stored fields on each resume, so values picked before a
		// pause are shown again.
		mTimeTextView.setText(mHour + ":" + mMin);
		mDateTexView.setText(mDateTime.getDay() + " " + mDateTime.getMonthToString());

		// The action string must match the one tested in the receiver.
		IntentFilter intentFilter = new IntentFilter("INTENT_NOTIFICATION");

		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
		manager.registerReceiver(broadcastReceiver, intentFilter);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
		hideKeyboard();
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
		// Paired with the registration in onResume, so the info card reacts to broadcasts only
		// while the fragment is resumed.
		manager.unregisterReceiver(broadcastReceiver);
    }
	
    @Override
	protected void findViewsById(View view) {
		// Each view used later is looked up here. An id that is absent from the layout leaves its
		// field null, and that field's first use throws.
		mWarningCard             = (CardView) view.findViewById(R.id.card_warning);
		mInfoCard                = (CardView) view.findViewById(R.id.card_info);
		mCardInfoTitleText       = (TextView) view.findViewById(R.id.text_card_info_title);
		mCardInfoMessageText     = (TextView) view.findViewById(R.id.text_card_info_message);
		mWarningRelative         = (RelativeLayout) view.findViewById(R.id.relative_warning_ok);
		mInfoOkRelative          = (RelativeLayout) view.findViewById(R.id.relative_info_ok);
		findButton               = (Button) view.findViewById(R.id.button_cerca);
		mDepatureAutoComplete    = (AutoCompleteTextView) view.findViewById(R.id.auto_complete_departure);
		mArrivalAutoComplete     = (AutoCompleteTextView) view.findViewById(R.id.auto_complete_arrival);
		mTimeTextView            = (TextView) view.findViewById(R.id.time_textView);
		mDateTexView             = (TextView) view.findViewById(R.id.date_textView);
		mCancelArrivalButton     = (ImageButton) view.findViewById(R.id.image_close_arrival);
		mCancelDeparureButton    = (ImageButton) view.findViewById(R.id.image_close_departure);
		mSwapButton              = (ImageButton) view.findViewById(R.id.button_swap);
		mFavoriteRouteCard       = (CardView) view.findViewById(R.id.card_favorite_route);
		mFavoriteRouteRecycle    = (RecyclerView) view.findViewById(R.id.recycler_favorite_route);
		mFavoriteText            = (TextView) view.findViewById(R.id.text_favorite_title);
	}

	private void setupBroadcastReceiver() {
		broadcastReceiver =  new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Any other action is ignored. A matching one re-reads the stored info card.
				if (intent.getAction().equals("INTENT_NOTIFICATION")) {
					checkCardInfo();
				}
			}
		};
	}

	/**
	 * Shows the info card only when a saved card exists and is flagged to show. Tapping its OK
	 * area calls Card.hide and hides the view.
	 */
	private void checkCardInfo() {
		final SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.create(getActivity());
		final Card infoCard = sharedPreferencesManager.loadCardInfo();

		if (infoCard != null && infoCard.isToShow()) {
			mCardInfoTitleText.setText(infoCard.getTitle());
			mCardInfoMessageText.setText(infoCard.getMessage());
			mInfoOkRelative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					infoCard.hide(getActivity());
					setViewVisible(mInfoCard, false);
				}
			});
			setViewVisible(mInfoCard, true);
		} else {
			setViewVisible(mInfoCard, false);
		}
	}

	private void initActionModeCallback() {
		// Action mode used to delete the favourite routes selected by long press.
		mActionModeCallback = new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				mode.getMenuInflater().inflate(R.menu.fragment_cerca_orario, menu);
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false; // Return false if nothing is done
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				boolean sucess = true;
				switch (item.getItemId()) {
					case R.id.menu_delete:
						// The returned list is saved as the whole stored set and decides whether
						// the title stays visible, so it has to be the routes that remain.
						ArrayList<Route> routes = mFavoriteRouteAdapter.removeItemSelected();
						mRouteManager.update(routes);

						Toast.makeText(getActivity(), "Tragitto rimosso dai preferiti!", Toast.LENGTH_LONG).show();

						checkFavouriteTitleFavourite(routes);

						// Finishing the mode triggers onDestroyActionMode, which clears the
						// selection and resets mActionMode.
						mode.finish();
						break;

					default:
						// Returning false leaves unknown items unhandled.
						sucess = false;
						break;
				}
				return sucess;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				// Resetting mActionMode lets the next long press start a new action mode.
				mFavoriteRouteAdapter.clearSelection();
				mActionMode = null;
			}
		};
	}

	private void checkFavouriteTitleFavourite(ArrayList<Route> routes) {
		// Only the title follows the remaining count here. The card keeps its current visibility.
		int visibility = routes.isEmpty() ? View.GONE : View.VISIBLE;

		mFavoriteText.setVisibility(visibility);
	}

	private void setupCancelButtons() {
		mCancelArrivalButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mArrivalAutoComplete.setText("");
			}
		});
		mCancelDeparureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDepatureAutoComplete.setText("");
			}
		});
	}

	private void setupFindButton() {
		findButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	private void search() {
		// With Constant.DEBUG on, validation is skipped and putDataToIntent sends fixed test
		// values instead of reading the fields.
		if (validationInput() || Constant.DEBUG) {
			Intent soluzioniIntent = new Intent(getActivity(), SoluzioniActivity.class);
			putDataToIntent(soluzioniIntent);
			startActivity(soluzioniIntent);
		}
	}

	private void setupRecycleFavoriteRoute() {
		/*
	     * Inizializzo il recycle e l'adapter
	     */
		OnSearchClickListener onSearchClickListener = new OnSearchClickListener() {
			@Override
			public void onSearchClick(Route route) {
				setSearchFromRoute(route);
				search();
			}
		};
		mFavoriteRouteAdapter = new FavoriteRouteAdapter(getActivity(), onSearchClickListener);
		// Vertical scrolling is turned off, so this list does not scroll on its own.
		LinearLayoutManager llm = new LinearLayoutManager(getActivity()){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		mFavoriteRouteRecycle.setLayoutManager(llm);
		mFavoriteRouteRecycle.setAdapter(mFavoriteRouteAdapter);

		/*
		 * Setup della gestione
		 */
		mRouteManager = RouteManager.create(getActivity());

		/*
		 * Inizializzo i dati
		 */
		updateFavoriteRoute();

		/*
		 * OnLongClick
		 */
		mFavoriteRouteRecycle.addOnItemTouchListener(this);
		// Touch events reach this detector through onInterceptTouchEvent and are handled by
		// RecyclerOnGestureListener.
		mGestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerOnGestureListener());
	}
	
	private void updateFavoriteRoute() {
		// With no stored routes, the adapter keeps its previous list, but the title and card are
		// hidden.
		ArrayList<Route> favoriteRouteList = mRouteManager.getRoutes();
		Boolean dbEmpty = favoriteRouteList.isEmpty();
		int visibility = dbEmpty ? View.GONE : View.VISIBLE;
		
		if (!dbEmpty) {
			log.d(favoriteRouteList.toString());
			mFavoriteRouteAdapter.setFavoriteRouteList(favoriteRouteList);
		}
		mFavoriteText.setVisibility(visibility);
		mFavoriteRouteCard.setVisibility(visibility);
	}

	private void initAutoCompleteText() {
		final StationsManager stationsManager = StationsManager.getInstance(getActivity().getApplicationContext());
		// Each field gets its own station suggestion adapter.
		mDepatureAutoComplete.setAdapter(AutoCompleteAdapter.create(getActivity()).stations());
		mArrivalAutoComplete.setAdapter(AutoCompleteAdapter.create(getActivity()).stations());

		mDepatureAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideKeyboard();
				// Firebase
				Station station = stationsManager.getStationByName(getDepartureName());
				mAnalytics.selectStation(station.getId(), station.getName());
			}
		});

		mArrivalAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideKeyboard();
				// Firebase
				Station station = stationsManager.getStationByName(getArrivalName());
				mAnalytics.selectStation(station.getId(), station.getName());
			}
		});
	}

	@Override
	protected int setLayoutResorce() {
		return R.layout.fragment_cerca;
	}

	/** Metodo che prende i dati da questa activity e li inserisci in un intent e li invia nella nuova.
	 * Cosi che dopo non è necessario rifare il controllo
	 * @param intent L'intent in cui inserire i dati
	 */
	private void putDataToIntent(Intent intent) {
		// Debug mode sends fixed station ids, date and time.
		if (Constant.DEBUG) {
			intent.putExtra("stationDeparture", 30);
			intent.putExtra("stationArrival", 3);
			intent.putExtra("date", "18/02/2016");
			intent.putExtra("hours", 8);
			intent.putExtra("minutes", 15);
		} else {
			// When DEBUG is off, checkFileds has already accepted both names, so both lookups find
			// a station.
			intent.putExtra("stationDeparture", mStationsManager.getStationByName(getDepartureName()).getId());
			intent.putExtra("stationArrival", mStationsManager.getStationByName(getArrivalName()).getId());
			intent.putExtra("date", mDateTime.getTime());
			intent.putExtra("hours", Integer.valueOf(mHour));
			intent.putExtra("minutes", Integer.valueOf(mMin));
		}
	}
	
	/**
	 * For example, hour 7 and minute 0 give "07" and "00", and the label "07:00".
	 */
	private void setTime(int hour, int minute) {
		mHour = String.format("%02d", hour);
		mMin = String.format("%02d", minute);
		mTimeTextView.setText(mHour + ":" +mMin);
	}
	
	private void setDate(int year, int month, int day) {
		mYear = year;
		mMouth = month;
		mDay = day;
		// Builds day/month/year with the month made one-based; for example, day 5 and picker month
		// 2 give "5/3/" followed by the year.
		String date = mDay + "/" + (mMouth+1) + "/" + mYear;
		// If parsing fails, the previous mDateTime is kept and shown.
		try {
			mDateTime = DateTime.fromString(date);
		} catch (ParseException e){
			e.printStackTrace();
		}
		mDateTexView.setText(mDateTime.toDate("format_dd_month"));
	}
	
	@Override
	public void onSetTime(int hour, int minute) {
		setTime(hour, minute);
	}

	@Override
	public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		setDate(year, monthOfYear, dayOfMonth);
	}
	
	private boolean validationInput() {
		boolean sucess = false;
		// A null message means every check passed. Otherwise the message is shown as a toast and
		// the search does not start.
		String message = checkFileds();
		
		if (message == null) {
			sucess = true;
		} else {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
		return sucess;
	}
	
	/**
	 * Controlla i due campi di testo delle stazioni se sono validi.
	 * @return Null -> Nessun problema <br> String -> La stringa con all'interno il problema da mostrare tramite Toast
	 */
	private String checkFileds() {
		String departure = getDepartureName();
		String arrival = getArrivalName();
		String message = null;

		log.i("Cheking input stations {departure: '" + departure + "' | arrival: '" + arrival + "'}");
		// Checks run in order and only the first failure is reported. An empty departure, for
		// example, hides any problem with the arrival field.
		if (departure.isEmpty()) {
			message = getString(R.string.departure_empty);
		} else if (!mStationsManager.isNameValid(departure)) {
			message = getString(R.string.departure_not_valid);
		} else if (arrival.isEmpty()) {
			message = getString(R.string.arrival_empty);
		} else if (!mStationsManager.isNameValid(arrival)) {
			message = getString(R.string.arrival_not_valid);
		} else if (departure.equals(arrival)) {
			message = getString(R.string.stations_equal);
		}

		return message;
	}
	
	// Metodi utility per ottenere il nome delle stazioni
	private String getDepartureName() {
		// Trimmed, so stray spaces do not fail validation or lookups.
		return mDepatureAutoComplete.getText().toString().trim();
	}
	
	private String getArrivalName() {
		return mArrivalAutoComplete.getText().toString().trim();
	}

	private void setSearchFromRoute(Route route ) {
		mDepatureAutoComplete.setText(route.getDepartureStation());
		mArrivalAutoComplete.setText(route.getArrivalStation());
		// A route without a saved time keeps the current time. A route with one replaces the label
		// and the fields used for the search.
		if (route.hasTime()) {
			mTimeTextView.setText(route.getTime());
			mHour = route.getHour();
			mMin = route.getMin();
		}
		// Closes the suggestion lists opened by setting the text.
		mDepatureAutoComplete.dismissDropDown();
        mArrivalAutoComplete.dismissDropDown();
	}
	
	private void checkWarning() {
		// The warning card shows while the stored flag is true. Tapping its OK area hides it and
		// saves false, so later checks keep it hidden.
		if (SharedPreferencesManager.create(getActivity()).loadWarning()) {
			mWarningRelative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mWarningCard.setVisibility(View.GONE);
					SharedPreferencesManager.create(getActivity()).saveWarning(false);
				}
			});
			mWarningCard.setVisibility(View.VISIBLE);
		} else {
			mWarningCard.setVisibility(View.GONE);
		}
	}
	
	private void hideKeyboard() {
		// Uses getView(), so it can only run while the fragment's view exists.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	protected String setTagLog() {
		return CercaOrarioFragment.class.getSimpleName();
	}

	/**
	 * Turns gestures on the favourites list into route actions. The route is found from the child
	 * view under the touch point.
	 */
	private class RecyclerOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			log.d("Single press");
			int position = getPositionItemSelected(e);

			Route route = mFavoriteRouteAdapter.getRoute(position);
			setSearchFromRoute(route);

			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			log.d("Long press");
			// Ignored while an action mode is open, so long presses select only one route at a
			// time.
			if (mActionMode == null) {
				mActionMode = getActivity().startActionMode(mActionModeCallback);

				int position = getPositionItemSelected(e);
				mFavoriteRouteAdapter.setItemSelected(position);

				Route route = mFavoriteRouteAdapter.getRoute(position);
				mActionMode.setTitle(getString(R.string.action_mode_route,
						route.getDepartureStation(), route.getArrivalStation()));

				log.d("Item selected: " + position);

				super.onLongPress(e);
			}
		}

		private int getPositionItemSelected(MotionEvent e) {
			// Maps the touch coordinates to the child view under them, and then to its adapter
			// position.
			View view = mFavoriteRouteRecycle.findChildViewUnder(e.getX(), e.getY());

			return mFavoriteRouteRecycle.getChildAdapterPosition(view);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		// Every touch on the list goes to the detector. Returning false never claims the gesture,
		// so scrolling and item views still receive the events.
		mGestureDetector.onTouchEvent(e);
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
}
