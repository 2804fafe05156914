package it.marco.oraricircumvesuviana.interfaces;

/**
 * The pressed link is identified only by its title text.
 */
public interface OnLinkClickListener {
    /**
     * Called when an href link is pressed
     *
     * @param title
     */
    void onLinkClick(String title);
}
