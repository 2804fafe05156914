/*
 * Loads the station list once from the bundled stations.json asset and attaches to each station
 * the names of its routes, taken from TratteManager. It then serves lookups by id and by name,
 * plus a list of names sorted ignoring case. getInstance builds one shared instance on its first
 * call, and its constructor runs initStations. initStations resets the name map and name list
 * before getVesuvianaStations fills them and the id map. Every lookup reads those three
 * structures, so each reflects what the last load put there.
 */
package it.marco.oraricircumvesuviana.manager;

import android.content.Context;

import com.google.firebase.crash.FirebaseCrash;

import it.marco.oraricircumvesuviana.exceptions.NullStationException;
import it.marco.oraricircumvesuviana.helpers.Logger;
import it.marco.oraricircumvesuviana.helpers.Utility;
import it.marco.oraricircumvesuviana.models.Station;
import it.marco.oraricircumvesuviana.models.Tratta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationsManager {

    private static StationsManager instance = null;
    /**
     * Keyed by display name, so a later station with the same name replaces the earlier one here
     * while both stay in the id map and the name list.
     */
    private HashMap<String, Station> namesMap;
    private HashMap<Integer, Station> stations;
    private ArrayList<String> stationsNameList;

    private Logger log = new Logger(StationsManager.class.getSimpleName());

    private StationsManager(Context context) {
        if (stations == null) {
            initStations(context);
        }
    }

    public static StationsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StationsManager(context);
        }
        return instance;
    }

    public HashMap<Integer, Station> getStations() {
        return stations;
    }

    public void setStations(HashMap<Integer, Station> stations) {
        this.stations = stations;
    }

    /**
     * If the id map was never set, get throws a NullPointerException that is reported and leaves
     * station null, so a missing map and an unknown id both end in NullStationException carrying
     * the id.
     */
    public Station getStationById(int id) throws NullStationException {
        Station station = null;

        try {
            station = getStations().get(id);
        } catch (NullPointerException e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

        if (station == null) {
            throw new NullStationException(id);
        }

        return station;
    }

    public Station getStationByName(String name) {
        return namesMap.get(name);
    }

    /**
     * Exact, case-sensitive comparison over the id map's stations, independent of namesMap,
     * checking each station until the first match.
     */
    public boolean isNameValid(String name) {
        boolean valid = false;

        for (Map.Entry<Integer, Station> s : stations.entrySet()) {
            Station station = s.getValue();

            if (station.getName().equals(name)) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    public ArrayList<String> getStationsNameList() {
        return stationsNameList;
    }

    /**
     * Fresh name structures are created before loading, so a second call replaces the names
     * instead of appending to them; the id map is replaced only when parsing finishes and
     * setStations runs.
     */
    public void initStations(Context context) {
        namesMap = new HashMap<>();
        stationsNameList = new ArrayList<>();

        getVesuvianaStations(context);
    }

    public void getVesuvianaStations(Context context) {
        // TratteManager loads tratte.json on its first use; a route index absent from that map
        // makes get return null, and getName then throws a NullPointerException, which this method
        // does not catch.
        HashMap<Integer, Tratta> trattaHashMap = TratteManager.getInstance(context).getTratte();
        HashMap<Integer, Station> stations = new HashMap<>();

        try {
            JSONObject obj = new JSONObject(Utility.loadJSONFromAsset(context, "stations.json"));
            JSONArray array = obj.getJSONArray("vesuviana");

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonStation = array.getJSONObject(i);
                Station station = Station.fromJson(jsonStation);

                ArrayList<Tratta> tratte = new ArrayList<>();
                JSONArray jsonTratte = jsonStation.getJSONArray("tratte");
                for (int j = 0; j < jsonTratte.length(); j++) {
                    int index = jsonTratte.getInt(j);
                    String name = trattaHashMap.get(index).getName();
                    tratte.add(new Tratta(index, name));
                }

                station.setTratte(tratte);
                stations.put(station.getId(), station);
                namesMap.put(station.getName(), station);
                stationsNameList.add(station.getName());
            }

            setStations(stations);
            // Sorting ignores case, so for example "pompei" sorts before "Portici".
            Collections.sort(stationsNameList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return (o1.compareToIgnoreCase(o2));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
