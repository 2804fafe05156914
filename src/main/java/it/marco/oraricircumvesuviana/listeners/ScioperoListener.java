package it.marco.oraricircumvesuviana.listeners;

/**
 * A success delivers both a short result and the full text; a failure delivers a message.
 */
public interface ScioperoListener {

    void onSuccess(String result, String fullText);
    void onError(String errorMsg);

}
