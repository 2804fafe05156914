/*
 * A change of train: the name and code of the station where it happens, plus the arrival and
 * departure times there as text. Instances travel between Android components as a Parcelable and
 * are converted by toMap into a plain map for Firebase Realtime Database writes. The public
 * no-argument constructor is the form the Firebase database mapper needs to instantiate a class.
 */
package it.marco.oraricircumvesuviana.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class Cambio implements Parcelable {

    /**
     * Android calls createFromParcel to rebuild an instance through the protected Parcel
     * constructor; newArray only allocates an empty array of the requested size.
     */
    public static final Creator<Cambio> CREATOR = new Creator<Cambio>() {
        @Override
        public Cambio createFromParcel(Parcel in) {
            return new Cambio(in);
        }

        @Override
        public Cambio[] newArray(int size) {
            return new Cambio[size];
        }
    };
    private String stazCambio;
    private String oraArrivoCambio;
    private String oraPartenzaCambio;
    private int codStazcambio;

    public Cambio() {

    }

    private Cambio(String stazCambio, String oraArrivoCambio, String oraPartenzaCambio, int codStazcambio) {
        this.stazCambio = stazCambio;
        this.oraArrivoCambio = oraArrivoCambio;
        this.oraPartenzaCambio = oraPartenzaCambio;
        this.codStazcambio = codStazcambio;
    }

    public static Cambio create(String stazCambio, String oraArrivoCambio, String oraPartenzaCambio, int codStazcambio) {
        return new Cambio(stazCambio, oraArrivoCambio, oraPartenzaCambio, codStazcambio);
    }

    public String getStazCambio() {
        return stazCambio;
    }

    public String getOraArrivoCambio() {
        return oraArrivoCambio;
    }

    public String getOraPartenzaCambio() {
        return oraPartenzaCambio;
    }

    public int getCodStazcambio() {
        return codStazcambio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes three strings and then the int; the Parcel constructor must read in exactly this
     * order, or the values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stazCambio);
        dest.writeString(oraArrivoCambio);
        dest.writeString(oraPartenzaCambio);
        dest.writeInt(codStazcambio);
    }

    protected Cambio(Parcel in) {
        stazCambio = in.readString();
        oraArrivoCambio = in.readString();
        oraPartenzaCambio = in.readString();
        codStazcambio = in.readInt();
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("stazCambio", stazCambio);
        result.put("oraArrivoCambio", oraArrivoCambio);
        result.put("oraPartenzaCambio", oraPartenzaCambio);
        result.put("codStazcambio", codStazcambio);

        return result;
    }

    @Override
    public String toString() {
        return "Cambio{" +
                "codStazcambio=" + codStazcambio +
                ", stazCambio='" + stazCambio + '\'' +
                ", oraArrivoCambio='" + oraArrivoCambio + '\'' +
                ", oraPartenzaCambio='" + oraPartenzaCambio + '\'' +
                '}';
    }
}
