package it.marco.oraricircumvesuviana.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.marco.oraricircumvesuviana.MyApplication;

/**
 * Wrapper over FirebaseAnalytics. Each create() returns a new object, and every one is backed by
 * the instance for the application context.
 */
public class Analytics {

    /**
     * Special content type: add to favorite
     */
    private static final String EVENT_ADD_TO_FAVORITE = "add_to_favorite";
    /**
     * Special content type: view solution
     */
    private static final String EVENT_VIEW_SOLUTION = "view_solution";
    /**
     * Special content type: add to calendar
     */
    private static final String EVENT_ADD_TO_CALENDAR = "add_to_calendar";
    /**
     * Content type: menu item
     */
    private static final String CONTENT_TYPE_MENU_ITEM = "menu";
    /**
     * Content type: landig page
     */
    private static final String CONTENT_TYPE_LANDING_PAGE = "landig page";
    /**
     * Content type: station - search
     */
    private static final String CONTENT_TYPE_STATION_SEARCH = "Station - Search";
    /**
     * Content type: station - details
     */
    private static final String CONTENT_TYPE_STATION_DETAILS = "Station - Details";
    /**
     * Content type: station - tabellone
     */
    private static final String CONTENT_TYPE_STATION_TABELLONE = "Station - Tabellone";

    private static final String CONTENT_TYPE_REPORTS = "Reports";


    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Nothing in this class changes this flag. Every logging method checks it first, so this one
     * flag gates all events.
     */
    private boolean mAnalyticEnabled = true;

    private Analytics() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getAppContext());
    }


    public static Analytics create() {
        return new Analytics();
    }


    /**
     * A station add to tabellone
     */
    public void addToTabellone(String station) {

        selectContent(CONTENT_TYPE_STATION_TABELLONE, station);
    }


    /**
     * Only the name is logged; the id is not sent.
     */
    public void selectStation(int id, String name) {
        selectContent(CONTENT_TYPE_STATION_SEARCH, name);
    }


    /**
     * The user is viewing the details of the Station
     */
    public void selectStationDetails(String name) {
        selectContent(CONTENT_TYPE_STATION_DETAILS, name);
    }


    /**
     * The user selects a report
     */
    public void selectReport(String name) {
        selectContent(CONTENT_TYPE_REPORTS, name);
    }


    /**
     * The user open one page
     *
     * @param item the selected menu item
     */
    public void selectMenuItem(String item) {
        selectContent(CONTENT_TYPE_MENU_ITEM, item);
    }


    /**
     * Generic method for signaling the general content consultation
     */
    private void selectContent(String contentType, String itemId) {
        if (mAnalyticEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }


    /**
     * Generic method for the raising of all analytics type event
     */
    private void logEvent(String event, Bundle bundle) {
        if (mAnalyticEnabled) {
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }

    public void selectLandigPage(String landingPageName) {
        selectContent(CONTENT_TYPE_LANDING_PAGE, landingPageName);
    }

    /**
     * Both stations go into a single search term joined by " - ", so "A" and "B" give "A - B".
     */
    public void search(String station, String station2) {
        if (mAnalyticEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, station + " - " + station2);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
        }
    }


    /**
     * Custom event sent with no parameters.
     */
    public void addToFavorite() {
        logEvent(EVENT_ADD_TO_FAVORITE, null);

    }

    public void viewSolution() {
        logEvent(EVENT_VIEW_SOLUTION, null);
    }

    public void addToCalendar() {
        logEvent(EVENT_ADD_TO_CALENDAR, null);

    }
}
