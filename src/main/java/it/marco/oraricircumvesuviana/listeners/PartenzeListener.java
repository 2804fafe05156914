package it.marco.oraricircumvesuviana.listeners;

/**
 * onPostRequest fires before the fetch; onSuccess or onError fire after it.
 */
public interface PartenzeListener {
    /**
     * Is called when partenze are ready to be displayed
     */
    void onSuccess();

    /**
     * Is called when is about to fetch partenze
     */
    void onPostRequest();

    /**
     * Is called when an error occur during fetch
     */
    void onError();
}
