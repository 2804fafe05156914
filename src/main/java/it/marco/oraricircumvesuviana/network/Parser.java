/*
 * Turns the raw text replies of the services built in Endpoints into model lists or a JSON object.
 * Each parser removes the first and last character of the reply and parses the rest with org.json.
 * It then takes an array named like the request's envelope and reads its first element, or reads
 * the items of a top-level array. The list parsers catch JSONException, print it and return what
 * they collected so far. schedaStazioneResponse instead passes the exception on to its caller.
 */
package it.marco.oraricircumvesuviana.network;

import it.marco.oraricircumvesuviana.models.Fermata;
import it.marco.oraricircumvesuviana.models.Partenza;
import it.marco.oraricircumvesuviana.models.Soluzione;
import it.marco.oraricircumvesuviana.models.Stazione;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

    /**
     * Returns true only for a present key whose value is not JSON null, so an explicit null counts
     * as missing. A null object also gives false.
     */
    public static boolean contains(JSONObject jsonObject, String key) {
        return jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }

    public static ArrayList<Partenza> parsePartenzeResponse(String response) {

        ArrayList<Partenza> partenze = new ArrayList<>();
        // the response is wrapped in one extra character on each side
        String result = response.substring(1,response.length() - 1);

        if (result != null || result.length() > 0) {
            try {
                JSONObject object = new JSONObject(result);

                JSONArray array = object.getJSONArray(Keys.KEY_CIRCUM_DRIIN);
                JSONObject obj = array.getJSONObject(0);
                JSONObject param = obj.getJSONObject(Keys.KEY_FERMATE);

                // dim counts every entry in the object, not only the indice ones.
                int dim = param.length();

                // Probes indice1 up to indice(dim-1) and skips any key that is absent. With four
                // entries it tries indice1, indice2 and indice3, and indice0 is never read.
                for (int i = 1; i < dim; i++) {
                    String key = "indice" + String.valueOf(i);
                    if (param.has(key)) {
                        // Entries for which fromString returns null are skipped instead of being
                        // added.
                        Partenza partenza = Partenza.fromString(param.getString(key));

                        if (partenza != null)
                            partenze.add(partenza);
                    }

                }
            }catch (JSONException e) {
                // After a failure the returned list holds only the departures parsed before it.
                e.printStackTrace();
            }
        }

        return partenze;
    }

    public static ArrayList<Fermata> fermateResponse(String response) {

        ArrayList<Fermata> fermateArrayList = new ArrayList<>();
        JSONArray lista;

        try {

            // Null and empty replies return the empty list before reaching substring, which would
            // otherwise throw.
            if (response == null || response.isEmpty()) {
                return fermateArrayList;
            }

            String result = response.substring(1,response.length() - 1);

            JSONObject object = new JSONObject(result);
            // The envelope here is the capitalised "Fermate" from Endpoints.FERMATE, not the
            // lowercase Keys.KEY_FERMATE.
            JSONArray journeys = object.getJSONArray(Endpoints.FERMATE);
            JSONObject obj = journeys.getJSONObject(0);

            // Only the first envelope element's soluzioni array is read; any further elements are
            // ignored.
            lista = obj.getJSONArray(Keys.KEY_SOLUZIONI);

            for (int i = 0; i< lista.length(); i++) {
                JSONObject item = lista.getJSONObject(i);
                fermateArrayList.add(Fermata.fromJson(item));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fermateArrayList;
    }

    public static ArrayList<Soluzione> parseOrariResponse(String response) {

        ArrayList<Soluzione> soluzioniArrayList = new ArrayList<>();
        JSONArray lista;

        try {

            if (response == null || response.isEmpty()) {
                return soluzioniArrayList;
            }

            String result = response.substring(1,response.length() - 1);

            JSONObject object = new JSONObject(result);
            // Only the first element of the LeSoluzioni array is read, and each item of its
            // soluzioni array becomes one Soluzione.
            JSONArray journeys = object.getJSONArray(Keys.KEY_LE_SOLUZIONI);
            JSONObject obj = journeys.getJSONObject(0);

            lista = obj.getJSONArray(Keys.KEY_SOLUZIONI);

            for (int i = 0; i< lista.length(); i++) {
                JSONObject item = lista.getJSONObject(i);
                soluzioniArrayList.add(Soluzione.fromJson(item));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return soluzioniArrayList;
    }

    public static ArrayList<Stazione> parseStazioniResponse(String response) {

        ArrayList<Stazione> stazioniList = new ArrayList<>();
        // There is no null or empty guard before substring here, unlike fermateResponse and
        // parseOrariResponse, so the reply must have at least two characters.
        String result = response.substring(1, response.length() - 1);

        if (result != null || result.length() > 0) {

            try {

                JSONObject object;
                JSONArray jsonArray;

                object = new JSONObject(result);
                // The station array sits at the top level of the unwrapped reply, not inside an
                // envelope array.
                jsonArray = object.getJSONArray(Keys.KEY_STAZIONI);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject json = jsonArray.getJSONObject(i);

                    Stazione stazione = Stazione.fromJson(json);
                    stazioniList.add(stazione);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return stazioniList;
    }

    /**
     * Returns null for a null or empty reply. Otherwise it returns the first element of the
     * schedaStazione array, and any parse failure is thrown to the caller rather than printed.
     */
    public static JSONObject schedaStazioneResponse(String response) throws JSONException {

        JSONObject obj = null;

        if (response == null || response.length() <= 0) {
            return obj;
        }

        String result = response.substring(1,response.length() - 1);

        JSONObject object = new JSONObject(result);
        JSONArray journeys = object.getJSONArray(Keys.KEY_SCHEDA_STAZIONE);
        obj = journeys.getJSONObject(0);

        return obj;
    }

}
