/*
 * Builds the app's dialogs around one Context. Some methods return a dialog without showing it
 * (cercaSoluzioni, loading), so the caller must call show and later dismiss. Others
 * (cercaSoluzioniAlert, clearFavorites, checkUpdate, rate, addRouteToFavorite) are already shown
 * when they return. Button handlers act directly on preferences: clearFavorites goes through
 * RouteManager, and rate goes through SharedPreferencesManager. Both then report back through the
 * passed listener or open the store link through Helper.
 */
package it.marco.oraricircumvesuviana.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Toast;

import it.marco.oraricircumvesuviana.Helper;
import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.helpers.ChangeLog;
import it.marco.oraricircumvesuviana.helpers.Constant;
import it.marco.oraricircumvesuviana.interfaces.AddRouteToFavouriteDialogListener;
import it.marco.oraricircumvesuviana.interfaces.OnClearFavoritesConfirmListener;

public class DialogManager {

    /**
     * Used for building dialogs, loading strings and creating the managers the button handlers
     * call, so it must be a Context able to host dialogs.
     */
    private Context mContext;

    public DialogManager(Context context) {
        this.mContext = context;
    }

    public static DialogManager create(Context context) {
        return new DialogManager(context);
    }

    /**
     * Returns the progress dialog without showing it. Cancelling it finishes the given activity,
     * and a timer replaces the message after Constant.TIME.
     */
    public ProgressDialog cercaSoluzioni(final Activity activity) {
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setCancelable(true);
        // Back still cancels the dialog, and with it the activity, but a tap outside does not.
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(mContext.getString(R.string.dialog_cerca_soluzioni_message));
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // close the calling activity
                activity.finish();
            }
        });

        // after the timeout, tell the user the search is slow
        new CountDownTimer(Constant.TIME, 10000) {
            // With a 12000 ms total and a 10000 ms interval, ticks fall at about 12000 and 2000 ms
            // remaining; they are ignored, and only onFinish matters.
            public void onTick(long millisUntilFinished) {
            }

            // The timer starts when the dialog is built, not when it is shown, so the delay
            // message appears about 12 s after this call even if show comes later.
            public void onFinish() {
                progress.setMessage(mContext.getString(R.string.dialog_cerca_soluzioni_message_delay));
            }
        }.start();

        return progress;
    }

    /**
     * Shown at once and not cancellable, so the dialog closes only through the retry or no button;
     * either listener may be null.
     */
    public AlertDialog cercaSoluzioniAlert(String msg,
                                           DialogInterface.OnClickListener positiveButton,
                                           DialogInterface.OnClickListener negativeButton) {
        return new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.alert_cerca_soluzioni_retry, positiveButton)
                .setNegativeButton(android.R.string.no, negativeButton)
                .show();
    }

    /**
     * Not shown and not cancellable, so the caller must both show it and dismiss it.
     */
    public ProgressDialog loading() {
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setCancelable(false);
        progress.setMessage(mContext.getString(R.string.msg_loading));
        return progress;
    }

    /**
     * Asks for confirmation. Only the positive button acts: it erases the saved routes and then
     * notifies the listener, while "no" just closes the dialog.
     */
    public AlertDialog clearFavorites(final OnClearFavoritesConfirmListener listener) {
        return new AlertDialog.Builder(mContext)
                .setMessage(R.string.dialog_clearFavorites_message)
                .setPositiveButton(R.string.dialog_clearFavorites_positive,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // A fresh RouteManager loads the stored list, empties it and
                                // writes the empty list back, so the preference is cleared before
                                // the listener runs.
                                RouteManager.create(mContext).clear();
                                Toast.makeText(mContext, R.string.msg_favorite_clear, Toast.LENGTH_LONG).show();
                                // Called last, after the stored routes are empty, so a listener
                                // that reloads routes sees none.
                                listener.onClearFavoritesConfirm();
                            }
                        })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public void changeLog() {
        ChangeLog cl = ChangeLog.create(mContext);
        cl.show();
    }

    /**
     * The positive button opens the store page through Helper; cancel, back or a tap outside only
     * close the dialog.
     */
    public AlertDialog checkUpdate() {
        return new AlertDialog.Builder(mContext)
                .setMessage(R.string.dialog_checkUpdate_message)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_checkUpdate_positive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Helper.openPlayStoreLink(mContext);
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Rate me dialog box
     *
     * @return
     */
    public AlertDialog rate(){
        // Created once here and shared by all three button handlers below.
        final SharedPreferencesManager preferencesManager = SharedPreferencesManager.create(mContext);
        return new AlertDialog.Builder(mContext)
                .setTitle(R.string.dialog_rate_title)
                .setMessage(R.string.dialog_rate_message)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_rate_positive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Helper.openPlayStoreLink(mContext);
                                // Both rating and declining store false in the rate flag, whose
                                // default in loadAppRate is true; only the neutral button leaves
                                // it untouched.
                                preferencesManager.saveAppRate(false);
                            }
                        })
                .setNeutralButton(R.string.dialog_rate_neutral, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sets the stored launch count back to 0, so the count starts
                                // over.
                                preferencesManager.resetLaunchCount();
                            }
                        })
                .setNegativeButton(R.string.dialog_rate_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferencesManager.saveAppRate(false);
                    }
                })
                .show();
    }

    /**
     * Shown at once; the listener receives the zero-based index of the tapped entry in list, e.g.
     * 1 for the second item.
     */
    public AlertDialog  addRouteToFavorite(CharSequence[] list, final AddRouteToFavouriteDialogListener listener) {
        return new AlertDialog.Builder(mContext)
                .setTitle(R.string.dialog_favorite_title)
                .setItems(list, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(which);
                    }
                })
                .show();
    }

}
