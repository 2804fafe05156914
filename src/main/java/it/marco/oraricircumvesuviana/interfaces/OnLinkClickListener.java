package it.marco.oraricircumvesuviana.interfaces;

/**
 * The pressed link is identified only by its URL.
 */
public interface OnLinkClickListener {
    /**
     * Called when an href link is pressed
     *
     * @param url
     */
    void onLinkClick(String url);
}
