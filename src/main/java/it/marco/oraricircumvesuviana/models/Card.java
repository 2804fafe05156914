/*
 * A dismissible message card with a title, a text and a visibility flag, persisted through
 * SharedPreferencesManager. save writes the current state, while hide clears the flag before
 * writing, so a hidden card stays hidden when it is read back.
 */
package it.marco.oraricircumvesuviana.models;

import android.content.Context;
import android.util.Log;

import it.marco.oraricircumvesuviana.manager.SharedPreferencesManager;

public class Card {

    private boolean isToShow;
    private String message;
    private String title;

    private Card(boolean isToShow, String message, String title) {
        this.isToShow = isToShow;
        this.message = message;
        this.title = title;
    }

    public static Card create(boolean isToShow, String message, String title) {
        return new Card(isToShow, message, title);
    }

    public boolean isToShow() {
        return isToShow;
    }

    public void setToShow(boolean toShow) {
        isToShow = toShow;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Logs the card's state and then stores it through a SharedPreferencesManager created for this
     * call.
     */
    public void save(Context context) {
        Log.d(Card.class.getSimpleName(), "Saving card...");
        Log.d(Card.class.getSimpleName(), toString());
        SharedPreferencesManager.create(context).saveCardInfo(this);
    }

    /**
     * The flag has to be cleared before saveCardInfo runs; otherwise the stored copy would still
     * be marked as visible.
     */
    public void hide(Context context) {
        setToShow(false);
        SharedPreferencesManager.create(context).saveCardInfo(this);
    }

    @Override
    public String toString() {
        return "Card{" +
                "isToShow=" + isToShow +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
