/*
 * One stop on a train's run: the vehicle code, the station name and the time as text, read from
 * the JSON keys cod_mezzo, nome_staz and ora_in_txt.
 */
package it.marco.oraricircumvesuviana.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Fermata {

    private int code;
    private String name;
    private String time;

    private Fermata(int code, String name, String time) {
        this.code = code;
        this.name = name;
        this.time = time;
    }

    /**
     * If any of the three keys is missing, or cod_mezzo is not an int, the exception is printed
     * and null is returned, so callers must check for null; no partly filled Fermata is ever
     * produced.
     */
    public static Fermata fromJson(JSONObject jsonObject) {
        Fermata fermata = null;

        try {
            int code = jsonObject.getInt("cod_mezzo");
            String name = jsonObject.getString("nome_staz");
            String time = jsonObject.getString("ora_in_txt");

            fermata = new Fermata(code, name, time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fermata;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "Fermata{" +
                "code=" + code +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
