/*
 * An immutable id-name pair; fromJson builds it from one JSON object and throws JSONException when
 * "id" or "name" is missing or "id" cannot be read as an int.
 */
package it.marco.oraricircumvesuviana.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A line, as listed in the "tratte.json" asset.
 */
public class Tratta {

    private int id;
    private String name;

    public Tratta(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Tratta fromJson(JSONObject json) throws JSONException {
        return new Tratta(json.getInt("id"), json.getString("name"));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Tratta{id=" + id + ", name='" + name + "'}";
    }
}
