/*
 * Lists Partenza departures, one row_partenza row each with train, route and time. setPartenzeList
 * keeps the given list and redraws all rows. onBindViewHolder passes the route through
 * Utility.upperCaseAllFirst before showing it, while train and time are shown unchanged.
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

public class PartenzaAdapter extends RecyclerView.Adapter<PartenzaAdapter.PartenzaViewHolder> {

    private ArrayList<Partenza> partenzeList;
    private LayoutInflater mInflater;

    public PartenzaAdapter(Context context) {
        partenzeList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list by reference; a null list would make getItemCount throw.
     */
    public void setPartenzeList(ArrayList<Partenza> partenzeList) {
        this.partenzeList = partenzeList;
        notifyDataSetChanged();
    }

    @Override
    public PartenzaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_partenza, parent, false);
        return new PartenzaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PartenzaViewHolder holder, int position) {
        Partenza partenza = partenzeList.get(position);
        holder.mTreno.setText(partenza.getTreno());
        // Only the shown text is reformatted; the route value inside the Partenza is left as it
        // was.
        holder.mTratta.setText(Utility.upperCaseAllFirst(partenza.getTratta()));
        holder.mOrario.setText(partenza.getOrario());
    }

    @Override
    public int getItemCount() {
        return partenzeList.size();
    }

    public static class PartenzaViewHolder extends RecyclerView.ViewHolder {

        private TextView mTreno;
        private TextView mTratta;
        private TextView mOrario;

        public PartenzaViewHolder(View itemView) {
            super(itemView);
            mTreno = (TextView) itemView.findViewById(R.id.text_treno);
            mTratta = (TextView) itemView.findViewById(R.id.tratta);
            // The time goes into the view with id corsa and the route into the view with id
            // tratta.
            mOrario = (TextView) itemView.findViewById(R.id.corsa);
        }

    }

}
