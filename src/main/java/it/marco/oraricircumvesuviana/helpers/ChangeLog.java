package it.marco.oraricircumvesuviana.helpers;

import android.app.AlertDialog;
import android.content.Context;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.manager.SharedPreferencesManager;

/**
 * Dialog with the changes of the installed version. Once shown, it is not shown again at start
 * for this version.
 */
public class ChangeLog {

    private Context mContext;

    private ChangeLog(Context context) {
        mContext = context;
    }

    public static ChangeLog create(Context context) {
        return new ChangeLog(context);
    }

    public void show() {
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.changelog_title, Utility.getVersionName(mContext)))
                .setMessage(R.string.changelog_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        SharedPreferencesManager.create(mContext).saveChangeLog(false);
    }
}
