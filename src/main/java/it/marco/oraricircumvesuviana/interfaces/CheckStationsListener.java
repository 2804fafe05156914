package it.marco.oraricircumvesuviana.interfaces;

/**
 * Signals completion only; no result or error is passed.
 */
public interface CheckStationsListener {
    /**
     * Called when checking stations is finished
     */
    void done();
}
