/*
 * Builds the request URLs for the timetable, station, stop and fare services as plain strings, and
 * makes no network call. Each public builder fills a map of query parameters and passes it to
 * generateEndpoint, together with a base and three fixed l, r and v values. When the base is one
 * of the two remote config keys, generateEndpoint replaces it with the URL returned by the
 * RemoteConfigManager singleton. That URL is read when the builder is called, so the result
 * reflects whatever the manager returns at that moment.
 */
package it.marco.oraricircumvesuviana.network;

import it.marco.oraricircumvesuviana.firebase.RemoteConfigManager;
import it.marco.oraricircumvesuviana.helpers.DateTime;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Endpoints {

    /**
     * ricercaTariffe uses this base directly. It is not a config key, so generateEndpoint passes
     * it through unchanged.
     */
    public static final String URL_UNICO_CAMPANIA = "http://www.unicocampania.it/webservices_app/index.php";
    public static final String LE_SOLUZIONI = "LeSoluzioni";

    public static final String PARAM_BIGL = "bigl";
    /**
     * These three carry their own '=' because generateEndpoint puts the value straight after them.
     * The other PARAM_ and key names are map keys, and the loop adds the '=' for those.
     */
    public static final String PARAM_L = "l=";
    public static final String PARAM_R = "r=";
    public static final String PARAM_V = "v=";

    public static final String PARAM_COD_MEZZO = "codmezzo";
    public static final String PARAM_COD_TRATTA = "codtratta";

    public static final String PARAM_COM_A = "comA";
    public static final String PARAM_COM_B = "comB";
    public static final String PARAM_PARTENZA = "partenza";
    public static final String PARAM_ARRIVO = "arrivo";
    public static final String PARAM_T = "t";

    public static final String SCHEDA_STAZIONE = "schedaStazione";
    public static final String CIRCUM_DRIIN = "circumDriin";

    //PARAMETERS
    public static final String ID_STAZIONE_PARTENZA = "idStazionePartenza";
    public static final String ID_STAZIONE_ARRIVO = "idStazioneArrivo";
    public static final String IT = "it";
    public static final String SOLUZIONI = "Soluzioni";
    public static final String ELENCO_ALIAS_STAZIONI = "elencoAliasStazioni";
    public static final String STAZIONI = "stazioni";
    public static final String FERMATE = "Fermate";

    /**
     * These are not URLs but names of remote config entries. generateEndpoint's switch matches
     * these exact strings and swaps in the value RemoteConfigManager returns.
     */
    public static final String URL_ORARIO_DINAMICO = "url_orario_dinamico";
    public static final String URL_ORARIO_STATICO = "url_orario_statico";
    public static final String DATA_PARTENZA = "dataPartenza";
    public static final String ORA_PARTENZA = "oraPartenza";
    public static final String MIN_PARTENZA = "minPartenza";
    public static final String ID_TRATTA = "idTratta";
    public static final String CODICE_STAZIONE = "codice_stazione";
    public static final String CODICE_ESTERNO = "codice_esterno";


    public static final String CHAR_QUESTION = "?";
    public static final String CHAR_AMEPERSAND = "&";


    /**
     * Queries the dynamic service for solutions between two station ids from the given date and
     * time. The date is formatted by DateTime.shortDate, and the hour and minute are sent as
     * separate integers. The result looks like base?l=it&r=Soluzioni&v=LeSoluzioni& followed by
     * the five parameters.
     */
    public static String orari(int idStazionePartenza, int idStazioneArrivo, DateTime dataPartenza, int oraPartenza, int minutiPartenza) {

        Map<String, String> params = new HashMap<String,String>();
        params.put(ID_STAZIONE_PARTENZA, String.valueOf(idStazionePartenza));
        params.put(ID_STAZIONE_ARRIVO, String.valueOf(idStazioneArrivo));
        params.put(DATA_PARTENZA, dataPartenza.shortDate());
        params.put(ORA_PARTENZA, String.valueOf(oraPartenza));
        params.put(MIN_PARTENZA, String.valueOf(minutiPartenza));

        // HashMap iteration order is unspecified, so the five parameters may follow the fixed l, r
        // and v part in any order.
        return generateEndpoint(URL_ORARIO_DINAMICO, params, IT, SOLUZIONI, LE_SOLUZIONI);
    }

    public static String ProssimePartenze(int idTratta, int codiceStazione, int codiceEsterno) {
        Map<String, String> params = new HashMap<String,String>();
        params.put(ID_TRATTA, String.valueOf(idTratta));
        params.put(CODICE_STAZIONE, String.valueOf(codiceStazione));
        params.put(CODICE_ESTERNO, String.valueOf(codiceEsterno));

        // Uses the static base and circumDriin for both r and v. Parser.parsePartenzeResponse
        // reads the reply's top-level array under that same name.
        return generateEndpoint(URL_ORARIO_STATICO, params, IT, CIRCUM_DRIIN, CIRCUM_DRIIN);
    }

    public static String gerUrlStazioni() {

        // An empty map still makes generateEndpoint add the "?". The loop then appends nothing, so
        // the URL ends with the "&" left after v=stazioni.
        Map<String, String> params = new HashMap<String,String>();

        return generateEndpoint(URL_ORARIO_DINAMICO, params, IT, ELENCO_ALIAS_STAZIONI, STAZIONI);
    }

    public static String schedaStazione(int idStazione) {

        Map<String, String> params = new HashMap<String,String>();
        params.put(Keys.KEY_ID_STAZIONE, String.valueOf(idStazione));

        // Passes "1" as the l value instead of IT, so the query starts
        // ?l=1&r=schedaStazione&v=schedaStazione&.
        return generateEndpoint(URL_ORARIO_STATICO, params, "1", SCHEDA_STAZIONE, SCHEDA_STAZIONE);
    }

    public static String ricercaTariffe() {

        String url = URL_UNICO_CAMPANIA + "/tariffe/tariffa";

        // With null params and null l, r and v, nothing is appended. The result is exactly
        // URL_UNICO_CAMPANIA followed by /tariffe/tariffa, with no query string.
        return generateEndpoint(url, null, null, null, null);
    }

    public static String fermate(int codMezzo, int codTratta, String partenza, String arrivo) {

        Map<String, String> params = new HashMap<String,String>();
        params.put("varj", "1");
        params.put(PARAM_COD_MEZZO, String.valueOf(codMezzo));
        params.put(PARAM_COD_TRATTA, String.valueOf(codTratta));
        // If partenza or arrivo is null, StringBuilder writes the text null for it.
        params.put(PARAM_PARTENZA, partenza);
        params.put(PARAM_ARRIVO, arrivo);
        params.put("id", "0");

        return generateEndpoint(URL_ORARIO_DINAMICO, params, IT, FERMATE, FERMATE);
    }

    /**
     * Writes the base, then "?" only when params is not null, then each non-null l, r and v pair
     * followed by "&". Last come the map entries as key=value, joined by "&" with none after the
     * final one. Keys and values are written exactly as given.
     */
    private static String generateEndpoint(String base, Map<String, String> params, String valueL, String valueR, String valueV) {

        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getIstance();

        // remote config keys are resolved to their configured URLs, anything else is used as is
        switch (base) {
            case URL_ORARIO_DINAMICO:
                base = remoteConfigManager.getUrlOrarioDinamico();
                break;
            case URL_ORARIO_STATICO:
                base = remoteConfigManager.getUrlOrarioStatico();
                break;
        }

        StringBuilder sb = new StringBuilder().append(base);

        // The "?" depends only on params. If l, r or v were given with a null map, they would
        // follow the base with no separator, so callers pass a map whenever they pass those
        // values.
        if (params != null) {
            sb.append(CHAR_QUESTION);
        }

        if (valueL != null) {
            sb.append(PARAM_L + valueL + CHAR_AMEPERSAND);
        }

        if (valueR != null) {
            sb.append(PARAM_R + valueR + CHAR_AMEPERSAND);
        }

        if (valueV != null) {
            sb.append(PARAM_V + valueV + CHAR_AMEPERSAND);
        }

        if (params != null) {
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();

                sb.append(entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
                // Checking hasNext before appending keeps the separator off the end of the
                // parameter list.
                if (iter.hasNext()) {
                    sb.append(CHAR_AMEPERSAND);
                }
            }
        }

        return sb.toString();
    }


}
