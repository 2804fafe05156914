/*
 * Holds one fare read from a JSON object in the constructor. The values are exposed through
 * getters only, so they cannot change after construction. Every field starts as "-" and is
 * replaced by the trimmed string of its key when Utility.checkKey accepts it. Prices stay text,
 * not numbers.
 */
package it.marco.oraricircumvesuviana.models;

import it.marco.oraricircumvesuviana.helpers.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class Tariffa{

    /**
     * These initializers run before the constructor body, so any key that is skipped or not
     * reached keeps "-".
     */
    private String codiceTariffa = "-";
    private String idBiglietto = "-";
    private String prezzoIntegrato = "-";
    private String prezzoAziendale = "-";
    private String testoIntegrato = "-";
    private String testoAziendale = "-";
    private String nome = "-";
    private String nomeTariffa = "-";

    /**
     * Keys are read in a fixed order. A JSONException on one key is printed and ends the reading,
     * so every later field keeps "-" even when its key is present.
     */
    public Tariffa(JSONObject js){

        try {

            // Trimming means a value like " A1 " is stored as "A1"; the same applies to every key
            // below.
            if(Utility.checkKey(js,"codice_tariffa"))
                codiceTariffa = js.getString("codice_tariffa").trim();

            if(Utility.checkKey(js,"id_biglietto"))
                idBiglietto = js.getString("id_biglietto").trim();

            if(Utility.checkKey(js,"prezzo_integrato"))
                prezzoIntegrato = js.getString("prezzo_integrato").trim();

            if(Utility.checkKey(js,"prezzo_aziendale"))
                prezzoAziendale = js.getString("prezzo_aziendale").trim();

            if(Utility.checkKey(js,"testo_integrato"))
                testoIntegrato = js.getString("testo_integrato").trim();

            if(Utility.checkKey(js,"testo_aziendale"))
                testoAziendale = js.getString("testo_aziendale").trim();

            if(Utility.checkKey(js,"nome"))
                nome = js.getString("nome").trim();

            if(Utility.checkKey(js,"nome_tariffa"))
                nomeTariffa = js.getString("nome_tariffa").trim();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getCodiceTariffa() {
        return codiceTariffa;
    }

    public String getIdBiglietto() {
        return idBiglietto;
    }

    public String getPrezzoIntegrato() {
        return prezzoIntegrato;
    }

    public String getPrezzoAziendale() {
        return prezzoAziendale;
    }

    public String getTestoIntegrato() {
        return testoIntegrato;
    }

    public String getTestoAziendale() {
        return testoAziendale;
    }

    public String getNome() {
        return nome;
    }

    public String getNomeTariffa() {
        return nomeTariffa;
    }

    @Override
    public String toString() {
        return "Tariffa{" +
                "codiceTariffa='" + codiceTariffa + '\'' +
                ", idBiglietto='" + idBiglietto + '\'' +
                ", prezzoIntegrato='" + prezzoIntegrato + '\'' +
                ", prezzoAziendale='" + prezzoAziendale + '\'' +
                ", testoIntegrato='" + testoIntegrato + '\'' +
                ", testoAziendale='" + testoAziendale + '\'' +
                ", nome='" + nome + '\'' +
                ", nomeTariffa='" + nomeTariffa + '\'' +
                '}';
    }
}
