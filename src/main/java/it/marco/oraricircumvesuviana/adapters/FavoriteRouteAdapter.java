/*
 * Lists saved routes with at most one selected row. Each row shows departure, arrival and time,
 * plus a search icon that passes the route to the OnSearchClickListener and is shown only when the
 * route has a time. mItemSelected holds the selected position or -1. onBindViewHolder turns it
 * into the row's activated state, and setItemSelected, clearSelection and removeItemSelected
 * change it.
 */
package it.marco.oraricircumvesuviana.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.interfaces.OnSearchClickListener;
import it.marco.oraricircumvesuviana.models.Route;

import java.util.ArrayList;

public class FavoriteRouteAdapter extends RecyclerView.Adapter<FavoriteRouteAdapter.FavoriteRouteViewHolder> {

    private ArrayList<Route> mRoutes;
    private LayoutInflater mInflater;
    /**
     * Selected position, or -1 for none; the constructor starts it at -1.
     */
    private int mItemSelected;
    private OnSearchClickListener mSearchClickListener;

    public FavoriteRouteAdapter(Context context, OnSearchClickListener searchClickListener) {
        mRoutes = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mSearchClickListener = searchClickListener;
        setNoItemSelected();
    }

    public void setFavoriteRouteList(ArrayList<Route> routes) {
        mRoutes = routes;
        notifyDataSetChanged();
    }

    public Route getRoute(int position) {
        return mRoutes.get(position);
    }

    @Override
    public FavoriteRouteAdapter.FavoriteRouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_favorite_route, parent, false);
        return new FavoriteRouteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoriteRouteViewHolder holder, int position) {

        Route route = mRoutes.get(position);
        holder.setOnSearchClickListener(route, mSearchClickListener);
        holder.mDepartureStation.setText("Da: " + route.getDepartureStation());
        holder.mArrivalStation.setText("A: " + route.getArrivalStation());

        // A route without a time gets its search icon hidden, so no search can start from that
        // row.
        if (route.hasTime()) {
            holder.mTime.setText("Orario: " + route.getTime());
            holder.mSearch.setVisibility(View.VISIBLE);
        } else {
            holder.mTime.setText("Orario: -");
            holder.mSearch.setVisibility(View.GONE);
        }

        // Activation is set on every bind, so a recycled row never keeps another position's
        // highlight.
        if (mItemSelected != -1) {          // qualcosa e' stato selezionato
            holder.itemView.setActivated(mItemSelected == position);
        } else {
            holder.itemView.setActivated(false);
        }

    }

    @Override
    public int getItemCount() {
        return mRoutes.size();
    }

    /**
     * Deletes the selected route, animates its removal, clears the selection and returns the
     * adapter's own list for the caller to keep. A selection must be set first, since remove(-1)
     * on an ArrayList throws.
     */
    public ArrayList<Route> removeItemSelected(){
        mRoutes.remove(mItemSelected);
        notifyItemRemoved(mItemSelected);
        setNoItemSelected();
        return mRoutes;
    }

    /**
     * Stores the position and redraws only that row, whose next bind marks it activated.
     */
    public void setItemSelected(int position){
        mItemSelected = position;
        notifyItemChanged(position);
    }

    /**
     * Unlike setNoItemSelected, this also redraws all rows, so the highlighted one is turned off.
     */
    public void clearSelection(){
        setNoItemSelected();
        notifyDataSetChanged();
    }

    /**
     * Resets the marker without any notify; clearSelection pairs it with a full redraw.
     */
    public void setNoItemSelected() {
        mItemSelected = -1;
    }

    public static class FavoriteRouteViewHolder extends RecyclerView.ViewHolder {

        private TextView mDepartureStation;
        private TextView mArrivalStation;
        private TextView mTime;
        private ImageView mSearch;

        public FavoriteRouteViewHolder(View itemView) {
            super(itemView);
            mDepartureStation = (TextView) itemView.findViewById(R.id.text_station_departure);
            mArrivalStation = (TextView) itemView.findViewById(R.id.text_station_arrival);
            mTime = (TextView) itemView.findViewById(R.id.text_time);
            mSearch = (ImageView) itemView.findViewById(R.id.image_search);
        }

        /**
         * Attached on every bind, so the icon of a recycled row reports the route that row now
         * shows.
         */
        public void setOnSearchClickListener(final Route route, final OnSearchClickListener searchClickListener){
            mSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchClickListener.onSearchClick(route);
                }
            });
        }

    }

}
