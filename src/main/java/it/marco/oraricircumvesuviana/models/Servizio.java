package it.marco.oraricircumvesuviana.models;

import it.marco.oraricircumvesuviana.helpers.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service offered at a station, from the "servizi" list of its card.
 */
public class Servizio {

    private String descr;

    private Servizio(String descr) {
        this.descr = descr;
    }

    /**
     * Returns null when the entry has no id or no description.
     */
    public static Servizio fromJson(JSONObject json) {
        try {
            if (Utility.checkKey(json, "id_servizio") && Utility.checkKey(json, "desc_servizio")) {
                return new Servizio(json.getString("desc_servizio").trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDescr() {
        return descr;
    }
}
