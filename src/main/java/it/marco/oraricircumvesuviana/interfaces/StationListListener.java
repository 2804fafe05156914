/*
 * Callback receiving the integer id of the clicked station name.
 */
package it.marco.oraricircumvesuviana.interfaces;

public interface StationListListener {
    void onStationNameClick(int id);
}
