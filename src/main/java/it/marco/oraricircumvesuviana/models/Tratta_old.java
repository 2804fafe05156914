/*
 * Describes a route by its code and name, with a route label and a type that may be absent, and
 * can pass between Android components as a Parcelable. create fills all four fields;
 * createFromStazione and the public two-argument constructor set only name and code, leaving
 * tratta and tipo null. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, tratta, nome, cod, tipo, or values land in the wrong fields. getFermate uses cod to
 * load the route's stops from assets and returns them in reverse file order.
 */
package it.marco.oraricircumvesuviana.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.marco.oraricircumvesuviana.helpers.Utility;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tratta_old implements android.os.Parcelable{

    private String tratta, nome, tipo;
    private int cod;

    public static Tratta_old create(String tratta, String nome, int cod, String tipo){
        return new Tratta_old(tratta, nome, cod, tipo);
    }

    private Tratta_old(String tratta, String nome, int cod, String tipo) {
        this.tratta = tratta;
        this.nome = nome;
        this.cod = cod;
        this.tipo = tipo;
    }

    /**
     * Usato nella vista della stazione, dove la tratta ha solo nome e id
     * @return Tratta_old
     */
    public static Tratta_old createFromStazione(int idTratta, String nomeTratta){
        return new Tratta_old(nomeTratta, idTratta);
    }

    /**
     * Leaves tratta and tipo null; getTratta and getTipo then return null for routes built here.
     */
    public Tratta_old(String nome, int cod){
        this.nome = nome;
        this.cod = cod;
    }

    public String getTratta() {
        return tratta;
    }

    public String getNome() {
        return nome;
    }

    public int getCod() {
        return cod;
    }

    public String getTipo() {
        return tipo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // The write order here fixes the read order in the Parcel constructor below; adding a
            // field means adding it at the same position in both.
            dest.writeString(this.tratta);
            dest.writeString(this.nome);
            dest.writeInt(this.cod);
            dest.writeString(this.tipo);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Null strings survive the round trip,
     * because Parcel.writeString and readString carry null.
     */
    protected Tratta_old(Parcel in) {
        this.tratta = in.readString();
        this.nome = in.readString();
        this.cod = in.readInt();
        this.tipo = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel; newArray only allocates,
     * leaving every slot null.
     */
    public static final Parcelable.Creator<Tratta_old> CREATOR = new Parcelable.Creator<Tratta_old>() {
        @Override
        public Tratta_old createFromParcel(Parcel source) {
            return new Tratta_old(source);
        }

        @Override
        public Tratta_old[] newArray(int size) {
            return new Tratta_old[size];
        }
    };

    /** Wrapper.
     * Legge le fermate della tratta dal json locale
     * */
    public ArrayList<TrattaFermata> getFermate(Context context) {
        ArrayList<TrattaFermata> mFermate = new ArrayList<>();
        JSONObject json;

        int id = this.getCod();

        try {
            // The asset path comes from the route code, e.g. cod 3 loads "tratte/3.json".
            String json_raw = Utility.loadJSONFromAsset(context, "tratte/" + id + ".json");
            json = new JSONObject(json_raw);
            JSONArray arr = json.getJSONArray("fermateTratta");

            for (int i = 0; i < arr.length(); i++) {
                TrattaFermata item = TrattaFermata.fromJson(arr.getJSONObject(i));
                mFermate.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // inverte l'ordine delle fermate
        Collections.reverse(mFermate);

        // With stops A, B, C in the file the result is C, B, A. After a JSONException partway
        // through, the stops parsed so far are still returned, also reversed.
        return mFermate;
    }

    @Override
    public String toString() {
        return "Tratta_old{" +
                "cod=" + cod +
                ", tratta='" + tratta + '\'' +
                ", nome='" + nome + '\'' +
                ", tipo='" + tipo + '\'' +
                '}';
    }
}
