/*
 * Lists Fermata stops, one row_fermata row each with the stop's name and time. setFermataList
 * replaces the list and redraws all rows. The view holder looks up both text views once, and
 * onBindViewHolder overwrites them for each position.
 */
package it.marco.oraricircumvesuviana.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.models.Fermata;

import java.util.ArrayList;

public class FermataAdapter extends RecyclerView.Adapter<FermataAdapter.FermataViewHolder> {

    private ArrayList<Fermata> mFermataList;
    private LayoutInflater mInflater;

    public FermataAdapter(Context context) {
        mFermataList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Holds the caller's list by reference rather than copying it, and needs it non-null, since
     * getItemCount calls size on it.
     */
    public void setFermataList(ArrayList<Fermata> fermataList) {
        mFermataList = fermataList;
        notifyDataSetChanged();
    }

    @Override
    public FermataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_fermata, parent, false);
        return new FermataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FermataViewHolder holder, int position) {
        // Both fields are set on every bind, so a recycled row keeps no text from an earlier stop.
        Fermata fermata = mFermataList.get(position);
        holder.mName.setText(fermata.getName());
        holder.mTime.setText(fermata.getTime());
    }

    @Override
    public int getItemCount() {
        return mFermataList.size();
    }

    public static class FermataViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;
        private TextView mTime;

        /**
         * Looks up the name and time views once per row, so binding only has to set their text.
         */
        public FermataViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.text_name);
            mTime = (TextView) itemView.findViewById(R.id.text_time);
        }

    }

}
