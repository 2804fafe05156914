/*
 * Wraps a Calendar set from epoch milliseconds and exposes its fields, with the month counted from
 * 1, together with the texts built from them: a "d/M/yyyy" short date, a zero-padded "HH:mm" time
 * and Italian month names. fromString reads the same short form strictly, so shortDate's output
 * can be parsed back.
 */
package it.marco.oraricircumvesuviana.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A moment in time, with the date and time texts the app shows and sends.
 */
public class DateTime {

    private static final String SHORT_DATE = "d/M/yyyy";
    /**
     * Indexed by Calendar.MONTH, which runs from 0 to 11, so getMonthToString uses it without the
     * +1 that getMonth adds.
     */
    private static final String[] MONTHS = {"Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio",
            "Giugno", "Luglio", "Agosto", "Settembre", "Ottobre", "Novembre", "Dicembre"};

    private final Calendar mCalendar;

    private DateTime(long millis) {
        // Calendar.getInstance fixes the default time zone at creation, so every field read later
        // follows that zone.
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(millis);
    }

    public static DateTime create() {
        return new DateTime(System.currentTimeMillis());
    }

    public static DateTime create(long millis) {
        return new DateTime(millis);
    }

    /**
     * Reads a "d/M/yyyy" date, the form shortDate() writes.
     */
    public static DateTime fromString(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(SHORT_DATE, Locale.ITALY);
        // Non-lenient parsing makes "31/2/2020" throw ParseException instead of rolling over into
        // March.
        format.setLenient(false);
        // The result is midnight of that day in the default time zone.
        return new DateTime(format.parse(date).getTime());
    }

    public Date getDate() {
        return mCalendar.getTime();
    }

    public long getTime() {
        return mCalendar.getTimeInMillis();
    }

    public int getDay() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * From 1 to 12.
     */
    public int getMonth() {
        return mCalendar.get(Calendar.MONTH) + 1;
    }

    public int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    public int getHours() {
        return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinutes() {
        return mCalendar.get(Calendar.MINUTE);
    }

    public String getMonthToString() {
        return MONTHS[mCalendar.get(Calendar.MONTH)];
    }

    public String shortDate() {
        return shortDate("/");
    }

    public String shortDate(String separator) {
        // No zero padding: day 5 of month 3 is written "5/3/" followed by the year.
        return getDay() + separator + getMonth() + separator + getYear();
    }

    public String shortTime() {
        // %02d pads each field: 8 hours and 5 minutes give "08:05".
        return String.format(Locale.ITALY, "%02d:%02d", getHours(), getMinutes());
    }

    /**
     * "format_dd_month" gives the day and the month's name, e.g. "5 Marzo".
     */
    public String toDate(String format) {
        if ("format_dd_month".equals(format)) {
            return getDay() + " " + getMonthToString();
        }
        // Any other text is treated as a SimpleDateFormat pattern; an invalid pattern makes
        // SimpleDateFormat throw IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.ITALY).format(getDate());
    }
}
