/*
 * Holds a station with its ids, names and coordinates. It is created either from a JSON object by
 * fromJson or by Firebase from stored data through the accessors. Firebase ignores stored
 * properties this class lacks and leaves the tratte list out of serialization.
 */
package it.marco.oraricircumvesuviana.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Oggetto che rappresenta una stazione.
 * Serializzabile su firebase
 */
@IgnoreExtraProperties
public class Station {

    private int id;
    private int codEsterno;
    private String name;
    private Double lat;
    private Double lng;
    private String fullName;
    private String ticName;

    /**
     * Excluded on both the field and its getter, so Firebase neither writes nor reads this list.
     * It is set only through setTratte.
     */
    @Exclude
    private ArrayList<Tratta> tratte;

    @Override
    public String toString() {
        return "Station{" +
                "id=" + id +
                ", codEsterno=" + codEsterno +
                ", name='" + name + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", fullName='" + fullName + '\'' +
                ", ticName='" + ticName + '\'' +
                ", tratte=" + tratte +
                '}';
    }

    /**
     * Crea una stazione a partire da un oggetto JSON.
     *
     * @param jsonObject - Rappresenta un oggetto JSON
     * @return una stazione pronta da essere usata
     */
    public static Station fromJson(JSONObject jsonObject) {

        // Keys are read in order, so a missing or mistyped key skips the later setters while the
        // station is still returned.
        Station station = new Station();
        try {
            station.setId(jsonObject.getInt("id"));
            station.setName(jsonObject.getString("name"));
            station.setTicName(jsonObject.getString("ticName"));
            // Coordinates are read as text and converted. A non-numeric value throws
            // NumberFormatException, which the JSONException catch does not handle.
            station.setLat(Double.valueOf(jsonObject.getString("lat")));
            station.setLng(Double.valueOf(jsonObject.getString("lng")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return station;
    }

    /**
     * codEsterno and fullName have no setter here, and fromJson never reads them, so they stay 0
     * and null for stations built that way.
     */
    public int getCodEsterno() {
        return codEsterno;
    }

    public String getFullName() {
        return this.fullName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Exclude
    public ArrayList<Tratta> getTratte() {
        return tratte;
    }

    public void setTratte(ArrayList<Tratta> tratte) {
        this.tratte = tratte;
    }

    public String getTicName() {
        return ticName;
    }

    public void setTicName(String ticName) {
        this.ticName = ticName;
    }
}
