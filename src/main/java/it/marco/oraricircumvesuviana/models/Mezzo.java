/*
 * A vehicle number with a note and a highlighted note, passed between Android components as a
 * Parcelable.
 */
package it.marco.oraricircumvesuviana.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Mezzo implements Parcelable {

    private int numMezzo;
    private String notaMezzo;
    private String notaMezzoInEvidenza;

    /**
     * Public, like create, which simply forwards to this constructor with the same three values.
     */
    public Mezzo(int numMezzo, String notaMezzo, String notaMezzoInEvidenza) {
        this.numMezzo = numMezzo;
        this.notaMezzo = notaMezzo;
        this.notaMezzoInEvidenza = notaMezzoInEvidenza;
    }

    public static Mezzo create(int numMezzo, String notaMezzo, String notaMezzoInEvidenza) {
        return new Mezzo(numMezzo, notaMezzo, notaMezzoInEvidenza);
    }

    public int getNumMezzo() {
        return numMezzo;
    }

    public String getNotaMezzo() {
        return notaMezzo;
    }

    public String getNotaMezzoInEvidenza() {
        return notaMezzoInEvidenza;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the int first and then the two strings; the Parcel constructor reads them back in the
     * same order, so any change must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.numMezzo);
        dest.writeString(this.notaMezzo);
        dest.writeString(this.notaMezzoInEvidenza);
    }

    /**
     * Android uses this creator to rebuild a Mezzo from a Parcel through the protected constructor
     * and to allocate typed arrays.
     */
    public static final Creator<Mezzo> CREATOR = new Creator<Mezzo>() {
        @Override
        public Mezzo createFromParcel(Parcel source) {
            return new Mezzo(source);
        }

        @Override
        public Mezzo[] newArray(int size) {
            return new Mezzo[size];
        }
    };

    protected Mezzo(Parcel in) {
        this.numMezzo = in.readInt();
        this.notaMezzo = in.readString();
        this.notaMezzoInEvidenza = in.readString();
    }
}
