/*
 * Checked exception whose message names the station id or name that could not be retrieved.
 */
package it.marco.oraricircumvesuviana.exceptions;

public class NullStationException extends Exception {

    public NullStationException(int id) {
        super("Impossible retrive Station for id: " + id);
    }

    public NullStationException(String name) {
        super("Impossible retrive Station for name: " + name);
    }
}
