/*
 * Binds one Report to a card in a RecyclerView list. The constructor looks up the child views once
 * and saves the card's layout params. setmContex must run before bindToReport, which reads strings
 * through that context. bindToReport turns the report's type string into a title and message, and
 * any failure collapses the card instead.
 */
package it.marco.oraricircumvesuviana.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.models.Report;

public class ReportViewHolder extends RecyclerView.ViewHolder {
    private TextView mTitleText;
    private TextView mMessageText;
    private TextView mNoteText;
    private TextView mCreatedAt;
    private CardView mCard;
    private LinearLayout mContainer;
    private ViewGroup.LayoutParams mCardParams;
    /**
     * Null until setmContex is called; bindToReport reads it outside the try block, so a missing
     * context throws out of the method rather than collapsing the card.
     */
    private Context mContex;

    public ReportViewHolder(View itemView) {
        super(itemView);
        mCard = (CardView) itemView.findViewById(R.id.card);
        mTitleText = (TextView) itemView.findViewById(R.id.text_title);
        mMessageText = (TextView) itemView.findViewById(R.id.text_message);
        mNoteText = (TextView) itemView.findViewById(R.id.text_note);
        mCreatedAt = (TextView) itemView.findViewById(R.id.text_created_at);
        mContainer = (LinearLayout) itemView.findViewById(R.id.linear_container);
        // Kept to undo the collapse when the holder is bound again to a report that can be shown.
        mCardParams = mCard.getLayoutParams();
    }

    public void setmContex(Context mContex) {
        this.mContex = mContex;
    }

    /**
     * Recycled holders pass through here repeatedly, so each branch sets every view's visibility
     * and the card's params explicitly.
     */
    public void bindToReport(final Report report) {
        Resources resources = mContex.getResources();
        try {
            String title = "";
            String message = "";
            String type = report.getType();
            String note = report.getNote();
            // A null type makes the switch throw a NullPointerException, which the catch below
            // handles like an unknown type.
            switch (type) {
                // Free-form reports use the note as the body, and note is blanked so the same text
                // is not shown twice.
                case "report_type_other":
                    title = resources.getString(R.string.reports_type_other);
                    message = note;
                    note = "";
                    break;
                case "report_type_train_cancelled":
                    title = resources.getString(R.string.reports_type_train_cancelled);
                    // The format arguments are always passed as destination then location, for all
                    // three train types.
                    message = resources.getString(R.string.reports_message_train_cancelled,
                            report.getTo(),
                            report.getWhere());
                    break;
                case "report_type_train_delay":
                    title = resources.getString(R.string.reports_type_train_delay);
                    message = resources.getString(R.string.reports_message_train_delay,
                            report.getTo(),
                            report.getWhere());
                    break;
                case "report_type_train_stop":
                    title = resources.getString(R.string.reports_type_train_stop);
                    message = resources.getString(R.string.reports_message_train_stop,
                            report.getTo(),
                            report.getWhere());
                    break;
                default:
                    throw new TypeErrorException("Type is not valid: " + type);
            }
            mTitleText.setText(title);
            mCreatedAt.setText(resources.getString(R.string.reports_created_at, report.getTime()));
            mMessageText.setText(message);
            // A null note throws here and collapses the card. An empty note hides the view with
            // GONE, so it takes no space.
            if (!note.isEmpty()) {
                mNoteText.setText(note);
                mNoteText.setVisibility(View.VISIBLE);
            } else {
                mNoteText.setVisibility(View.GONE);
            }
            mContainer.setVisibility(View.VISIBLE);
            mCard.setLayoutParams(mCardParams);

        } catch (Exception e) {
            e.printStackTrace();
            // Collapse the card when the report cannot be shown
            mContainer.setVisibility(View.GONE);
            // With zero margins, wrap-content size and an empty (GONE) container, the card shrinks
            // to nothing visible in the list.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            mCard.setLayoutParams(params);
        }
    }

    /**
     * Used only to push an unrecognised type into the catch block of bindToReport.
     */
    private class TypeErrorException extends Exception {
        public TypeErrorException(String s) {
            super(s);
        }
    }
}
