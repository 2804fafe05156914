/*
 * Callback receiving the fetched stations as a map keyed by Integer.
 */
package it.marco.oraricircumvesuviana.interfaces;

import it.marco.oraricircumvesuviana.models.Station;

import java.util.HashMap;

public interface FetchStationsListener {
    void onFinished(HashMap<Integer,Station> stations);
}
