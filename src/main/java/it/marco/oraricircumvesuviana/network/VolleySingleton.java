/*
 * Creates one Volley RequestQueue on the application context the first time getInstance is called,
 * and hands that same queue to every later caller.
 */
package it.marco.oraricircumvesuviana.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import it.marco.oraricircumvesuviana.MyApplication;

/**
 * One Volley queue for the whole application.
 */
public class VolleySingleton {

    private static VolleySingleton sInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton() {
        // Needs MyApplication.onCreate to have run, since getAppContext returns null before then.
        mRequestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
    }

    public static VolleySingleton getInstance() {
        if (sInstance == null) {
            sInstance = new VolleySingleton();
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
