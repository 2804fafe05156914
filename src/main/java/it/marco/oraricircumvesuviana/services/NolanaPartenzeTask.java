/*
 * Downloads the departures board page on a background thread and turns the rows of its departure
 * tables into NolanaPartenza objects sorted by time. It then hands either that list or an error
 * message to the listener on the main thread. doInBackground fills mPartenze and mError, and
 * onPostExecute reads them only after it has finished.
 */
package it.marco.oraricircumvesuviana.services;

import android.os.AsyncTask;
import android.util.Log;

import it.marco.oraricircumvesuviana.MyApplication;
import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.interfaces.NolanaPartenzeListener;
import it.marco.oraricircumvesuviana.models.NolanaPartenza;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class NolanaPartenzeTask extends AsyncTask<Void, Void, Void> {
    public static final String URL = "http://teleindicatore.eavsrl.it/";

    private final NolanaPartenzeListener mNolanaPartenzeListener;
    private ArrayList<NolanaPartenza> mPartenze;
    /**
     * Stays null unless doInBackground catches an exception; onPostExecute uses it to choose
     * between onSuccess and onError.
     */
    private String mError;

    public NolanaPartenzeTask(NolanaPartenzeListener nolanaPartenzeListener) {
        mNolanaPartenzeListener = nolanaPartenzeListener;
        mPartenze = new ArrayList<>();
        mError = null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Document doc = Jsoup.connect(URL).get();

            // A page with no child nodes returns early with mError still null, so the listener
            // gets an empty list through onSuccess.
            if(doc.childNodeSize() == 0) {
                Log.d("NolanaPartenzeTask", "la pagina è vuota");
                return null;
            }

            Elements tables = doc.select("table");

            if (!tables.isEmpty()) {

                for (int i = 0; i < tables.size(); i++) {
                    // Tables with id tablex are skipped; any other table is kept only if its first
                    // row's text exactly matches one of the two headers below.
                    if (!tables.get(i).id().equals("tablex")) {
                        Elements rows = tables.get(i).select("tr");
                        String headerTable = rows.isEmpty() ? "" : rows.get(0).text();

                        //Destinazione Via Cat Orario Bina
                        boolean isParteza = headerTable.equals("Destinazione Via Cat Orario Bina");

                        //Destinazione Via Cat Orario
                        boolean isSoppresso = headerTable.equals("Destinazione Via Cat Orario");

                        if (!rows.isEmpty() && (isParteza || isSoppresso)) {
                            // Starts at 1 to skip the header row; the shorter header sets the flag
                            // passed to fromRow for every row of that table.
                            for (int j = 1; j < rows.size(); j++)
                                mPartenze.add(NolanaPartenza.fromRow(rows.get(j), isSoppresso));
                        }
                    }
                }

                // Rows from all matching tables are merged first and then ordered ascending by
                // getOrario's compareTo.
                Collections.sort(mPartenze, new Comparator<NolanaPartenza>() {
                    @Override
                    public int compare(NolanaPartenza e, NolanaPartenza e2) {
                        return e.getOrario().compareTo(e2.getOrario());
                    }
                });
            }

        } catch (Exception e) {
            mError = MyApplication.getAppContext().getString(R.string.nolana_partenze_error_generic);
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if(mError == null)
            mNolanaPartenzeListener.onSuccess(mPartenze);
        else
            mNolanaPartenzeListener.onError(mError);
    }
}
