/*
 * Hosts the navigation drawer and swaps one tagged fragment at a time into the frame_fragment
 * container. onCreate runs after BaseActivity has inflated the layout and looked up the views,
 * then wires the toolbar, drawer and report button, shows the stored landing page, sets up ads
 * unless the PRO app is present, and runs the update, changelog, rate and notification checks.
 * Drawer taps, the landing page and startNewFragmentFromFragment all go through
 * selectFragmentToShow. checkItem and mItemSelected restore the drawer highlight when an entry
 * opens another screen. Picked stations are saved for the Tabellone and pushed to whichever of two
 * fragments is visible.
 */
package it.marco.oraricircumvesuviana.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crash.FirebaseCrash;

import it.marco.oraricircumvesuviana.Helper;
import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.exceptions.NullStationException;
import it.marco.oraricircumvesuviana.firebase.Analytics;
import it.marco.oraricircumvesuviana.firebase.RemoteConfigManager;
import it.marco.oraricircumvesuviana.fragments.CablewayFragment;
import it.marco.oraricircumvesuviana.fragments.CercaOrarioFragment;
import it.marco.oraricircumvesuviana.fragments.NolanaPartenzeFragment;
import it.marco.oraricircumvesuviana.fragments.NotizieFragment;
import it.marco.oraricircumvesuviana.fragments.ReportsFragment;
import it.marco.oraricircumvesuviana.fragments.SearchStationFragment;
import it.marco.oraricircumvesuviana.fragments.StationListFragment;
import it.marco.oraricircumvesuviana.fragments.TabelloneFragment;
import it.marco.oraricircumvesuviana.fragments.WallFragment;
import it.marco.oraricircumvesuviana.helpers.Constant;
import it.marco.oraricircumvesuviana.helpers.Utility;
import it.marco.oraricircumvesuviana.interfaces.StationListListener;
import it.marco.oraricircumvesuviana.manager.DialogManager;
import it.marco.oraricircumvesuviana.manager.SharedPreferencesManager;
import it.marco.oraricircumvesuviana.manager.StationsManager;
import it.marco.oraricircumvesuviana.models.Card;
import it.marco.oraricircumvesuviana.models.Station;

/**
 * Main Activity
 * Navigator class of Fragments
 *
 */

public class MainActivity extends BaseActivity implements StationListListener {

	/**
	 * Records menu selections, but only when they come from a user tap.
	 */
	private Analytics mAnalytics;

	/**
	 * True for two seconds after a first back press; a second press inside that window sends the
	 * user to the home screen.
	 */
	private boolean mDoubleBackToExitPressedOnce;

	/**
	 * Cleared by drawer entries that launch another screen instead of a fragment, so
	 * onDrawerClosed restores the highlight at mItemSelected; set back to true once restored.
	 */
	private boolean checkItem;
	/**
	 * Index of the checked drawer item, captured each time the drawer opens.
	 */
	private int mItemSelected;

	private Toolbar mToolbar;

	private NavigationView mNavigationView;
	private DrawerLayout mDrawer;

	private AdView mAdView;
	private FloatingActionButton mNewReportButton;

	/**
	 * Most recent search fragment instance created by selectFragmentToShow.
	 */
	private CercaOrarioFragment mCercaFragment;

	private SharedPreferencesManager mPreferencesManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first: BaseActivity inflates the layout, fills the view fields
		// used below through findViewsById, and creates log and the PRO-app flag.
		super.onCreate(savedInstanceState);

		mAnalytics = Analytics.create();
		mPreferencesManager = SharedPreferencesManager.create(this);

		// Navigation setup must come before landigFragment, which looks up the landing item in
		// mNavigationView's menu and closes mDrawer.
		setupToolbar();
		setupNavigationView();
		setupNewReportFab();

		landigFragment();

		initMobileAds();

		// Each of the following checks may open a dialog, except checkNotifications, which only
		// stores data carried by the launching intent.
		checkIfShowUpdateDialog();
		checkIfShowChangLog();
		checkIfShowRateDialog();
		checkNotifications();
	}


	/**
	 * Compares the remote version code with the last code a dialog was shown for, so the update
	 * dialog appears once per new remote version. With stored 38 and remote 39, the dialog opens
	 * and 39 is saved; on the next launch 39 > 39 is false.
	 */
	private void checkIfShowUpdateDialog() {
		log.i("Checking App Update...");
		SharedPreferencesManager pm = SharedPreferencesManager.create(this);
		double storedVersion = pm.loadUpdateDialog();
		double currentVersion = RemoteConfigManager.getIstance().getLastVersionCode();

		log.i("Stored Version: " + storedVersion);
		log.i("Remote Version: " + currentVersion);

		boolean isThereAnUpdate = (currentVersion > storedVersion);
		if (isThereAnUpdate) {
			log.w("There is a new app update available!");
			DialogManager.create(this).checkUpdate();
			// Saving the remote code after showing the dialog is what stops it from reappearing on
			// every launch.
			pm.saveUpdateDialog((int) currentVersion);
		} else {
			log.i("There is not a new app update!");
		}
	}

	/**
	 * The button is visible only while the reports fragment is on screen; selectFragmentToShow
	 * toggles it.
	 */
	private void setupNewReportFab() {
		mNewReportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToActivity(NewReportActivity.class);
			}
		});
	}

	/**
	 * Handles launches from a notification whose extras have type "card_info". Missing extras or
	 * any other type are ignored.
	 */
	private void checkNotifications() {
		Bundle extras = getIntent().getExtras();

		if (getIntent().getExtras() != null) {
			String type = extras.getString("type");
			if (type != null && type.equals("card_info")) {
				String title = extras.getString("title");
				String message = extras.getString("message");
				// Salvo le info della carta
				Card.create(true, message, title).save(this);
			}
		}
	}

	/**
	 * Decides whether the drawer's update entry is shown: true only when the remote code is
	 * strictly greater than the installed one, e.g. 40 against 39. Equal codes hide it.
	 */
	private boolean checkIsUpdate() {
		double newVersionCode = RemoteConfigManager.getIstance().getLastVersionCode();
		double installedVersionCode = Utility.getVersionCode(this);
		return (newVersionCode > installedVersionCode);
	}

	@Override
	protected void findViewsById() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mNavigationView = (NavigationView) findViewById(R.id.nav_view);
		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		mAdView = (AdView) findViewById(R.id.adView);
		mNewReportButton = (FloatingActionButton) findViewById(R.id.fab_new_post);
	}

	@Override
	public void onDestroy() {
		// Destroys the banner before the activity is torn down; the null check guards against the
		// view not having been found.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ad view is resumed after super.onResume and paused before super.onPause, so it runs
		// only while the activity is in the foreground.
		setAdViewOnResume();
	}

	@Override
	public void onPause() {
		setAdViewOnPause();
		super.onPause();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);

		// Hides the Tabellone option group and the refresh item, so they do not appear in this
		// activity's menu.
		menu.setGroupVisible(R.id.menu_group_tabellone, false);
		// Instance the item update
		MenuItem mUpdateItem = menu.findItem(R.id.menu_options_refresh);
		mUpdateItem.setVisible(false);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles the add-report option, then always passes the item to the superclass and returns
		// its result.
		switch (item.getItemId()) {
			case R.id.menu_options_add_report:
				goToActivity(NewReportActivity.class);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void checkIfShowRateDialog() {
		// The count is incremented before it is read, so the first launch already reads 1. The
		// rate dialog opens once the rate flag is true and the count has reached
		// Constant.LAUNCH_COUNT_MAX; nothing here resets the count.
		mPreferencesManager.incrementLaunchCount();
		int launchCount = mPreferencesManager.loadLaunchCount();
		boolean appRate = mPreferencesManager.loadAppRate();

		if (appRate && (launchCount >= Constant.LAUNCH_COUNT_MAX)) {
			log.d("Mostra il dialog!!");
			DialogManager.create(this).rate();
		}
		log.d("Launch Count: " + launchCount);
		log.d("App Rate flag: " + appRate);
	}

	/**
	 * A changelog is considered only when the stored installation version differs from the running
	 * version name, and is then shown only if the changelog preference flag is true. On first run,
	 * the value returned by saveInstallationVersion is what gets compared.
	 */
	private void checkIfShowChangLog() {

		// Fetch saved version from preferences
		String installationVersion = mPreferencesManager.loadInstallationVersion();

		// Check for first run or upgrade
		if (installationVersion == null) {

			// First run: store the installed version
			installationVersion = mPreferencesManager.saveInstallationVersion();
		}

		// Check versions
		if (!installationVersion.equals(Utility.getVersionName(this))) {

			boolean isTimeToChangelog = mPreferencesManager.loadChangeLog();
			log.d("ChangeLog is shown: " + isTimeToChangelog);

			if (isTimeToChangelog) {
				// Open the ChangeLog Dialog
				DialogManager.create(this).changeLog();
			}
		}
	}

	/**
	 * Go to a landig fragment, it depends on the user adattions.
	 */
	private void landigFragment() {
		// The stored page may be an index string ("0" to "2") or a page title. Both forms map to
		// the same drawer item, and any unknown value falls back to the search page.
		int idLandingFragment;
		// Load the suggested intro page
		String name = mPreferencesManager.loadLandigPage();

		switch (name) {
			case "0":
			case "Cerca Orari":
				idLandingFragment = R.id.item_cerca_orario;
				break;
			case "1":
			case "Tabellone":
				idLandingFragment = R.id.item_tabellone;
				break;
			case "2":
			case "Partenze Porta Nolana":
				idLandingFragment = R.id.item_partenze_porta_nolana;
				break;
			case "Bacheca":
				idLandingFragment = R.id.item_wall;
				break;
			case "Segnalazioni":
				idLandingFragment = R.id.item_reports;
				break;
			default:
				idLandingFragment = R.id.item_cerca_orario;
		}

		MenuItem item = mNavigationView.getMenu().findItem(idLandingFragment);
		// isFromUser is false, so restoring the landing page is not logged as a menu selection.
		selectFragmentToShow(item, false);

		log.d("Landig page selected: " + name);
	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open drawer. Otherwise a first press shows a hint and
		// sets mDoubleBackToExitPressedOnce, and a second press within 2000 ms opens the home
		// screen without finishing this activity.
		if (mDrawer.isDrawerOpen(GravityCompat.START)) {
			mDrawer.closeDrawer(GravityCompat.START);
		} else {
			if (mDoubleBackToExitPressedOnce) {
				// Go to the home screen instead of finishing the activity
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MainActivity.this.startActivity(intent);
			} else {
				mDoubleBackToExitPressedOnce = true;
				Toast.makeText(this, R.string.msg_exit, Toast.LENGTH_SHORT).show();
				// A Handler on the main thread clears the flag after two seconds, which closes the
				// double-press window.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mDoubleBackToExitPressedOnce = false;
					}
				}, 2000);
			}
		}
	}

	@Override
	public void onStationNameClick(int stationId) {
		Station stazioneScelta = null;
		try {
			stazioneScelta = StationsManager.getInstance(this).getStationById(stationId);
		} catch (NullStationException e) {
			e.printStackTrace();
			FirebaseCrash.report(e);
		}

		// Save the information about the station in SharedPreferences
		Helper.addToTabellone(this, stazioneScelta, getResources(), log);

		// Update the view of Fragment
		TabelloneFragment tabelloneFragment = (TabelloneFragment) getFragmentManager().findFragmentByTag("tag_tabellone");
		WallFragment wallFragment = (WallFragment) getFragmentManager().findFragmentByTag("tag_wall");
		// The Tabellone fragment takes priority; the Wall is updated only when no Tabellone
		// fragment is visible.
		if (tabelloneFragment != null && tabelloneFragment.isVisible()) {
			tabelloneFragment.updateProssimePartenze();
		} else if (wallFragment != null && wallFragment.isVisible()) {
			wallFragment.updateTabellone();
		}
	}

	public void openStationsList() {
		// The list dialog goes through the support fragment manager, separate from the framework
		// manager that holds the main fragments.
		DialogFragment newFragment = new StationListFragment();
		newFragment.show(getSupportFragmentManager(), "stationList");
	}

	/**
	 * Click sulla voce del menù Options di Tabellone.
	 */
	public void onOptionsTabelloneClick(MenuItem item) {
		// Any Tabellone option item opens the station list; the item itself is not inspected.
		openStationsList();
	}

	private void setupToolbar() {
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	private void setupNavigationView() {

		Menu m = mNavigationView.getMenu();

		// checkItem starts true, so closing the drawer does not move the highlight until a
		// non-fragment entry clears it.
		checkItem = true;
		// The PRO entry is hidden once the signed PRO app is detected, and the update entry
		// appears only when checkIsUpdate finds a newer remote code.
		m.findItem(R.id.item_pro_version).setVisible(!isProAppInstalled());

		m.findItem(R.id.item_update).setVisible(checkIsUpdate());

		// Handle navigation view item clicks here
		mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				// Drawer taps pass isFromUser true, so the selection is logged to analytics.
				MainActivity.this.selectFragmentToShow(item, true);
				return true;
			}
		});

		// DrawerToggle for check the item checked
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				Menu menuNav = mNavigationView.getMenu();
				for (int i = 0; i < menuNav.size(); i++) {
					MenuItem itemNav = menuNav.getItem(i);
					if (itemNav.isChecked()) {
						mItemSelected = i;
					}
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				if (!MainActivity.this.checkItem) {
					mNavigationView.getMenu().getItem(mItemSelected).setChecked(true);
					checkItem = true;
				}
			}
		};

		mDrawer.setDrawerListener(toggle);
		// syncState aligns the toolbar toggle icon with the drawer's current open or closed state.
		toggle.syncState();
	}

	/**
	 * Create a fragment every time it want a restart.
	 *
	 * @param id The id of the item menu
	 */
	public void startNewFragmentFromFragment(int id) {
		// Lets a fragment switch screens by menu id; isFromUser false keeps the switch out of
		// analytics.
		MenuItem item = mNavigationView.getMenu().findItem(id);
		selectFragmentToShow(item, false);
	}

	/**
	 * Select the current fragment to show.
	 *
	 * @param item
	 */
	private void selectFragmentToShow(MenuItem item, boolean isFromUser) {

		// Maps the menu id to a fragment class, a tag and an analytics title. The settings, update
		// and PRO entries open another screen or the store and return early with checkItem false.
		// Every other id, including unknown ones, builds a new fragment by reflection and swaps it
		// in under its tag.
		Class<?> fragmentClass = null;
		String title = null;
		String name = null;
		Fragment fragment = null;

		switch (item.getItemId()) {
			case R.id.item_cerca_orario:
				fragmentClass = CercaOrarioFragment.class;
				name = "tag_cerca_orario";
				title = getString(R.string.title_cerca_orari);
				break;
			case R.id.item_partenze_porta_nolana:
				fragmentClass = NolanaPartenzeFragment.class;
				name = "tag_partenze_porta_nolana";
				title = getString(R.string.title_nolana_partenze);
				break;
			case R.id.item_notizie:
				fragmentClass = NotizieFragment.class;
				name = "tag_notizie";
				title = getString(R.string.title_notizie);
				break;
			case R.id.item_cableway:
				fragmentClass = CablewayFragment.class;
				name = "tag_cableway";
				title = getString(R.string.title_cableway);
				break;
			case R.id.item_reports:
				fragmentClass = ReportsFragment.class;
				name = "tag_reports";
				title = getString(R.string.title_reports);
				break;
			case R.id.item_search_station:
				fragmentClass = SearchStationFragment.class;
				name = "tag_search_station";
				title = getString(R.string.title_search_station);
				break;
			case R.id.item_wall:
				fragmentClass = WallFragment.class;
				name = "tag_wall";
				title = getString(R.string.title_wall);
				break;
			case R.id.item_tabellone:
				fragmentClass = TabelloneFragment.class;
				name = "tag_tabellone";
				title = getString(R.string.title_tabellone);
				break;
			case R.id.item_settings:
				checkItem = false;
				mDrawer.closeDrawers();
				if (isFromUser)
					mAnalytics.selectMenuItem(getString(R.string.title_settings));
				startActivity(new Intent(this, SettingsActivity.class));
				return;
			case R.id.item_update:
				checkItem = false;
				mDrawer.closeDrawers();
				Helper.openPlayStoreLink(this);
				if (isFromUser)
					mAnalytics.selectMenuItem(getString(R.string.menu_update_app));
				return;
			case R.id.item_pro_version:
				checkItem = false;
				mDrawer.closeDrawers();
				Helper.openProPlayStoreLink(this);
				if (isFromUser)
					mAnalytics.selectMenuItem(getString(R.string.title_pro_version));
				return;
			default:
				// Unknown ids fall back to the search fragment with the banner hidden; no
				// analytics title is set on this path.
				fragmentClass = CercaOrarioFragment.class;
				name = "tag_cerca_orario";
				mAdView.setVisibility(View.GONE);
				break;
		}

		try {
			// newInstance needs a public no-argument constructor on each fragment class; a new
			// instance is created on every call.
			fragment = (Fragment) fragmentClass.newInstance();
			if (item.getItemId() == R.id.item_cerca_orario) {
				mCercaFragment = (CercaOrarioFragment) fragment;
			}
			// The new-report button is visible only on the reports screen.
			if (item.getItemId() == R.id.item_reports) {
				setViewVisible(mNewReportButton, true);
			} else {
				setViewVisible(mNewReportButton, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Insert the fragment by replacing any existing fragment
		FragmentManager fragmentManager = getFragmentManager();
		// replace removes whatever fragment is in frame_fragment, so only one main fragment is
		// attached at a time. onStationNameClick finds fragments through this tag.
		fragmentManager.beginTransaction().replace(R.id.frame_fragment, fragment, name).commit();

		// Highlight the selected item, update the title, and close the drawer
		item.setChecked(true);
		setTitle(item.getTitle());
		mDrawer.closeDrawers();

		// Only user taps are logged; landing-page and fragment-requested switches pass false.
		if (isFromUser)
			mAnalytics.selectMenuItem(title);
	}

	/**
	 * Check if resume the AdView.
	 */
	private void setAdViewOnResume() {
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	/**
	 * Check if pause the AdView.
	 */
	private void setAdViewOnPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
	}

	/**
	 * Initialize Ads in the Main Activity.
	 */
	private void initMobileAds() {
		// Ads are initialized and requested only when the PRO app is not found; otherwise the
		// banner is set to GONE.
		if (!isProAppInstalled()) {
			MobileAds.initialize(this, getString(R.string.admob_app_id));

			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					log.d("AdMob loaded");
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// A failed load hides the banner so it takes no space, and the error code is
					// logged as a warning.
					MainActivity.this.setViewVisible(mAdView, false);
					String message = "Ad failed to load with error code %d.";
					log.w(String.format(message, errorCode));
				}
			});

			AdRequest adRequest = new AdRequest.Builder()
					.build();
			mAdView.loadAd(adRequest);
		} else {
			setViewVisible(mAdView, false);
		}
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_main;
	}

	@Override
	protected String setTagLog() {
		// The simple class name becomes the tag for the logger that BaseActivity creates.
		return MainActivity.class.getSimpleName();
	}

}
