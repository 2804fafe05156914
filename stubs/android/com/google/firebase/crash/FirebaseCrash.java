/*
 * Stand-in for Firebase Crash Reporting (not served by any registry here): reports go to the log.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }

    public static void log(String message) {
        Log.w(TAG, message);
    }
}
