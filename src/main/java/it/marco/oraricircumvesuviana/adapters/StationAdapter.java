/*
 * Shows a list of station names in a RecyclerView, one row_station row each. The list comes in
 * through setStationeList. On every bind the row's name is resolved to an id through
 * StationsManager. A tap on the row then opens that station's details through Navigation, except
 * for id 44, which only shows a long Toast.
 */
package it.marco.oraricircumvesuviana.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.helpers.Navigation;
import it.marco.oraricircumvesuviana.manager.StationsManager;

import java.util.ArrayList;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<String> mStations = new ArrayList<>();

    public StationAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setStationeList(ArrayList<String> stations) {
        // The caller's list is kept by reference, not copied, and the whole list is redrawn; later
        // changes to it appear only after another notify.
        this.mStations = stations;
        notifyDataSetChanged();
    }

    @Override
    public StationAdapter.StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.row_station, parent, false);
        return new StationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final StationAdapter.StationViewHolder holder, int position) {
        final String station = mStations.get(position);
        // The id is looked up once per bind, so the click listener below captures the id for the
        // row's current name; a recycled row gets a new listener with its own id.
        final int stationId = StationsManager.getInstance(mContext).getStationByName(station).getId();
        holder.mStationName.setText(station);
        holder.mRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stationId == 44)
                    Toast.makeText(mContext, "Per la stazione Villa Regina non sono presenti informazioni!", Toast.LENGTH_LONG).show();
                else
                    Navigation.create(mContext).toStationDetails(stationId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStations.size();
    }

    public static class StationViewHolder extends RecyclerView.ViewHolder {

        private TextView mStationName;
        private RelativeLayout mRelative;

        public StationViewHolder(View itemView) {
            super(itemView);
            mStationName = (TextView) itemView.findViewById(R.id.text_station_name);
            mRelative = (RelativeLayout) itemView.findViewById(R.id.relative_station);

        }
    }
}
