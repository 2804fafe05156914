/*
 * Lists travel solutions (Soluzione); each row shows departure and arrival times, trip duration,
 * the first vehicle's number and notes, and up to two change stations. Tapping a row sends its
 * Soluzione to the OnSoluzioneClickListener. onBindViewHolder reads only getMezzo1 and shows each
 * note block only when its text is not empty. It hides the whole change section and rebuilds it
 * from getNumCambi, so a row reused for another solution shows no leftover changes.
 */
package it.marco.oraricircumvesuviana.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.interfaces.OnSoluzioneClickListener;
import it.marco.oraricircumvesuviana.models.Mezzo;
import it.marco.oraricircumvesuviana.models.Soluzione;

import java.util.ArrayList;

public class SoluzioneAdapter extends RecyclerView.Adapter<SoluzioneAdapter.SoluzioneViewHolder> {

    /**
     * Held by reference once setSoluzioniList is called; it starts empty so no rows appear before
     * data arrives.
     */
    private ArrayList<Soluzione> soluzioniList;
    private OnSoluzioneClickListener mListener;
    private LayoutInflater mInflater;

    public SoluzioneAdapter(Context context, OnSoluzioneClickListener listener) {
        soluzioniList = new ArrayList<>();
        mListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    public void setSoluzioniList(ArrayList<Soluzione> soluzioniList) {
        this.soluzioniList = soluzioniList;
        notifyDataSetChanged();
    }

    @Override
    public SoluzioneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_soluzione, parent, false);
        return new SoluzioneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SoluzioneViewHolder holder, int position) {

        Soluzione soluzione = soluzioniList.get(position);
        // Only the first vehicle is shown, even for solutions with changes.
        Mezzo mezzo = soluzione.getMezzo1();

        // Rebinding the listener keeps a tap on a recycled row tied to the solution it now
        // displays.
        holder.setOnClickListener(soluzione, mListener);
        holder.mOrarioPartenza.setText(soluzione.getOraPartenza());
        holder.mOrarioArrivo.setText(soluzione.getOraArrivo());
        holder.mDurataViaggio.setText(soluzione.getDurataViaggio());
        // The vehicle number is turned into text with String.valueOf before it is shown.
        holder.mTreno.setText(String.valueOf(mezzo.getNumMezzo()));
        String notaMezzo1 = mezzo.getNotaMezzo();
        String notaMezzoEvidenza = mezzo.getNotaMezzoInEvidenza();

        // Both notes must be non-null, since isEmpty is called on them directly. Each block's
        // visibility is set both ways, so a recycled row never keeps another solution's notes
        // visible.
        if (!notaMezzoEvidenza.isEmpty()) {
            holder.mNoteMezzoEvidenza1.setText(notaMezzoEvidenza);
            holder.mNoteMezzoEvidenza1.setVisibility(View.VISIBLE);
        } else {
            holder.mNoteMezzoEvidenza1.setVisibility(View.GONE);
        }

        // The plain note shows or hides its whole container, not just the text view.
        if (!notaMezzo1.isEmpty()) {
            holder.mNoteMezzoRelative.setVisibility(View.VISIBLE);
            holder.mNotaMezzo1.setText(notaMezzo1);
        } else {
            holder.mNoteMezzoRelative.setVisibility(View.GONE);
        }

        int numCambi = soluzione.getNumCambi();

        // le righe riciclate possono avere ancora i cambi della soluzione precedente
        holder.mCambioLabel.setVisibility(View.GONE);
        holder.mCambio1Relative.setVisibility(View.GONE);
        holder.mCambio2Relative.setVisibility(View.GONE);

        // Example: numCambi 0 leaves the label and both change rows hidden; 1 shows the label and
        // the first change; 2 shows the label and both changes.
        if (numCambi != 0) {
            holder.mCambioLabel.setVisibility(View.VISIBLE);
            if (numCambi >= 1) {
                holder.mCambio1Relative.setVisibility(View.VISIBLE);
                // getCambio1 is read only when the count says there is at least one change, and
                // getCambio2 only when it is exactly 2.
                holder.mCambio1.setText(soluzione.getCambio1().getStazCambio());
            }
            if (numCambi == 2) {
                holder.mCambio2Relative.setVisibility(View.VISIBLE);
                holder.mCambio2.setText(soluzione.getCambio2().getStazCambio());
            }
        }

    }

    @Override
    public int getItemCount() {
        return soluzioniList.size();
    }

    public static class SoluzioneViewHolder extends RecyclerView.ViewHolder {

        private View mItemView;
        private TextView mOrarioPartenza;
        private TextView mOrarioArrivo;
        private TextView mDurataViaggio;
        private TextView mTreno;
        private TextView mNotaMezzo1;
        private TextView mNoteMezzoEvidenza1;
        private RelativeLayout mNoteMezzoRelative;
        private RelativeLayout mCambioLabel;
        private RelativeLayout mCambio1Relative;
        private TextView mCambio1;
        private RelativeLayout mCambio2Relative;
        private TextView mCambio2;


        /**
         * Looks up every view once and starts the note and change blocks hidden. onBindViewHolder
         * sets each of these visibilities again on every bind, so these starting values matter
         * only before the first bind.
         */
        public SoluzioneViewHolder(View itemView) {
            super(itemView);

            mOrarioPartenza = (TextView) itemView.findViewById(R.id.orario_partenza);
            mOrarioArrivo = (TextView) itemView.findViewById(R.id.orario_arrivo);
            mDurataViaggio = (TextView) itemView.findViewById(R.id.durata_viaggio);
            mTreno = (TextView) itemView.findViewById(R.id.text_treno);
            mNotaMezzo1 = (TextView) itemView.findViewById(R.id.text_nota_mezzo_1);
            mNoteMezzoEvidenza1 = (TextView) itemView.findViewById(R.id.text_nota_mezzo_evidenza_1);
            mNoteMezzoRelative = (RelativeLayout) itemView.findViewById(R.id.relative_note_mezzo_1);

            mNoteMezzoEvidenza1.setVisibility(View.GONE);
            mNoteMezzoRelative.setVisibility(View.GONE);

            mCambioLabel = (RelativeLayout) itemView.findViewById(R.id.relative_label_cambio);
            mCambioLabel.setVisibility(View.GONE);

            mCambio1Relative = (RelativeLayout) itemView.findViewById(R.id.relative_cambio_1);
            mCambio1 = (TextView) itemView.findViewById(R.id.text_cambio_1);

            mCambio1Relative.setVisibility(View.GONE);

            mCambio2Relative = (RelativeLayout) itemView.findViewById(R.id.relative_cambio_2);
            mCambio2 = (TextView) itemView.findViewById(R.id.text_cambio_2);

            mCambio2Relative.setVisibility(View.GONE);
        }

        /**
         * Wraps the given solution in a new listener on each bind; a tap on the row calls
         * onSoluzioneClick with it.
         */
        public void setOnClickListener(final Soluzione soluzione, final OnSoluzioneClickListener listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSoluzioneClick(soluzione);
                }
            });
        }

    }

}
