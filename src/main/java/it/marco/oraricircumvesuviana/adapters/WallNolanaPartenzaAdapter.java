/*
 * Fills a RecyclerView with departures from the NolanaPartenza list set by setPartenzeList. Each
 * row is inflated from item_wall_nolana_partenza and filled by the holder's bindToNolanaPartenza.
 * That method writes the time, the destination and an optional via, then the category name, then
 * either the track or a cancelled marker in the error colour.
 */
package it.marco.oraricircumvesuviana.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.marco.oraricircumvesuviana.Helper;
import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.models.NolanaPartenza;

import java.util.ArrayList;
import java.util.List;

public class WallNolanaPartenzaAdapter extends RecyclerView.Adapter<WallNolanaPartenzaAdapter.NolanaPartenzaViewHolder> {


    private LayoutInflater mInflater;
    private Context mContext;
    private List<NolanaPartenza> mPartenze = new ArrayList<>();

    public WallNolanaPartenzaAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setPartenzeList(List<NolanaPartenza> partenzeList){
        // Kept by reference and followed by a full redraw; getItemCount reads this same list.
        mPartenze = partenzeList;
        notifyDataSetChanged();
    }

    @Override
    public NolanaPartenzaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_wall_nolana_partenza, parent, false);
        return new NolanaPartenzaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NolanaPartenzaViewHolder holder, int position) {
        NolanaPartenza partenza = mPartenze.get(position);
        // The context is passed in so the static holder can read colours and strings without
        // keeping a reference of its own.
        holder.bindToNolanaPartenza(mContext, partenza);
    }

    @Override
    public int getItemCount() {
        return mPartenze.size();
    }



    public static class NolanaPartenzaViewHolder extends RecyclerView.ViewHolder {

        private TextView mInfo;
        private TextView mCategoria;
        private TextView mTrack;
        // The layout's own colours, given back to a row that no longer shows a cancelled run.
        private ColorStateList mInfoColors;
        private ColorStateList mSecondaryColors;

        public NolanaPartenzaViewHolder(View itemView) {
            super(itemView);
            mInfo = (TextView) itemView.findViewById(R.id.text_info);
            mCategoria = (TextView) itemView.findViewById(R.id.text_categoria);
            mTrack = (TextView) itemView.findViewById(R.id.text_track);
            // Read here, before any bind can change them, so the holder keeps the colours defined
            // in the layout.
            mInfoColors = mInfo.getTextColors();
            mSecondaryColors = mTrack.getTextColors();
        }

        public void bindToNolanaPartenza(Context context, NolanaPartenza partenza) {

            StringBuilder info = new StringBuilder();
            info.append(partenza.getOrario());
            info.append(" - ");
            info.append(partenza.getDestinazione());

            // The via part is added only when present; for example time 08:30, destination Dest
            // and no via give "08:30 - Dest".
            if (partenza.getVia() != null)
                info.append(" ").append(partenza.getVia());
            mInfo.setText(info.toString());


            mCategoria.setText(Helper.getCategoriaName(partenza.getCategoria()));

            // Both branches set all three colours and the track text, so nothing from an earlier
            // binding of a reused holder is left behind.
            if(partenza.isSoppresso()){
                int red = ResourcesCompat.getColor(context.getResources(), R.color.error, null);
                mTrack.setTextColor(red);
                mCategoria.setTextColor(red);
                mInfo.setTextColor(red);
                mTrack.setText(context.getString(R.string.soppresso));
            }else {
                mTrack.setTextColor(mSecondaryColors);
                mCategoria.setTextColor(mSecondaryColors);
                mInfo.setTextColor(mInfoColors);
                // A missing track becomes " -", which fills the nolana_partenze_binario format
                // string in place of a track number.
                String binario = partenza.getBinario() == null ? " -" : partenza.getBinario();
                mTrack.setText(context.getString(R.string.nolana_partenze_binario, binario));
            }
        }
    }
}
