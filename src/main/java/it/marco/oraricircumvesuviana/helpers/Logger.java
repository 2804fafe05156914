/*
 * Thin wrapper over android.util.Log that fixes the tag once per instance. Each of the four level
 * methods forwards the message only when mLogEnabled is true. The constructor sets that flag to
 * false, and nothing in this class changes it.
 */
package it.marco.oraricircumvesuviana.helpers;

import android.util.Log;

public class Logger {

    /* Debugging */
    private String mTag;
    private boolean mLogEnabled;

    public Logger(String tag) {
        mTag = tag;
        mLogEnabled = false;
    }

    public void e(String message) {
        if (mLogEnabled) {
            Log.e(mTag, message);
        }
    }

    public void d(String message) {
        if (mLogEnabled) {
            Log.d(mTag, message);
        }
    }

    public void i(String message) {
        if (mLogEnabled) {
            Log.i(mTag, message);
        }
    }

    public void w(String message) {
        if (mLogEnabled) {
            Log.w(mTag, message);
        }
    }

}
