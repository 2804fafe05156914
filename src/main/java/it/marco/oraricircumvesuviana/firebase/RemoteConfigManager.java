/*
 * Wraps Firebase Remote Config behind one lazily created instance. The constructor turns developer
 * mode off and loads defaults from remote_config_defaults. The getters therefore return those
 * defaults until fetch has succeeded and activated newer values. Fetch uses a one-hour cache
 * window and logs whether it worked.
 */
package it.marco.oraricircumvesuviana.firebase;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.helpers.Logger;

public class RemoteConfigManager {

    private static final String LAST_VERSION_CODE = "last_version_code";
    private static final String URL_ORARIO_STATICO = "url_orario_statico";
    private static final String URL_ORARIO_DINAMICO = "url_orario_dinamico";
    private static final String VERSION_DB = "version_db";

    /**
     * Created by the first getIstance call and reused by every later one.
     */
    private static RemoteConfigManager sInstance = null;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private Logger mLogger;

    private RemoteConfigManager() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        mLogger = new Logger(RemoteConfigManager.class.getSimpleName());
    }


    public static RemoteConfigManager getIstance() {

        if (sInstance == null) {
            sInstance = new RemoteConfigManager();
        }
        return sInstance;
    }


    public void fetch(Activity activity) {

        // The listener is tied to the activity, so the completion callback is dropped if the
        // activity stops first, and those fetched values are then not activated here.
        mFirebaseRemoteConfig.fetch(getCacheExpiration()).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    mLogger.d("Fetch Succeeded");
                    // After config data is successfully fetched, it must be activated before newly fetched
                    // values are returned.
                    mFirebaseRemoteConfig.activateFetched();
                } else {
                    mLogger.w("Fetch failed!");
                }
            }
        });
    }


    /**
     * Read from the activated config, falling back to the XML default, and boxed into a Double.
     */
    public Double getLastVersionCode() {
        return mFirebaseRemoteConfig.getDouble(LAST_VERSION_CODE);
    }

    public String getUrlOrarioDinamico(){
        return mFirebaseRemoteConfig.getString(URL_ORARIO_DINAMICO);
    }

    public String getUrlOrarioStatico(){
        return mFirebaseRemoteConfig.getString(URL_ORARIO_STATICO);
    }

    private long getCacheExpiration() {
        // Developer mode is off with the settings built in the constructor, so this returns 3600,
        // and fetch reuses cached values younger than that instead of asking the service again.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        return cacheExpiration;
    }


    /**
     * Read as a long from the version_db key of the activated config.
     */
    public long getVersionDb() {
        return mFirebaseRemoteConfig.getLong(VERSION_DB);
    }
}
