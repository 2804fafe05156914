/*
 * Turns station JSON into Stazione objects in two shapes. fromJson reads a compact entry with
 * name, short description, external code and coordinates. fromSchedaStazioneJson reads a detailed
 * station sheet, and fromLocalJson feeds it the first element of the "schedaStazione" array in the
 * bundled asset "stations/<id>.json". Each parser catches JSONException and prints it, so callers
 * get a partly filled or empty object instead of an exception, and fromLocalJson gives null when
 * the exception comes before the sheet is parsed. The detailed parser collects values into locals
 * and copies them onto the instance only once a station id has been read.
 */
package it.marco.oraricircumvesuviana.models;

import android.content.Context;

import it.marco.oraricircumvesuviana.helpers.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stazione{

    /**
     * Key of the station id in the detailed sheet; the compact format read by fromJson uses
     * "cod_stazione" instead.
     */
    public final static String ID_STAZIONE = "id_stazione";

    /**
     * Filled only by fromJson, trimmed; the detailed sheet parser never sets it, so it stays null
     * there.
     */
    private String descrizionebreve;

    public String getDescrizionebreve() {
        return descrizionebreve;
    }

    public void setDescrizionebreve(String descrizionebreve) {
        this.descrizionebreve = descrizionebreve;
    }

    /**
     * Coordinates are kept as the raw JSON strings, untrimmed and unparsed; only fromJson sets
     * them.
     */
    private String lat;
    private String lng;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * Reads keys in a fixed order and stops at the first missing or mistyped one. If "nome_staz"
     * is absent, id is set but every later field keeps its default (null or 0). It always returns
     * a non-null object.
     */
    public static Stazione fromJson(JSONObject json){
        Stazione mStazione = new Stazione();

        try {
            mStazione.setId(json.getInt("cod_stazione"));
            mStazione.setNome(json.getString("nome_staz").trim());
            mStazione.setDescrizionebreve(json.getString("descrizionebreve").trim());
            // The external code arrives as text, so it is trimmed before parsing, e.g. " 42 "
            // becomes 42. Text that is not a number raises NumberFormatException, which the
            // JSONException catch does not handle.
            mStazione.setCodEsterno(Integer.valueOf(json.getString("cod_esterno").trim()));
            mStazione.setLat(json.getString("lat"));
            mStazione.setLng(json.getString("lng"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return mStazione;
    }

    /** Wrapper.
     * Restituisce null se il json non è valido
     * */
    public static Stazione fromLocalJson(Context context, int id){
        // Stays null unless fromSchedaStazioneJson is reached. A missing "schedaStazione" array
        // yields null, and so does an empty one, because getJSONObject(0) then throws
        // JSONException.
        Stazione localSchedaStazione = null;
        JSONObject json;
        try {
            // The asset path is built from the id, e.g. id 15 loads "stations/15.json".
            String json_raw = Utility.loadJSONFromAsset(context, "stations/"+id+".json");
            json = new JSONObject(json_raw);
            JSONArray arr = json.getJSONArray("schedaStazione");
            localSchedaStazione = fromSchedaStazioneJson(arr.getJSONObject(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return localSchedaStazione;
    }

    public static Stazione fromSchedaStazioneJson(JSONObject js){
        Stazione mStazione = new Stazione();

        // Placeholders for keys that Utility.checkKey rejects: -1 for numbers and "-" for text, so
        // a sheet without "fax" shows "-" rather than null.
        int id = -1;
        int codEsterno = -1;
        String nome = "-";
        String indirizzo= "-";
        String telefono= "-";
        String telefono2= "-";
        String fax= "-";
        String email= "-";
        String linkfrct= "-";
        int ascissa = -1;
        int ordinata= -1;
        String codStazGeaced= "-";
        int orarioInvernate= -1;
        int orarioEstivo= -1;
        // The lists start empty, so a sheet with no "tratte" or "servizi" key still gives empty
        // lists, not null, once the id is assigned.
        ArrayList<Tratta_old> tratte = new ArrayList<>();
        ArrayList<Servizio> servizi = new ArrayList<>();

        try {

            if(Utility.checkKey(js, ID_STAZIONE))
                id = js.getInt(ID_STAZIONE);

            if(Utility.checkKey(js, "cod_esterno"))
                codEsterno = js.getInt("cod_esterno");

            if(Utility.checkKey(js, "nome_staz"))
                nome = js.getString("nome_staz");

            if(Utility.checkKey(js, "indirizzo"))
                indirizzo = js.getString("indirizzo");

            if(Utility.checkKey(js, "telefono"))
                telefono = js.getString("telefono");

            if(Utility.checkKey(js, "telefono2"))
                telefono2 = js.getString("telefono2");

            if(Utility.checkKey(js, "fax"))
                fax = js.getString("fax");

            if(Utility.checkKey(js, "email"))
                email = js.getString("email");

            if(Utility.checkKey(js, "linkfrct"))
                linkfrct = js.getString("linkfrct");

            if(Utility.checkKey(js, "ascissa"))
                ascissa = js.getInt("ascissa");

            if(Utility.checkKey(js, "ordinata"))
                ordinata = js.getInt("ordinata");

            if(Utility.checkKey(js, "cod_staz_geaced"))
                codStazGeaced = js.getString("cod_staz_geaced");

            if(Utility.checkKey(js, "orario_invernale"))
                orarioInvernate = js.getInt("orario_invernale");

            if(Utility.checkKey(js, "orario_estivo"))
                orarioEstivo = js.getInt("orario_estivo");

            // Each route entry must hold both "id_tratta" and "nometratta". If one is missing,
            // getInt or getString throws and control jumps to the catch. The assignment block
            // below then never runs, so the whole station comes back with default fields.
            if(Utility.checkKey(js, "tratte")) {
                JSONArray jsarr = js.getJSONArray("tratte");

                for (int i = 0; i < jsarr.length(); i++) {
                    JSONObject jsobj = jsarr.getJSONObject(i);

                    int idTratta = jsobj.getInt("id_tratta");
                    String nomeTratta = jsobj.getString("nometratta");
                    Tratta_old newTratta = Tratta_old.createFromStazione(idTratta, nomeTratta);

                    tratte.add(newTratta);
                }
            }

            if(Utility.checkKey(js, "servizi")) {
                JSONArray jsarr = js.getJSONArray("servizi");

                for (int i = 0; i < jsarr.length(); i++) {
                    // Servizio.fromJson can return null for an entry; such entries are dropped, so
                    // servizi may hold fewer items than the JSON array.
                    Servizio serv = Servizio.fromJson(jsarr.getJSONObject(i));
                    if(serv != null){
                        servizi.add(serv);
                    }
                }
            }

            // assegnamento a mStazione
            if(id != -1){
                // Reached only when id_stazione was read and is not -1. Otherwise the returned
                // object keeps Java defaults: id 0, null strings and null lists, with none of the
                // "-" placeholders.
                mStazione.setId(id);
                mStazione.setCodEsterno(codEsterno);
                mStazione.setNome(nome);
                mStazione.setIndirizzo(indirizzo);
                mStazione.setAscissa(ascissa);
                mStazione.setOrdinata(ordinata);
                mStazione.setTelefono(telefono);
                mStazione.setTelefono2(telefono2);
                mStazione.setFax(fax);
                mStazione.setEmail(email);
                mStazione.setLinkfrct(linkfrct);
                mStazione.setCodStazGeaced(codStazGeaced);
                mStazione.setOrarioInvernale(orarioInvernate);
                mStazione.setOrarioEstivo(orarioEstivo);

                mStazione.setTratte(tratte);
                mStazione.setServizi(servizi);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return mStazione;
    }

    /**
     * Defaults to 0 until a factory sets it; fromSchedaStazioneJson leaves it 0 when the sheet
     * lacks id_stazione.
     */
    private int id;
    private int codEsterno;
    private String nome;
    private String indirizzo;
    private String telefono;
    private String telefono2;
    private String fax;
    private String email;
    private String linkfrct;
    private int ascissa;
    private int ordinata;
    private String codStazGeaced;
    private int orarioInvernale;
    private int orarioEstivo;

    private ArrayList<Tratta_old> tratte;
    private JSONObject jsonObject;
    private ArrayList<Servizio> servizi;

    /**
     * Creates an empty station with all fields at Java defaults; the static factories fill it
     * through the setters.
     */
    public Stazione(){

    }

    public ArrayList<Servizio> getServizi() {
        return servizi;
    }

    public void setServizi(ArrayList<Servizio> servizi) {
        this.servizi = servizi;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public ArrayList<Tratta_old> getTratte() {
        return tratte;
    }

    public void setTratte(ArrayList<Tratta_old> tratte) {
        this.tratte = tratte;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getTelefono2() {
        return telefono2;
    }

    public void setTelefono2(String telefono2) {
        this.telefono2 = telefono2;
    }

    public String getLinkfrct() {
        return linkfrct;
    }

    public void setLinkfrct(String linkfrct) {
        this.linkfrct = linkfrct;
    }

    public int getAscissa() {
        return ascissa;
    }

    public void setAscissa(int ascissa) {
        this.ascissa = ascissa;
    }

    public int getOrdinata() {
        return ordinata;
    }

    public void setOrdinata(int ordinata) {
        this.ordinata = ordinata;
    }

    public String getCodStazGeaced() {
        return codStazGeaced;
    }

    public void setCodStazGeaced(String codStazGeaced) {
        this.codStazGeaced = codStazGeaced;
    }

    public int getOrarioInvernale() {
        return orarioInvernale;
    }

    public void setOrarioInvernale(int orarioInvernale) {
        this.orarioInvernale = orarioInvernale;
    }

    public int getOrarioEstivo() {
        return orarioEstivo;
    }

    public int getCodEsterno() {
        return codEsterno;
    }

    public void setCodEsterno(int codEsterno) {
        this.codEsterno = codEsterno;
    }

    public void setOrarioEstivo(int orarioEstivo) {
        this.orarioEstivo = orarioEstivo;
    }

    @Override
    public String toString() {
        // Omits lat, lng, descrizionebreve and servizi, so those values never appear in this text
        // form.
        return "Stazione{" +
                "ascissa=" + ascissa +
                ", jsonObject=" + jsonObject +
                ", id=" + id +
                ", codEsterno=" + codEsterno +
                ", nome='" + nome + '\'' +
                ", indirizzo='" + indirizzo + '\'' +
                ", telefono='" + telefono + '\'' +
                ", telefono2='" + telefono2 + '\'' +
                ", fax='" + fax + '\'' +
                ", email='" + email + '\'' +
                ", linkfrct='" + linkfrct + '\'' +
                ", ordinata=" + ordinata +
                ", codStazGeaced='" + codStazGeaced + '\'' +
                ", orarioInvernale=" + orarioInvernale +
                ", orarioEstivo=" + orarioEstivo +
                ", tratte=" + tratte +
                '}';
    }
}
