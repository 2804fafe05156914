/*
 * Callback fired once data has been fetched from the database.
 */
package it.marco.oraricircumvesuviana.interfaces;

public interface DatabaseListener  {

    /**
     * Database listener
     */
    void onDataFetch();
}
