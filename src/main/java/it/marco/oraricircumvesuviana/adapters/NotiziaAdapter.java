/*
 * Lists news Info items; each row shows a publication-date subtitle and the title, and a tap
 * passes the item's link to the OnLinkClickListener. Titles of items dated today are bold. To
 * decide this, onBindViewHolder parses the item's date and today's short date through DateTime and
 * compares them. If parsing fails, it falls back to normal weight.
 */
package it.marco.oraricircumvesuviana.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.helpers.DateTime;
import it.marco.oraricircumvesuviana.interfaces.OnLinkClickListener;
import it.marco.oraricircumvesuviana.models.Info;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotiziaAdapter extends RecyclerView.Adapter<NotiziaAdapter.NotiziaViewHolder> {

    private Context mContext;
    private List<Info> mNotizie;
    private LayoutInflater mInflater;
    private OnLinkClickListener mOnLinkClickListener;

    public NotiziaAdapter(Context context, OnLinkClickListener onLinkClickListener) {
        mContext = context;
        mNotizie = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mOnLinkClickListener = onLinkClickListener;
    }

    public void setNotizieList(List<Info> notizie) {
        mNotizie = notizie;
        notifyDataSetChanged();
    }

    @Override
    public NotiziaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_notizia, parent, false);
        return new NotiziaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotiziaViewHolder holder, int position) {

        Info info = mNotizie.get(position);

        // aggiungo all'elemento il sottotitolo con la data di pubblicazione
        holder.mDate.setText(mContext.getString(R.string.notizie_date_pubblication, info.getDate()));
        holder.mTitle.setText(info.getTitle());
        // Replaces the click listener on each bind, so a recycled row opens the link of the item
        // it now shows.
        holder.setOnClickListener(info.getLink(), mOnLinkClickListener);

        try {

            Date infoDate = DateTime.fromString(info.getDate()).getDate();
            // Today is formatted as a short date string and parsed back with the same DateTime
            // parser, so both Dates come out of one parser and can be compared directly.
            Date currentDate = DateTime.fromString(DateTime.create().shortDate()).getDate();

            // The weight is set in both branches, because a recycled row may still carry a bold
            // title from another item.
            if (currentDate.compareTo(infoDate) == 0){
                holder.mTitle.setTypeface(null, Typeface.BOLD);
            }
            else {
                holder.mTitle.setTypeface(null, Typeface.NORMAL);
            }

        } catch (ParseException e) {
            // An unparsable date is logged and treated as not today, so the title stays normal
            // weight.
            e.printStackTrace();
            holder.mTitle.setTypeface(null, Typeface.NORMAL);
        }

    }

    @Override
    public int getItemCount() {
        return mNotizie.size();
    }

    public static class NotiziaViewHolder extends RecyclerView.ViewHolder{

        private TextView mDate;
        private TextView mTitle;

        public NotiziaViewHolder(View itemView) {
            super(itemView);
            mDate = (TextView) itemView.findViewById(R.id.text_date);
            mTitle = (TextView) itemView.findViewById(R.id.text_title);
        }

        /**
         * Captures the url at bind time, so the tap passes the link of the item bound to this row.
         */
        public void setOnClickListener(final String url, final OnLinkClickListener onClickListener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onLinkClick(url);
                }
            });
        }

    }

}
