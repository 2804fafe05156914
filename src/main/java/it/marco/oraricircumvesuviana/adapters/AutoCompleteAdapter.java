/*
 * Supplies station suggestions for auto-complete fields: create keeps the Context, and each
 * stations call fetches the station name list from the StationsManager singleton and wraps it in a
 * new ArrayAdapter with the item_auto_complete row layout.
 */
package it.marco.oraricircumvesuviana.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.manager.StationsManager;

import java.util.ArrayList;

public class AutoCompleteAdapter {

    private Context mContext;

    private AutoCompleteAdapter(Context context) {
        mContext = context;
    }

    public static AutoCompleteAdapter create(Context context){
        return new AutoCompleteAdapter(context);
    }

    public ArrayAdapter<String> stations(){
        ArrayList<String> stations = StationsManager.getInstance(mContext).getStationsNameList();
        return new ArrayAdapter<>(mContext, R.layout.item_auto_complete, stations);
    }

}
