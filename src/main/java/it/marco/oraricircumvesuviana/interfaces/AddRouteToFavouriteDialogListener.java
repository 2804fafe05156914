package it.marco.oraricircumvesuviana.interfaces;

/**
 * which is the index of the item picked in DialogManager.addRouteToFavorite.
 */
public interface AddRouteToFavouriteDialogListener {
    /**
     * Called when route direction is selected
     */
    void onClick(int which);
}
