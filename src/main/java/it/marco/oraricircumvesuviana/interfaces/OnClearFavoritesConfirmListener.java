package it.marco.oraricircumvesuviana.interfaces;

/**
 * DialogManager.clearFavorites calls this only after the stored routes are cleared.
 */
public interface OnClearFavoritesConfirmListener {
    /**
     * Called when users confirm that wants clear the favorite's list
     */
    void onClearFavoritesConfirm();
}
