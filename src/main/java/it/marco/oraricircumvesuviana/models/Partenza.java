/*
 * A departure decoded from one string of fields separated by "--": train, route and an optional
 * time.
 */
package it.marco.oraricircumvesuviana.models;

import android.util.Log;

public class Partenza {

    private String treno;
    private String tratta;
    private String orario;

    public Partenza() {
    }

    /**
     * For example, "A12--R3--08:05" gives train A12, route R3 and time 08:05, and "A12--R3" gives
     * time "N.D.". "A12" has no second token, so it logs a warning and returns null. With four or
     * more tokens the time is also "N.D." and the extra tokens are ignored.
     */
    public static Partenza fromString(String indice) {
        Partenza partenza;
        try {
            String[] tokens = indice.split("--");
            String orario = (tokens.length == 3) ? tokens[2] : "N.D.";

            partenza = new Partenza();
            partenza.setTreno(tokens[0]);
            partenza.setTratta(tokens[1]);
            partenza.setOrario(orario);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.w("Partenza Model", "Impossibile effettuare il parsing di '" + indice + "'");
            partenza = null;
        }

        return partenza;
    }

    public String getTreno() {
        return treno;
    }

    public void setTreno(String treno) {
        this.treno = treno;
    }

    public String getTratta() {
        return tratta;
    }

    public void setTratta(String tratta) {
        this.tratta = tratta;
    }

    public String getOrario() {
        return orario;
    }

    public void setOrario(String orario) {
        this.orario = orario;
    }

    @Override
    public String toString() {
        return "Treno: " + treno + " | Tratta: " + tratta + " | Orario: " + this.getOrario();
    }
}
