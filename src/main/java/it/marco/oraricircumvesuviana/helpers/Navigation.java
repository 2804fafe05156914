/*
 * Starts screens from a held Context. One method opens StationDetailsActivity with the station id
 * as an extra under Constant.EXTRA_STATION_ID. The other opens any activity class with no extras.
 */
package it.marco.oraricircumvesuviana.helpers;

import android.content.Context;
import android.content.Intent;

import it.marco.oraricircumvesuviana.activities.StationDetailsActivity;

public class Navigation {

    private Context mContext;

    public Navigation(Context context) {
        this.mContext = context;
    }

    public static Navigation create(Context context) {
        return new Navigation(context);
    }

    public void toStationDetails(int stationId) {
        Intent intent = new Intent(mContext, StationDetailsActivity.class);
        // The id travels under Constant.EXTRA_STATION_ID, so the receiving activity must read that
        // same key.
        intent.putExtra(Constant.EXTRA_STATION_ID, stationId);
        mContext.startActivity(intent);
    }

    public void toActivity(Class<?> cls){
        Intent intent = new Intent(mContext, cls);
        mContext.startActivity(intent);
    }

}
