/*
 * Typed accessors over app preferences, all going through MyApplication read and save helpers with
 * a key private to this class. Composite values (stations, card info) are stored as Gson JSON
 * strings. Routes are stored as a ready-made JSON string from RouteManager. Each read supplies a
 * default used when the key is absent. The change-log flag uses a key that includes the current
 * version name. The launch count and rate flag are read and written by DialogManager.rate.
 */
package it.marco.oraricircumvesuviana.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.marco.oraricircumvesuviana.MyApplication;
import it.marco.oraricircumvesuviana.helpers.Constant;
import it.marco.oraricircumvesuviana.helpers.Utility;
import it.marco.oraricircumvesuviana.models.Card;
import it.marco.oraricircumvesuviana.models.Station;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SharedPreferencesManager {

    private Context mContext;

    /**
     * Preference keys; renaming one makes earlier saved values unreachable.
     */
    private static final String PREF_STATIONS = "pref_stations";
    private static final String PREF_CARD_INFO = "pref_card_info";
    private static final String PREF_SHOW_WARNING = "pref_show_warning";
    private static final String PREF_TABELLONE_STAZIONE = "pref_tabellone_stazione";
    private static final String PREF_VERSION_DB = "pref_version_db";
    private static final String PREF_ROUTES = "pref_routes";
    private static final String PREF_CHANG_LOG = "pref_chang_log";
    private static final String PREF_INSTALLATION_VERSION = "pref_installation_version";
    private static final String PREF_UPDATE_DIALOG = "pref_update_dialog";
    private static final String PREF_LAUNCH_COUNT = "pref_launch_count";
    private static final String PREF_APP_RATE = "pref_app_rate";

    private SharedPreferencesManager(Context mContext) {
        this.mContext = mContext;
    }

    public static SharedPreferencesManager create(Context context) {
        return new SharedPreferencesManager(context);
    }

    public void saveStations(HashMap<Integer, Station> stations) {
        Gson gson = new Gson();
        // Gson writes the Integer map keys as JSON strings, e.g. {"5":{...}}.
        String json = gson.toJson(stations);
        MyApplication.saveToPreferences(mContext, PREF_STATIONS, json);
    }

    public HashMap<Integer, Station> loadStations() {
        Gson gson = new Gson();
        String json = MyApplication.readFromPreferences(mContext, PREF_STATIONS, null);
        // The TypeToken keeps the Integer key and Station value types, so Gson turns keys like "5"
        // back into Integer 5 instead of producing untyped maps.
        Type typeOfHashMap = new TypeToken<HashMap<Integer, Station>>() {
        }.getType();
        HashMap<Integer, Station> newMap = gson.fromJson(json, typeOfHashMap); // This type must match TypeToken
        // Nothing saved gives null rather than an empty map, so a null result means stations were
        // never stored.
        if (json == null) {
            newMap = null;
        }
        return newMap;
    }

    public void saveCardInfo(Card card) {
        Gson gson = new Gson();
        String json = gson.toJson(card);
        MyApplication.saveToPreferences(mContext, PREF_CARD_INFO, json);
    }

    public Card loadCardInfo() {
        Gson gson = new Gson();
        String json = MyApplication.readFromPreferences(mContext, PREF_CARD_INFO, null);
        Card card = null;
        // No card saved yields null, which callers must handle.
        if (json != null) {
            card = gson.fromJson(json, Card.class);
        }
        return card;
    }

    public void saveWarning(boolean show) {
        MyApplication.saveToPreferences(mContext, PREF_SHOW_WARNING, show);
    }

    public boolean loadWarning() {
        // Defaults to true, so the warning is shown until false is saved.
        return MyApplication.readFromPreferences(mContext, PREF_SHOW_WARNING, true);
    }

    public void saveTabelloneStazione(int idStazione) {
        MyApplication.saveToPreferences(mContext, PREF_TABELLONE_STAZIONE, idStazione);
    }

    public int loadTabelloneStazione() {
        // Defaults to 0 when no station has been saved.
        return MyApplication.readFromPreferences(mContext, PREF_TABELLONE_STAZIONE, 0);
    }

    public void saveVersionDb(long versionDb) {
        MyApplication.saveToPreferences(mContext, PREF_VERSION_DB, versionDb);
    }

    public long loadVersionDb() {
        // The 0L default selects the long overload, matching the long saved by saveVersionDb; 0
        // means no version was stored.
        return MyApplication.readFromPreferences(mContext, PREF_VERSION_DB, 0L);
    }

    public String loadLandigPage() {
        // Read as a String with default "0" under the settings key from Constant.
        return MyApplication.readFromPreferences(mContext, Constant.SETTING_LANDING_PAGE, "0");
    }

    public String loadRoutes() {
        return MyApplication.readFromPreferences(mContext, PREF_ROUTES, null);
    }

    public void saveRoutes(String value) {
        MyApplication.saveToPreferences(mContext, PREF_ROUTES, value);
    }

    public boolean loadChangeLog() {
        // The key includes the version name, so each new version starts with the default true;
        // e.g. name "2.1" gives key "pref_chang_log2.1".
        String preference = PREF_CHANG_LOG + Utility.getVersionName(mContext);
        return MyApplication.readFromPreferences(mContext, preference, true);
    }

    public void saveChangeLog(boolean value) {
        String preference = PREF_CHANG_LOG + Utility.getVersionName(mContext);
        MyApplication.saveToPreferences(mContext, preference, value);
    }

    public String loadInstallationVersion() {
        return MyApplication.readFromPreferences(mContext, PREF_INSTALLATION_VERSION, null);
    }

    /**
     * Overwrites any earlier value with the running version name and returns it;
     * loadInstallationVersion returns null until this is called.
     */
    public String saveInstallationVersion() {
        String installationVer = Utility.getVersionName(mContext);
        MyApplication.saveToPreferences(mContext, PREF_INSTALLATION_VERSION, installationVer);
        return installationVer;
    }

    public void saveUpdateDialog(int versionCode) {
        MyApplication.saveToPreferences(mContext, PREF_UPDATE_DIALOG, versionCode);
    }

    public int loadUpdateDialog() {
        // Without a saved value this returns the running version code, so with nothing stored the
        // result equals the current code.
        return MyApplication.readFromPreferences(mContext, PREF_UPDATE_DIALOG, Utility.getVersionCode(mContext));
    }

    /**
     * Load the number of the app runs
     *
     * @return
     */
    public int loadLaunchCount() {
        // Starts at 0 on a fresh install.
        return MyApplication.readFromPreferences(mContext, PREF_LAUNCH_COUNT, 0);
    }

    public void incrementLaunchCount() {
        // Reads the count and then writes count + 1, e.g. 59 becomes 60, which equals
        // LAUNCH_COUNT_MAX.
        int count = loadLaunchCount();
        MyApplication.saveToPreferences(mContext, PREF_LAUNCH_COUNT, count + 1);
    }

    public void resetLaunchCount() {
        MyApplication.saveToPreferences(mContext, PREF_LAUNCH_COUNT, 0);
    }

    /**
     * Save if the app are rated on play store
     *
     * @param value
     */
    public void saveAppRate(boolean value) {
        MyApplication.saveToPreferences(mContext, PREF_APP_RATE, value);
    }

    /**
     * Load if the app are rated on play store
     *
     * @return
     */
    public boolean loadAppRate() {
        // Defaults to true until DialogManager.rate saves false from its positive or negative
        // button.
        return MyApplication.readFromPreferences(mContext, PREF_APP_RATE, true);
    }


}
