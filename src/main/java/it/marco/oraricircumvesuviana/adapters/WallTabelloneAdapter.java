/*
 * Lists departures for the station board in a RecyclerView. setPartenze replaces the Partenza list
 * and redraws everything. Each item_wall_tabellone row shows the departure time and the route,
 * with the route prefixed by the to string.
 */
package it.marco.oraricircumvesuviana.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.helpers.Utility;
import it.marco.oraricircumvesuviana.models.Partenza;

import java.util.ArrayList;
import java.util.List;

public class WallTabelloneAdapter extends RecyclerView.Adapter<WallTabelloneAdapter.TabelloneViewHolder> {

    private final LayoutInflater mInflater;
    private final Context mContex;
    /**
     * Starts empty, so the list can be drawn with no rows before setPartenze is called.
     */
    private List<Partenza> mPartenze = new ArrayList<>();

    public WallTabelloneAdapter(Context context) {

        this.mInflater = LayoutInflater.from(context);
        mContex = context;
    }

    public void setPartenze(List<Partenza> partenzeList) {
        mPartenze = partenzeList;
        notifyDataSetChanged();
    }

    @Override
    public TabelloneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_wall_tabellone, parent, false);
        return new TabelloneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TabelloneViewHolder holder, int position) {
        Partenza partenza = mPartenze.get(position);
        // The adapter's context goes along with the call because the holder is static and needs it
        // to read R.string.to.
        holder.bindToPartenza(mContex, partenza);
    }

    @Override
    public int getItemCount() {
        return mPartenze.size();
    }

    public static class TabelloneViewHolder extends RecyclerView.ViewHolder {

        private TextView mInfo;
        private TextView mTime;

        public TabelloneViewHolder(View itemView) {
            super(itemView);

            mInfo = (TextView) itemView.findViewById(R.id.text_info);
            mTime = (TextView) itemView.findViewById(R.id.text_time);
        }


        public void bindToPartenza(Context context, Partenza partenza) {
            mTime.setText(partenza.getOrario());
            // The resource text is joined straight to the route, so any space between them must be
            // part of the string; the route is passed through Utility.upperCaseAllFirst before
            // display.
            mInfo.setText(context.getString(R.string.to) + Utility.upperCaseAllFirst(partenza.getTratta()));
        }
    }
}
