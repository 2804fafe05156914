/*
 * Parses every route in the tratte.json asset into a map keyed by id, built once on the first
 * getInstance call and reused afterwards. StationsManager reads this map to turn each station's
 * route indexes into names, so this data is loaded before any station.
 */
package it.marco.oraricircumvesuviana.manager;

import android.content.Context;

import it.marco.oraricircumvesuviana.helpers.Logger;
import it.marco.oraricircumvesuviana.helpers.Utility;
import it.marco.oraricircumvesuviana.models.Tratta;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TratteManager {

    private static TratteManager instance;
    private HashMap<Integer, Tratta> tratte;

    private Logger log = new Logger(StationsManager.class.getSimpleName());

    private TratteManager(Context context) {
        tratte = fromAssets(context);
    }

    public static TratteManager getInstance(Context context) {
        if (instance == null) {
            instance = new TratteManager(context);
        }
        return instance;
    }

    public HashMap<Integer, Tratta> getTratte() {
        return tratte;
    }

    /**
     * Each array element becomes a Tratta, and a repeated id keeps the last one. On a
     * JSONException parsing stops and the routes read so far are returned, so a malformed file
     * yields a partial or empty map instead of an error.
     */
    private HashMap<Integer, Tratta> fromAssets(Context context) {
        HashMap<Integer, Tratta> tratte = new HashMap<>();

        try {
            JSONObject obj = new JSONObject(Utility.loadJSONFromAsset(context, "tratte.json"));
            JSONArray array = obj.getJSONArray("tratte");

            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Tratta tratta = Tratta.fromJson(json);

                tratte.put(tratta.getId(), tratta);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tratte;
    }

}
