/*
 * Shared string keys, tags and fixed values used across the app: intent extras, preference and
 * setting keys, bundle keys, report type identifiers, and the fallbacks that JsonValidator
 * returns. Every field is static, and every field except DEBUG is a compile-time constant. DEBUG
 * can be reassigned at runtime. Other classes match against these exact strings, so changing a
 * value also changes what stored or passed data is looked up by.
 */
package it.marco.oraricircumvesuviana.helpers;

public final class Constant {
    public static final String INTENT_NOTIFICATION = "INTENT_NOTIFICATION";
    /** extra to pass the station id to the details activity */
    public static final String EXTRA_STATION_ID = "extra_station_id";
    /**
     * Extra key for a Soluzione passed between screens, alongside EXTRA_STATION_ID, which
     * Navigation.toStationDetails writes.
     */
    public static final String EXTRA_SOLUZIONE = "soluzione";


    /** if app are in debug mode (true) or in production mode (false) */
    public static boolean DEBUG = false;
    /** time in ms; equivalent to 12 seconds */
    public static final int TIME = 12000;

    /** number of time to display the rate me dialog box */
    public static final int LAUNCH_COUNT_MAX = 60;

    /** file name of stations on disk */
    public static final String FILE_STATIONS_JSON = "stations.json";

    /**
     * Field names for a report's date, time and stations, plus the child name under which reports
     * are grouped.
     */
    public static final String DAY = "day";
    public static final String MONTH = "month";
    public static final String DATE = "date";
    public static final String HOURS = "hours";
    public static final String MINUTES = "minutes";
    public static final String CHILD_REPORTS = "reports";
    public static final String STATION_DEPARTURE = "stationDeparture";
    public static final String STATION_ARRIVAL = "stationArrival";

    /**
     * Placeholder text, separate from DEFAULT_VALUE_STRING, which JsonValidator returns for
     * missing strings.
     */
    public static final String NOT_AVAILABLE = "N.D.";

    /* notifications */
    public static final String NOTIFICATIONS_TITLE = "title";
    public static final String NOTIFICATIONS_MESSAGE= "message";

    /* types of report */
    public static final String REPORT_TYPE_TRAIN_DELAY = "report_type_train_delay";
    /**
     * With REPORT_TYPE_TRAIN_DELAY these are the four identifiers ReportsManager lists, in this
     * order. A new type has to be added to that list to appear at all, and it needs a case in
     * getTypesAsString to avoid showing "Invalid type".
     */
    public static final String REPORT_TYPE_TRAIN_CANCELLED = "report_type_train_cancelled";
    public static final String REPORT_TYPE_TRAIN_STOP = "report_type_train_stop";
    public static final String REPORT_TYPE_OTHER = "report_type_other";

    /* default values */
    public static final String DEFAULT_VALUE_STRING = "-";
    /**
     * JsonValidator.checkInt returns this when a key is absent, null or not readable as an int, so
     * a stored -1 cannot be told apart from a missing value.
     */
    public static final int DEFAULT_VALUE_INT = -1;

    /* settings */
    public static final String SETTING_LANDING_PAGE = "settings_landig_page";
    /**
     * SETTING_LANDING_PAGE, just above, is also read as a preference key by
     * SharedPreferencesManager.loadLandigPage.
     */
    public final static String SETTING_SEND_FEEDBACK = "settings_send_feedback";
    public final static String SETTING_CHANGE_LOG = "settings_changelog";
    public final static String SETTING_FAVORITE = "settings_favourite";
    public final static String SETTINGS_RATE_APP = "settings_rate_app";
    public static final String SETTING_VERSION_NAME = "settings_version_name";

    public static final String NOTIFICATION_CARD_INFO = "card_info";

    /* keys for bundles */
    public static final String BUNDLE_DAY = "bundle_day";
    /**
     * Bundle keys; BUNDLE_TYPE is "type" without the "bundle_" prefix the others share.
     */
    public static final String BUNDLE_MONTH = "bundle_month";
    public static final String BUNDLE_YEAR = "bundle_year";
    public static final String BUNDLE_HOUR = "bundle_hours";
    public static final String BUNDLE_MIN = "bundle_minutes";
    public static final String BUNDLE_TYPE = "type";
    public static final String BUNDLE_TRATTA_ID = "bundle_tratta_id";

    /* TAGs */
    public static final String TAG_WALL = "tag_wall";
    /**
     * Tag strings; each must stay unique so a lookup by tag finds only its own item.
     */
    public static final String TAG_TABELLONE = "tag_tabellone";
    public static final String TAG_REPORTS = "tag_reports";
    public static final String TAG_NOTIZIE = "tag_notizie";
    public static final String TAG_SETTINGS = "tag_settings";
    public static final String TAG_SEARCH_STATION = "tag_search_station";
    public static final String TAG_PARTENZE_PORTA_NOLANA = "tag_partenze_porta_nolana";
    public static final String TAG_CERCA_ORARIO = "tag_cerca_orario";
    public static final String TAG_DIALOG_TRATTA_FERMATE = "tag_dialog_tratta_fermate";
    public static final String TAG_CABLEWAY = "tag_cableway";

}
