/*
 * Lists NolanaPartenza departures. Each row shows the destination with an optional via, the time,
 * and a category name from Helper. It also has an info area that shows either a cancelled label or
 * the platform text, and hides when neither applies. setNolanaPartenzeList copies the given items
 * into the adapter's own list, so later changes to the caller's list don't reach the rows.
 */
package it.marco.oraricircumvesuviana.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.marco.oraricircumvesuviana.Helper;
import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.models.NolanaPartenza;

import java.util.ArrayList;

public class NolanaPartenzaAdapter extends RecyclerView.Adapter<NolanaPartenzaAdapter.NolanaPartenzaViewHolder> {

    /**
     * Created once in the constructor and afterwards only cleared and refilled, never replaced.
     */
    private ArrayList<NolanaPartenza> mPartenze;
    private LayoutInflater mInflater;
    /**
     * Kept to format the platform string resource while binding.
     */
    private Context mContext;

    public NolanaPartenzaAdapter(Context context) {
        mPartenze = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setNolanaPartenzeList(ArrayList<NolanaPartenza> nolanaPartenze) {
        // Clearing first drops all old departures; the new ones are then copied in, not kept by
        // reference.
        mPartenze.clear();
        mPartenze.addAll(nolanaPartenze);
        notifyDataSetChanged();
    }

    @Override
    public NolanaPartenzaAdapter.NolanaPartenzaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_nolana_partenza, parent, false);
        return new NolanaPartenzaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NolanaPartenzaAdapter.NolanaPartenzaViewHolder holder, int position) {

        NolanaPartenza partenza = mPartenze.get(position);

        // With a destination D and via V the row reads "D V"; a null via leaves just D.
        String treno = partenza.getDestinazione();

        if (partenza.getVia() != null) {
            treno += " " + partenza.getVia();
        }

        holder.mTreno.setText(treno);
        holder.mOrario.setText(partenza.getOrario());
        holder.mCategoria.setText(Helper.getCategoriaName(partenza.getCategoria()));

        boolean isSoppresso = partenza.isSoppresso();

        // Cancelled takes priority over the platform: a cancelled train that also has a platform
        // shows only the cancelled label. Both labels get their visibility set each time the area
        // is shown, so a recycled row never keeps the other one visible.
        if (isSoppresso || partenza.getBinario() != null) {

            if (isSoppresso) {
                holder.mSoppresso.setVisibility(View.VISIBLE);
                holder.mBinario.setVisibility(View.GONE);
                Log.d("adapter", "if (isSoppresso)");
            } else {
                // Fills the nolana_partenze_binario format string with the platform value.
                String binario = mContext.getString(R.string.nolana_partenze_binario, partenza.getBinario());
                holder.mBinario.setText(binario);
                holder.mBinario.setVisibility(View.VISIBLE);
                holder.mSoppresso.setVisibility(View.GONE);
            }

            holder.mInfoPartenza.setVisibility(View.VISIBLE);
        } else {
            // Neither cancelled nor with a platform, so the whole info area is hidden.
            holder.mInfoPartenza.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mPartenze.size();
    }

    public static class NolanaPartenzaViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mInfoPartenza;
        private TextView mTreno;
        private TextView mOrario;
        private TextView mCategoria;
        private TextView mBinario;
        private TextView mSoppresso;

        public NolanaPartenzaViewHolder(View itemView) {
            super(itemView);
            mInfoPartenza = (RelativeLayout) itemView.findViewById(R.id.relative_info_partenza);
            mTreno = (TextView) itemView.findViewById(R.id.tratta);
            mOrario = (TextView) itemView.findViewById(R.id.text_orario);
            mCategoria = (TextView) itemView.findViewById(R.id.text_categoria);
            mBinario = (TextView) itemView.findViewById(R.id.text_binario);
            mSoppresso = (TextView) itemView.findViewById(R.id.text_soppresso);
        }

    }

}
