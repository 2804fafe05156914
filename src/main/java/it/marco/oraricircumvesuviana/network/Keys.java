/*
 * Holds the string names used to read fields from the JSON replies, plus one query parameter name
 * used by Endpoints. Parser reaches the reply envelopes through KEY_CIRCUM_DRIIN, KEY_FERMATE,
 * KEY_LE_SOLUZIONI, KEY_SOLUZIONI, KEY_STAZIONI and KEY_SCHEDA_STAZIONE. Several constants share
 * one value, and several mirror a constant in Endpoints. Changing the text of one copy leaves its
 * twin unchanged, which splits a request from the reply field it expects.
 */
package it.marco.oraricircumvesuviana.network;

/**
 * Contains only static constants, read through the class name, as in Keys.KEY_ID_STAZIONE.
 */
public final class Keys {

    /**
     * KEY_ID, KEY_STATION_ID and KEY_TRATTA_ID all equal "id", and KEY_NAME equals
     * KEY_TRATTA_NAME. Separate constant names therefore do not mean separate JSON fields.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    /**
     * "nome" and "name" are different strings, so a reply that uses one is not matched by the
     * constant for the other.
     */
    public static final String KEY_NOME = "nome";

    /**
     * The numbered keys come in fixed sets: suffixes 1 to 3 for the mezzo, nota, tratta and
     * nummezzo groups, and 1 to 2 for the cambio groups. Each numbered field is reached through
     * its own constant rather than by building the name at run time.
     */
    public static final String KEY_COD_PARTENZA = "codpartenza";
    public static final String KEY_COD_ARRIVO = "codarrivo";
    public static final String KEY_STAZ_PARTENZA = "stazpartenza";
    public static final String KEY_STAZ_ARRIVO = "stazarrivo";
    public static final String KEY_ORA_PARTENZA = "orapartenza";
    public static final String KEY_ORA_ARRIVO = "oraarrivo";
    public static final String KEY_DURATA_VIAGGIO_MINUTI = "durataviaggiominuti";
    public static final String KEY_DURATA_VIAGGIO = "durataviaggio";
    public static final String KEY_COD_STAZ_CAMBIO_1 = "codstazcambio1";
    public static final String KEY_COD_STAZ_CAMBIO_2 = "codstazcambio2";
    public static final String KEY_STAZ_CAMBIO_1 = "stazcambio1";
    public static final String KEY_STAZ_CAMBIO_2 = "stazcambio2";
    public static final String KEY_ORA_PARTENZA_CAMBIO_1 = "orapartenzacambio1";
    public static final String KEY_ORA_ARRIVO_CAMBIO_1 = "oraarrivocambio1";
    public static final String KEY_ORA_PARTENZA_CAMBIO_2 = "orapartenzacambio2";
    public static final String KEY_ORA_ARRIVO_CAMBIO_2 = "oraarrivocambio2";
    public static final String KEY_MEZZO_1 = "mezzo1";
    public static final String KEY_MEZZO_2 = "mezzo2";
    public static final String KEY_MEZZO_3 = "mezzo3";
    public static final String KEY_NOTA_MEZZO_1 = "notamezzo1";
    public static final String KEY_NOTA_MEZZO_2 = "notamezzo2";
    public static final String KEY_NOTA_MEZZO_3 = "notamezzo3";
    public static final String KEY_NOTA_MEZZO_IN_EVIDENZA_1 = "notamezzoinevidenza1";
    public static final String KEY_NOTA_MEZZO_IN_EVIDENZA_2 = "notamezzoinevidenza2";
    public static final String KEY_NOTA_MEZZO_IN_EVIDENZA_3 = "notamezzoinevidenza3";
    /**
     * KEY_COD_TRATTA_n has an underscore before tratta, while KEY_TIPO_TRATTA_n and
     * KEY_NOME_TRATTA_n do not. Each value must match the reply's spelling exactly.
     */
    public static final String KEY_COD_TRATTA_1 = "cod_tratta1";
    public static final String KEY_COD_TRATTA_2 = "cod_tratta2";
    public static final String KEY_COD_TRATTA_3 = "cod_tratta3";
    public static final String KEY_TRATTA_1 = "tratta1";
    public static final String KEY_TRATTA_2 = "tratta2";
    public static final String KEY_TRATTA_3 = "tratta3";
    public static final String KEY_TIPO = "tipo";
    public static final String KEY_NUM_MEZZO_1 = "nummezzo1";
    public static final String KEY_NUM_MEZZO_2 = "nummezzo2";
    public static final String KEY_NUM_MEZZO_3 = "nummezzo3";
    public static final String KEY_TIPO_TRATTA_1 = "tipotratta1";
    public static final String KEY_TIPO_TRATTA_2 = "tipotratta2";
    public static final String KEY_TIPO_TRATTA_3 = "tipotratta3";
    public static final String KEY_NOME_TRATTA_1 = "nometratta1";
    public static final String KEY_NOME_TRATTA_2 = "nometratta2";
    public static final String KEY_NOME_TRATTA_3 = "nometratta3";
    public static final String KEY_NOMETRATTA = "nometratta";
    /**
     * KEY_FERMATE is lowercase "fermate", which parsePartenzeResponse reads inside the first
     * circumDriin element. Endpoints.FERMATE is "Fermate", a different key that fermateResponse
     * uses for the outer array.
     */
    public static final String KEY_FERMATE = "fermate";
    public static final String KEY_TRATTA_FERMATA_ID_STAZIONE = "id_stazione";
    public static final String KEY_NUM_CAMBI = "num_cambi";
    public static final String KEY_FASCIA_ORARIA = "fasciaoraria";
    public static final String KEY_TITOLOVIAGGIO = "titoloviaggio";
    public static final String KEY_ORA_IN_TXT = "ora_in_txt";
    public static final String KEY_PREZZO_INTEGRATO = "prezzo_integrato";
    public static final String KEY_TESTO_INTEGRATO = "testo_integrato";
    public static final String KEY_PREZZO_AZIENDALE = "prezzo_aziendale";
    public static final String KEY_TESTO_AZIENDALE = "testo_aziendale";
    public static final String KEY_PARTENZA = "partenza";

    /**
     * Same value as KEY_ID and KEY_TRATTA_ID.
     */
    public static final String KEY_STATION_ID = "id";
    public static final String KEY_CODICE_ESTERNO = "cod_esterno";
    public static final String KEY_COD_STAZIONE = "cod_stazione";

    public static final String KEY_TRATTA_ID = "id";
    public static final String KEY_TRATTA_NAME = "name";
    public static final String KEY_FERMATE_TRATTA = "fermateTratta";
    /**
     * Same text as Endpoints.STAZIONI, which the station request sends as v. parseStazioniResponse
     * reads the station array at the top level under this key.
     */
    public static final String KEY_STAZIONI = "stazioni";

    public static final String KEY_RISPOSTA_DATI = "risposta_dati";

    public static final String KEY_NOME_TARIFFA = "nome_tariffa";
    public static final String KEY_TIPO_TARIFFA = "desc_tariffa_abb";
    public static final String KEY_PREZZO = "prezzo";
    public static final String KEY_PPN = "ppn";
    public static final String KEY_SPPN = "sppn";

    /**
     * Lowercase "soluzioni" is read by both fermateResponse and parseOrariResponse inside the
     * first element of their envelope array. It is a different string from Endpoints.SOLUZIONI
     * ("Soluzioni") and from "LeSoluzioni".
     */
    public static final String KEY_SOLUZIONI = "soluzioni";
    public static final String KEY_DISTANZA = "distanza";
    public static final String KEY_ASCISSA = "ascissa";
    public static final String KEY_TRATTE = "tratte";

    public static final String KEY_TARIFFE = "tariffe";
    public static final String KEY_TARIFFA = "tariffa";

    public static final String KEY_NOME_STAZ = "nome_staz";
    public static final String KEY_TELEFONO = "telefono";
    public static final String KEY_TELEFONO_2 = "telefono2";
    public static final String KEY_FAX = "fax";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_LINKFRCT = "linkfrct";
    public static final String KEY_TIC_NAME = "ticName";
    public static final String KEY_INDIRIZZO = "indirizzo";
    public static final String KEY_NOTE = "note";
    public static final String KEY_SERVIZI = "servizi";
    public static final String KEY_ID_SERVIZIO = "id_servizio";
    public static final String KEY_ICONA = "icona";
    public static final String KEY_DESC_SERVIZIO = "desc_servizio";
    public static final String KEY_ORARIO_INVERNALE = "orario_invernale";
    public static final String KEY_ORARIO_ESTIVO = "orario_estivo";

    /**
     * Equals the literal prefix parsePartenzeResponse uses to build indice1, indice2 and so on.
     * Changing this value alone would not change that lookup.
     */
    public static final String KEY_INDICE = "indice";
    public static final String KEY_ID_TRATTA = "id_tratta";
    public static final String KEY_LAT = "lat";
    public static final String KEY_LNG = "lng";
    public static final String KEY_DESC_TARIFFA_ABB = "desc_tariffa_abb";       // same as KEY_TIPO_TARIFFA
    public static final String KEY_DESC_TARIFFA_COMPL = "desc_tariffa_compl";
    public static final String KEY_CODICE_TARIFFA = "codice_tariffa";

    public static final String KEY_OPERATORE = "operatore";
    public static final String KEY_ORDINATA = "ordinata";
    public static final String KEY_F_ATTIVA = "f_attiva";
    public static final String KEY_COD_STAZ_GEACED = "cod_staz_geaced";

    /**
     * Used by Endpoints.schedaStazione as a query parameter name, so this value appears in the
     * request URL rather than being read from a reply.
     */
    public static final String KEY_ID_STAZIONE = "idStazione";
    /**
     * Same text as Endpoints.SCHEDA_STAZIONE. The request sends it as r and v, and
     * schedaStazioneResponse reads the reply array under it.
     */
    public static final String KEY_SCHEDA_STAZIONE = "schedaStazione";
    public static final String KEY_ID_SESSIONE = "idsessione";
    public static final String KEY_COD_MEZZO = "cod_mezzo";
    public static final String KEY_DATA_PRIMA_RICH = "data_prima_rich";
    public static final String KEY_DATA_ULTIMA_RICH = "data_ultima_rich";

    /**
     * These two repeat Endpoints.LE_SOLUZIONI and Endpoints.CIRCUM_DRIIN. The request sends the
     * name and Parser reads the reply's top-level array under it, so both copies must keep the
     * same text.
     */
    public static final String KEY_LE_SOLUZIONI = "LeSoluzioni";
    public static final String KEY_CIRCUM_DRIIN = "circumDriin";
    public static final String KEY_ID_BIGLIETTO = "id_biglietto";
    public static final String KEY_VESUVIANA = "vesuviana";


}
