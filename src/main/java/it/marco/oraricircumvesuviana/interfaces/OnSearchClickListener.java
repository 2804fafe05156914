package it.marco.oraricircumvesuviana.interfaces;

import it.marco.oraricircumvesuviana.models.Route;

/**
 * The route is the only input passed for the search.
 */
public interface OnSearchClickListener {
    /**
     * Called when the button cerca in relative card are clicked
     *
     * @param route the route required to scrape data
     */
    void onSearchClick(Route route);
}
