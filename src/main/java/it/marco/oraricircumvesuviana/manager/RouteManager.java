/*
 * Keeps the list of favourite routes in memory and mirrors it to preferences as one JSON string
 * through SharedPreferencesManager. Every mutator writes the whole list back right after changing
 * it. getRoutes reloads from preferences first, so separate instances see each other's saved
 * changes.
 */
package it.marco.oraricircumvesuviana.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.marco.oraricircumvesuviana.models.Route;

import java.util.ArrayList;

public class RouteManager {

    private SharedPreferencesManager mSharedPreferencesManager;
    private ArrayList<Route> mRoutes;

    /**
     * Loads saved routes at once, so the list already matches storage when create returns.
     */
    private RouteManager(Context context) {
        mSharedPreferencesManager = SharedPreferencesManager.create(context);
        mRoutes = new ArrayList<>();
        loadRoutes();
    }

    public static RouteManager create(Context context) {
        return new RouteManager(context);
    }

    public void addRoute(Route route) {
        // The whole list is rewritten on each add, not just the new entry, and duplicates are not
        // filtered.
        mRoutes.add(route);
        storeRoute();
    }


    private void loadRoutes() {
        Gson gson = new Gson();
        String jsonRoutes = mSharedPreferencesManager.loadRoutes();
        // With nothing saved the list stays empty rather than null, so addRoute and clear work on
        // first use.
        if (jsonRoutes != null) {
            mRoutes = gson.fromJson(jsonRoutes, new TypeToken<ArrayList<Route>>() {
            }.getType());
        }
    }

    public void storeRoute() {
        Gson gson = new Gson();
        // Gson writes the list as a JSON array, e.g. two routes become "[{...},{...}]".
        String jsonRoute = gson.toJson(mRoutes);
        mSharedPreferencesManager.saveRoutes(jsonRoute);
    }

    public void update(ArrayList<Route> routes) {
        // Replaces the list with the caller's object before saving, so later changes the caller
        // makes to it also reach this instance.
        mRoutes = routes;
        storeRoute();
    }

    public ArrayList<Route> getRoutes() {
        // Reloading discards the in-memory list in favour of storage, which picks up writes from
        // other instances such as the one clearFavorites uses.
        loadRoutes();
        return mRoutes;
    }


    public void clear() {
        mRoutes.clear();
        storeRoute();
    }

}
