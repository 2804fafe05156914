package it.marco.oraricircumvesuviana.listeners;

/**
 * A success delivers the strike notice's title and link; a failure delivers a message.
 */
public interface ScioperoListener {

    void onSuccess(String title, String url);
    void onError(String errorMsg);

}
