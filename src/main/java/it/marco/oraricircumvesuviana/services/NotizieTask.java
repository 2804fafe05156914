/*
 * Scrapes the latest entries from three news pages on a background thread and builds Info items
 * from each row's date, title and absolute link. It sorts them newest first and reports the list
 * or an error to the listener. doInBackground fills mInfos and mError, which onPostExecute reads
 * afterwards. toDate turns the page's written date into day/month/year text, which
 * DateTime.fromString parses during sorting.
 */
package it.marco.oraricircumvesuviana.services;

import android.content.Context;
import android.os.AsyncTask;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.helpers.DateTime;
import it.marco.oraricircumvesuviana.interfaces.NotizieListener;
import it.marco.oraricircumvesuviana.models.Info;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class NotizieTask extends AsyncTask<Void, Void, Void> {
    private static final String URL = "http://www.eavsrl.it/web";
    private static final String ENDPOINT_AVVISI = "/avviso";
    private static final String ENDPOINT_NOTIZIE = "/eventi-e-notizie";
    private static final String ENDPOINT_VARIAZIONI_DEL_SERVIZIO = "/news";
    /**
     * Per-page cap: a page with 10 rows contributes 6 items and one with 4 contributes 4, so there
     * are at most 18 items in total.
     */
    private static final int MAX_INFO = 6;

    private Context mContext;
    private List<Info> mInfos;
    private NotizieListener mNotizieListener;
    private String mError;

    public NotizieTask(Context context, NotizieListener notizieListener) {
        mContext = context;
        mInfos = new ArrayList<>();
        mNotizieListener = notizieListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<String> endpoints = new ArrayList<>();
		endpoints.add(ENDPOINT_AVVISI);
		endpoints.add(ENDPOINT_NOTIZIE);
		endpoints.add(ENDPOINT_VARIAZIONI_DEL_SERVIZIO);

        try {
            for(String endpoint : endpoints) {
				// Pages are fetched one after another. Any exception, such as a missing
				// main-content element or a row without a date or a link, ends the whole loop and
				// switches the result to onError.
				Document doc = Jsoup.connect(URL + endpoint).get();
				Elements rows = doc.getElementById("main-content").getElementsByClass("views-row");
				int count = rows.size() > MAX_INFO ? MAX_INFO : rows.size();

				for (int i = 0; i < count; i++) {
					String date = toDate( rows.get(i).getElementsByClass("date-display-single").get(0).text() );
					Elements links = rows.get(i).getElementsByTag("a");
					String title = links.get(0).text();
					// abs:href resolves the link against the page address, so relative links
					// become full URLs.
					String href = links.get(0).attr("abs:href");
					mInfos.add(Info.create(date, title, href));
				}
			}

            Collections.sort(mInfos, new Comparator<Info>() {
                @Override
                public int compare(Info x, Info y) {
                    Date d1 = null;
                    Date d2 = null;

                    try {
                        d1 = DateTime.fromString(x.getDate()).getDate();
                        d2 = DateTime.fromString(y.getDate()).getDate();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // d2.compareTo(d1) reverses the natural date order, so the most recent item
                    // comes first.
                    return d2 != null ? d2.compareTo(d1) : 0;
                }
            });
        } catch (Exception e) {
            mError = mContext.getString(R.string.notizie_error_generic);
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // The listener is called only while mContext is non-null.
        if(mContext != null) {
            if(mError == null)
                mNotizieListener.onSuccess(mInfos);
            else
                mNotizieListener.onError(mError);
        }
    }


    /**
     * Expects at least three comma-separated parts: the second holds the day and the month name
     * separated by a space, and the third holds the year. For a month part of Marzo, indexOf gives
     * 2, so the result uses 3 and reads day/3/year.
     */
    private String toDate(String input) {
        String[] monthNames = {"Gennaio", "Febbraio", "Marzo", "Aprile",
                "Maggio", "Giugno", "Luglio", "Agosto", "Settembre",
                "Ottobre", "Novembre", "Dicembre" };

        List<String> months = new ArrayList<>(Arrays.asList(monthNames));

        String[] result = input.split(",");
        String[] dayAndMonth = result[1].trim().split(" ");

        String day = dayAndMonth[0];
        int monthIndex = months.indexOf(dayAndMonth[1]);
        monthIndex++;

        String year = result[2].trim();
        String month = String.valueOf(monthIndex);

        return day + "/" + month  + "/" + year;
    }
  }
