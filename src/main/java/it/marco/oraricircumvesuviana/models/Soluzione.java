/*
 * Holds one travel solution between two stations with up to two changes, built from a JSON object
 * by fromJson and passed between Android components as a Parcelable. The value of numCambi decides
 * which of the second and third Mezzo, Tratta_old and Cambio fields get filled; the others stay
 * null. The same count drives the text that getCalendarDescription builds for addToCalendar, which
 * turns the stored date and times into a calendar insert intent. The Parcel constructor and
 * writeToParcel must handle the fields in the same order.
 */
package it.marco.oraricircumvesuviana.models;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.widget.Toast;

import it.marco.oraricircumvesuviana.Helper;
import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.helpers.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"CanBeFinal", "WeakerAccess"})
public class Soluzione implements Parcelable {

    private int id;
    private String idSessione;
    private int codPartenza;
    private int codArrivo;
    private String stazPartenza;
    private String stazArrivo;
    private String oraPartenza;
    private String oraArrivo;
    private String durataViaggio;
    private String note;
    private int partenza;
    // Count of changes. fromJson fills mezzo2, cambio1 and tratta2 when it is at least 1, and
    // mezzo3, cambio2 and tratta3 only when it is exactly 2. getCalendarDescription branches on it
    // the same way.
    private int numCambi;
    private Cambio cambio1;
    private Cambio cambio2;
    private Mezzo mezzo1;
    private Mezzo mezzo2;
    private Mezzo mezzo3;
    private Tratta_old tratta1;
    private Tratta_old tratta2;
    private Tratta_old tratta3;
    // Date text of the first request. addToCalendar joins it with oraPartenza and oraArrivo, so it
    // must match the day/month/year part of the pattern used there.
    private String data;

    // Only fromJson creates instances from scratch, filling every field through the setters.
    private Soluzione() {}

    // Reads values back in exactly the order writeToParcel wrote them. Parcel values carry no
    // names, so adding or moving a field on one side only shifts every later read and corrupts the
    // object.
    protected Soluzione(Parcel in) {
        id = in.readInt();
        idSessione = in.readString();
        codPartenza = in.readInt();
        codArrivo = in.readInt();
        stazPartenza = in.readString();
        stazArrivo = in.readString();
        oraPartenza = in.readString();
        oraArrivo = in.readString();
        durataViaggio = in.readString();
        note = in.readString();
        partenza = in.readInt();
        numCambi = in.readInt();
        // Each nested object is read with its own class loader. A change or leg that was null when
        // written comes back as null, so solutions with fewer changes survive the round trip.
        cambio1 = in.readParcelable(Cambio.class.getClassLoader());
        cambio2 = in.readParcelable(Cambio.class.getClassLoader());
        mezzo1 = in.readParcelable(Mezzo.class.getClassLoader());
        mezzo2 = in.readParcelable(Mezzo.class.getClassLoader());
        mezzo3 = in.readParcelable(Mezzo.class.getClassLoader());
        tratta1 = in.readParcelable(Tratta_old.class.getClassLoader());
        tratta2 = in.readParcelable(Tratta_old.class.getClassLoader());
        tratta3 = in.readParcelable(Tratta_old.class.getClassLoader());
        data = in.readString();
    }

    // Required by the Parcelable contract so Android can rebuild single instances and arrays from
    // a Parcel.
    public static final Creator<Soluzione> CREATOR = new Creator<Soluzione>() {
        @Override
        public Soluzione createFromParcel(Parcel in) {
            return new Soluzione(in);
        }

        @Override
        public Soluzione[] newArray(int size) {
            return new Soluzione[size];
        }
    };

    // The base fields, the first Mezzo and the first Tratta_old are read in one try block. A
    // missing or mistyped key skips the rest of that block, yet the partly filled object is still
    // returned. If the failure happens before num_cambi is read, numCambi stays 0 and both later
    // blocks are skipped.
    public static Soluzione fromJson(JSONObject jsonObject) {
        // Deserialize json into object fields
        Soluzione soluzione = new Soluzione();
        try {
            soluzione.setId(jsonObject.getInt("id"));
            soluzione.setIdSessione(jsonObject.getString("idsessione"));
            soluzione.setCodPartenza(jsonObject.getInt("codpartenza"));
            soluzione.setCodArrivo(jsonObject.getInt("codarrivo"));
            soluzione.setStazPartenza(jsonObject.getString("stazpartenza"));
            soluzione.setStazArrivo(jsonObject.getString("stazarrivo"));
            soluzione.setOraArrivo(jsonObject.getString("oraarrivo"));
            soluzione.setOraPartenza(jsonObject.getString("orapartenza"));
            soluzione.setDurataViaggio(jsonObject.getString("durataviaggio"));
            soluzione.setNote(jsonObject.getString("note"));
            soluzione.setPartenza(jsonObject.getInt("partenza"));
            soluzione.setNumCambi(jsonObject.getInt("num_cambi"));
            soluzione.setData(jsonObject.getString("data_prima_rich"));

            // PRIMO MEZZO
            int mez1_mezzo = jsonObject.getInt("nummezzo1");
            String mez1_nota = jsonObject.getString("notamezzo1");
            String mez1_nota_in_ev = jsonObject.getString("notamezzoinevidenza1");
            soluzione.setMezzo1(new Mezzo(mez1_mezzo, mez1_nota, mez1_nota_in_ev));
            // PRIMA TRATTA
            String trat1_direttrice = jsonObject.getString("tratta1");
            String trat1_nometratta = jsonObject.getString("nometratta1");
            int trat1_cod = jsonObject.getInt("cod_tratta1");
            String trat1_tipo = jsonObject.getString("tipotratta1");
            soluzione.setTratta1(Tratta_old.create(trat1_direttrice, trat1_nometratta, trat1_cod, trat1_tipo));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // SECONDO MEZZO
        if (soluzione.getNumCambi() >= 1) {
            try {
                int mez2_mezzo = jsonObject.getInt("nummezzo2");
                String mez2_nota = jsonObject.getString("notamezzo2");
                String mez2_nota_in_ev = jsonObject.getString("notamezzoinevidenza2");
                soluzione.setMezzo2(new Mezzo(mez2_mezzo, mez2_nota, mez2_nota_in_ev));

                // PRIMO CAMBIO
                String cambio1_stazione = jsonObject.getString("stazcambio1");
                String cambio1_arrivo = jsonObject.getString("oraarrivocambio1");
                String cambio1_partenza = jsonObject.getString("orapartenzacambio1");
                int cambio1_codice = jsonObject.getInt("codstazcambio1");
                soluzione.setCambio1(Cambio.create(cambio1_stazione, cambio1_arrivo, cambio1_partenza, cambio1_codice));
                // SECONDA TRATTA
                String trat2_direttrice = jsonObject.getString("tratta2");
                String trat2_nometratta = jsonObject.getString("nometratta2");
                int trat2_cod = jsonObject.getInt("cod_tratta2");
                String trat2_tipo = jsonObject.getString("tipotratta2");
                soluzione.setTratta2(Tratta_old.create(trat2_direttrice, trat2_nometratta, trat2_cod, trat2_tipo));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // TERZO MEZZO
        if (soluzione.getNumCambi() == 2) {
            try {
                int mez3_mezzo = jsonObject.getInt("nummezzo3");
                String mez3_nota = jsonObject.getString("notamezzo3");
                String mez3_nota_in_ev = jsonObject.getString("notamezzoinevidenza3");
                soluzione.setMezzo3(new Mezzo(mez3_mezzo, mez3_nota, mez3_nota_in_ev));

                // SECONDO CAMBIO
                String cambio2_stazione = jsonObject.getString("stazcambio2");
                String cambio2_arrivo = jsonObject.getString("oraarrivocambio2");
                String cambio2_partenza = jsonObject.getString("orapartenzacambio2");
                int cambio2_codice = jsonObject.getInt("codstazcambio2");
                soluzione.setCambio2(Cambio.create(cambio2_stazione, cambio2_arrivo, cambio2_partenza, cambio2_codice));
                // TERZA TRATTA
                String trat3_direttrice = jsonObject.getString("tratta3");
                String trat3_nometratta = jsonObject.getString("nometratta3");
                int trat3_cod = jsonObject.getInt("cod_tratta3");
                String trat3_tipo = jsonObject.getString("tipotratta3");
                soluzione.setTratta3(Tratta_old.create(trat3_direttrice, trat3_nometratta, trat3_cod, trat3_tipo));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return soluzione;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdSessione() {
        return idSessione;
    }

    public void setIdSessione(String idSessione) {
        this.idSessione = idSessione;
    }

    public int getCodPartenza() {
        return codPartenza;
    }

    public void setCodPartenza(int codPartenza) {
        this.codPartenza = codPartenza;
    }

    public int getCodArrivo() {
        return codArrivo;
    }

    public void setCodArrivo(int codArrivo) {
        this.codArrivo = codArrivo;
    }

    public String getStazPartenza() {
        return stazPartenza;
    }

    public void setStazPartenza(String stazPartenza) {
        this.stazPartenza = stazPartenza;
    }

    public String getStazArrivo() {
        return stazArrivo;
    }

    public void setStazArrivo(String stazArrivo) {
        this.stazArrivo = stazArrivo;
    }

    public String getOraPartenza() {
        return oraPartenza;
    }

    public void setOraPartenza(String oraPartenza) {
        this.oraPartenza = oraPartenza;
    }

    public String getOraArrivo() {
        return oraArrivo;
    }

    public void setOraArrivo(String oraArrivo) {
        this.oraArrivo = oraArrivo;
    }

    public String getDurataViaggio() {
        return durataViaggio;
    }

    public void setDurataViaggio(String durataViaggio) {
        this.durataViaggio = durataViaggio;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPartenza() {
        return partenza;
    }

    public void setPartenza(int partenza) {
        this.partenza = partenza;
    }

    public int getNumCambi() {
        return numCambi;
    }

    public void setNumCambi(int numCambi) {
        this.numCambi = numCambi;
    }

    public Cambio getCambio1() {
        return cambio1;
    }

    public void setCambio1(Cambio cambio1) {
        this.cambio1 = cambio1;
    }

    public Cambio getCambio2() {
        return cambio2;
    }

    public void setCambio2(Cambio cambio2) {
        this.cambio2 = cambio2;
    }

    public Mezzo getMezzo1() {
        return mezzo1;
    }

    public void setMezzo1(Mezzo mezzo1) {
        this.mezzo1 = mezzo1;
    }

    public Mezzo getMezzo2() {
        return mezzo2;
    }

    public void setMezzo2(Mezzo mezzo2) {
        this.mezzo2 = mezzo2;
    }

    public Mezzo getMezzo3() {
        return mezzo3;
    }

    public void setMezzo3(Mezzo mezzo3) {
        this.mezzo3 = mezzo3;
    }

    public Tratta_old getTratta1() {
        return tratta1;
    }

    public void setTratta1(Tratta_old tratta1) {
        this.tratta1 = tratta1;
    }

    public Tratta_old getTratta2() {
        return tratta2;
    }

    public void setTratta2(Tratta_old tratta2) {
        this.tratta2 = tratta2;
    }

    public Tratta_old getTratta3() {
        return tratta3;
    }

    public void setTratta3(Tratta_old tratta3) {
        this.tratta3 = tratta3;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The data field does not appear in this text.
        return "Soluzione{" +
                "id=" + id +
                ", idSessione='" + idSessione + '\'' +
                ", codPartenza=" + codPartenza +
                ", codArrivo=" + codArrivo +
                ", stazPartenza='" + stazPartenza + '\'' +
                ", stazArrivo='" + stazArrivo + '\'' +
                ", oraPartenza='" + oraPartenza + '\'' +
                ", oraArrivo='" + oraArrivo + '\'' +
                ", durataViaggio='" + durataViaggio + '\'' +
                ", note='" + note + '\'' +
                ", partenza=" + partenza +
                ", numCambi=" + numCambi +
                ", cambio1=" + cambio1 +
                ", cambio2=" + cambio2 +
                ", mezzo1=" + mezzo1 +
                ", mezzo2=" + mezzo2 +
                ", mezzo3=" + mezzo3 +
                ", tratta1=" + tratta1 +
                ", tratta2=" + tratta2 +
                ", tratta3=" + tratta3 +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(idSessione);
        dest.writeInt(codPartenza);
        dest.writeInt(codArrivo);
        dest.writeString(stazPartenza);
        dest.writeString(stazArrivo);
        dest.writeString(oraPartenza);
        dest.writeString(oraArrivo);
        dest.writeString(durataViaggio);
        dest.writeString(note);
        dest.writeInt(partenza);
        dest.writeInt(numCambi);
        dest.writeParcelable(cambio1, flags);
        dest.writeParcelable(cambio2, flags);
        dest.writeParcelable(mezzo1, flags);
        dest.writeParcelable(mezzo2, flags);
        dest.writeParcelable(mezzo3, flags);
        dest.writeParcelable(tratta1, flags);
        dest.writeParcelable(tratta2, flags);
        dest.writeParcelable(tratta3, flags);
        dest.writeString(data);
    }

    // Opens the calendar app's insert screen filled in with this trip; the event is only saved if
    // the user confirms there. If the date or either time cannot be parsed, a toast is shown and
    // no activity is started.
    public void addToCalendar(Context context) {
        Resources resources = context.getResources();

        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an Activity. The
        // MIME type asks for a single calendar event item.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setType("vnd.android.cursor.item/event");

        // The title names only the arrival station, formatted into the calendar_title resource
        // string.
        String title = resources.getString(R.string.calendar_title, Utility.upperCaseAllFirst(getStazArrivo()));

        String description = getCalendarDescription(resources);

        String location = Helper.getCalendarEventLocation(resources, context.getPackageName(), getStazPartenza());

        Calendar cal = Calendar.getInstance();
        long startTime;
        long endTime;
        // The pattern expects day, month with one or more digits, a four-digit year and a 24-hour
        // time. The same data text is joined to both times, so both ends land on that one day. If
        // data is null, the text becomes something like "null 08:15", which throws ParseException
        // and ends in the error toast.
        SimpleDateFormat format = new SimpleDateFormat("dd/M/yyyy HH:mm");
        try {
            Date startDate = format.parse(getData() + " " + getOraPartenza());
            Date endDate = format.parse(getData() + " " + getOraArrivo());

            // Parsing reads the text in the default time zone. Passing each Date through the
            // Calendar yields the epoch milliseconds that the begin and end extras expect.
            cal.setTime(startDate);
            startTime = cal.getTimeInMillis();
            cal.setTime(endDate);
            endTime = cal.getTimeInMillis();
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
            intent.putExtra(CalendarContract.Events.TITLE, title);
            intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);

            // Reached only after both parses succeed. This ensures the intent always carries valid
            // begin and end times.
            context.startActivity(intent);
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.error_add_to_calendar), Toast.LENGTH_LONG).show();
        }
    }

    // Starts from a base line holding departure time and station, arrival time and station, and
    // trip duration. For the changes, it appends one header and then one info line per change.
    // Example: with numCambi 2 the result is the base line, the header, the cambio1 line and then
    // the cambio2 line, each showing the change station and the arrival time there. With numCambi
    // 0 only the base line is returned.
    private String getCalendarDescription(Resources resources) {
        String description = "";
        final String stazPartenza = Utility.upperCaseAllFirst(getStazPartenza());
        final String stazArrivo = Utility.upperCaseAllFirst(getStazArrivo());

        // partenza, arrivo e durata
        description = resources.getString(R.string.calendar_description,
                getOraPartenza(),
                stazPartenza,
                getOraArrivo(),
                stazArrivo,
                getDurataViaggio());
        // cambio
        if (getNumCambi() >= 1) {    // nel caso esista 1 cambio, ottiene info. Cambio1
            Cambio cambio = getCambio1();
            // The header is added once, even when there are two changes.
            description += resources.getString(R.string.calendar_change_description);
            description += resources.getString(R.string.calendar_change_info,
                    Utility.upperCaseAllFirst(cambio.getStazCambio()),
                    cambio.getOraArrivoCambio());

            // Nested inside the first check, so the cambio2 line can only follow the cambio1 line.
            if (getNumCambi() == 2) {       // se esistono 2 cambi
                cambio = getCambio2();      // ottiene info. Cambio2
                description += resources.getString(R.string.calendar_change_info,
                        Utility.upperCaseAllFirst(cambio.getStazCambio()),
                        cambio.getOraArrivoCambio());
            }
        }

        return description;
    }

}
