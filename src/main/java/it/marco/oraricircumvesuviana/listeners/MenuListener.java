/*
 * Callback the menu uses to signal that an update has finished.
 */
package it.marco.oraricircumvesuviana.listeners;

public interface MenuListener {

    /**
     * Menu listener
     */
    void onUpdateFinish();

}
