/*
 * One row of a departures table parsed with jsoup: destination, via, category, time, platform and
 * whether the train is cancelled. fromRow reads the td cells by position and stores their text as
 * it appears. A via or platform cell holding only a non-breaking space becomes null.
 */
package it.marco.oraricircumvesuviana.models;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NolanaPartenza {

    private String binario;
    private String destinazione;
    private String categoria;
    private String orario;
    private String via;
    private boolean soppresso;

    public NolanaPartenza(String binario, String categoria, String destinazione, String orario, String via, boolean soppresso) {
        this.binario = binario;
        this.categoria = categoria;
        this.destinazione = destinazione;
        this.orario = orario;
        this.via = via;
        this.soppresso = soppresso;
    }

    /**
     * Cells are read as 0 destination, 1 via, 2 category, 3 time and 4 platform. A row with fewer
     * than four cells, or fewer than five when not cancelled, makes cols.get throw
     * IndexOutOfBoundsException, which reaches the caller.
     */
    public static NolanaPartenza fromRow(Element row, boolean soppresso) {
        Elements cols = row.select("td");

        String destinazione = cols.get(0).text();
        String via = null;
        // A cell whose text is exactly a non-breaking space counts as empty, so via stays null.
        if (!cols.get(1).text().equals("\u00A0")) {
            via = cols.get(1).text();
        }
        String categoria = cols.get(2).text();
        String orario = cols.get(3).text();

        String binario = null;
        // For a cancelled train the fifth cell is never read, so binario is always null and a row
        // with only four cells is accepted.
        if (!soppresso) {
            if (!cols.get(4).text().equals("\u00A0")) {
                binario = cols.get(4).text();
            }
        }

        return new NolanaPartenza(binario, categoria, destinazione, orario, via, soppresso);
    }

    public String getBinario() {
        return binario;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getDestinazione() {
        return destinazione;
    }

    public String getOrario() {
        return orario;
    }

    public boolean isSoppresso() {
        return soppresso;
    }

    public String getVia() {
        return via;
    }

    @Override
    public String toString() {
        return "NolanaPartenza{" +
                "binario='" + binario + '\'' +
                ", destinazione='" + destinazione + '\'' +
                ", via='" + via + '\'' +
                ", categoria='" + categoria + '\'' +
                ", orario='" + orario + '\'' +
                ", soppresso=" + soppresso +
                '}';
    }
}
