/*
 * Reads one link from the strikes page on a background thread and passes its text and absolute
 * URL, or an error message, to the listener on the main thread.
 */
package it.marco.oraricircumvesuviana.services;

import android.content.Context;
import android.os.AsyncTask;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.listeners.ScioperoListener;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ScioperoTask extends AsyncTask<Void, Void, Void> {
    private static final String URL = "http://www.eavsrl.it/web/scioperi";

    private Context mContext;
    private ScioperoListener mScioperoListener;
    private String title, url, mError;

    public ScioperoTask(Context context, ScioperoListener scioperoListener) {
        mContext = context;
        mScioperoListener = scioperoListener;
        title = null;
        url = null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Document doc = Jsoup.connect(URL).get();

            Element block = doc.getElementById("block-system-main");
            // Takes the first field-item inside block-system-main and then its third anchor. A
            // missing block, item or anchor throws, is reported through mError, and leaves title
            // and url null.
            Element div = block.getElementsByClass("field-item").get( 0 );
            Elements links = div.getElementsByTag("a");

            title = links.get( 2 ).text();
            url = links.get( 2 ).attr("abs:href");

        } catch (Exception e) {
            mError = mContext.getString(R.string.notizie_error_generic);
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Nothing reaches the listener when mContext is null.
        if(mContext != null) {
            if(mError == null)
                mScioperoListener.onSuccess(title, url);
            else
                mScioperoListener.onError(mError);
        }
    }
}
