/*
 * A plain bean for a user report. create sets the type and withNote chains a note, while setters
 * fill in the other fields. The public no-argument constructor and getter/setter pairs let
 * Firebase Realtime Database map each field to a child key, and @IgnoreExtraProperties makes it
 * drop unknown keys when reading.
 */
package it.marco.oraricircumvesuviana.models;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * A user report, stored under reports/<date>/<key>.
 */
@IgnoreExtraProperties
public class Report {

    private String type;
    private String note;
    private String where;
    private String to;
    private String time;

    /**
     * Needed by the database to read a report back.
     */
    public Report() {
    }

    public static Report create(String type) {
        Report report = new Report();
        report.setType(type);
        return report;
    }

    /**
     * Returns this, so a caller can write Report.create(type).withNote(note).
     */
    public Report withNote(String note) {
        this.note = note;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
