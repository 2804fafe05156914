/*
 * Holds the fare array taken from a response's risposta_dati.tariffe object; create is the only
 * way to build one.
 */
package it.marco.oraricircumvesuviana.manager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TariffaManager {

    private JSONArray tariffe;

    private TariffaManager(JSONArray tariffe) {
        this.tariffe = tariffe;
    }

    public static TariffaManager create(JSONObject unicoResponse) {
        JSONArray tariffe = new JSONArray();
        try {
            JSONObject jsonObject = unicoResponse.getJSONObject("risposta_dati").getJSONObject("tariffe");
            JSONArray sppn = jsonObject.getJSONArray("sppn");
            // The sppn array is used when it is non-empty, otherwise ppn; if any key is missing
            // the exception is printed and the empty array is kept, giving zero fares.
            if (sppn.length() > 0) {
                tariffe = sppn;
            } else {
                tariffe = jsonObject.getJSONArray("ppn");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new TariffaManager(tariffe);
    }
}
