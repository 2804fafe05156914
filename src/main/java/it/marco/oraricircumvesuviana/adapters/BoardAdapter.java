/*
 * Shows Partenza departures in a RecyclerView, one row_partenza_board row each. setPartenze swaps
 * in a new list and redraws every row. onCreateViewHolder inflates a row, and PartenzaViewHolder
 * looks up its three text views once. onBindViewHolder then hands the departure at each position
 * to bindToPartenza.
 */
package it.marco.oraricircumvesuviana.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.models.Partenza;

import java.util.ArrayList;
import java.util.List;

public class BoardAdapter extends RecyclerView.Adapter<BoardAdapter.PartenzaViewHolder> {

    private List<Partenza> mPartenze;
    private LayoutInflater mInflater;

    public BoardAdapter(Context mContext){
        mPartenze = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list object itself, so later edits to it only show after another notify
     * call; a null list would make getItemCount throw.
     */
    public void setPartenze(List<Partenza> partenze){
        mPartenze = partenze;
        notifyDataSetChanged();
    }

    @Override
    public PartenzaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = mInflater.inflate(R.layout.row_partenza_board, parent, false);
        return new PartenzaViewHolder(row);
    }

    @Override
    public void onBindViewHolder(PartenzaViewHolder holder, int position) {
        Partenza partenza = mPartenze.get(position);
        holder.bindToPartenza(partenza);
    }

    @Override
    public int getItemCount() {
        return mPartenze.size();
    }

    public static class PartenzaViewHolder extends RecyclerView.ViewHolder {

        public TextView mTrattaText;
        public TextView mTimeText;
        public TextView mTrainText;

        /**
         * Finds the three views once per row, so rebinding while scrolling only sets text.
         */
        public PartenzaViewHolder(View itemView) {
            super(itemView);
            mTrattaText = (TextView) itemView.findViewById(R.id.text_tratta);
            mTimeText = (TextView) itemView.findViewById(R.id.text_orario);
            mTrainText = (TextView) itemView.findViewById(R.id.text_train);
        }

        /**
         * Writes route, time and train into the row; all three are overwritten on every call, so a
         * recycled row keeps no text from an earlier departure.
         */
        public void bindToPartenza(Partenza item){
            mTrattaText.setText(item.getTratta());
            mTimeText.setText(item.getOrario());
            mTrainText.setText(item.getTreno());
        }

    }

}
