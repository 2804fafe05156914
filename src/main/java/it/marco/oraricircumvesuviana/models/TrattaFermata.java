/*
 * Represents one stop on a route, pairing a station id and name with a route id and name, plus a
 * type, an operator, an icon and a distance. fromJson wraps the object in a JsonValidator and
 * stores whatever checkInt or checkString returns for each key. It has no try block of its own, so
 * how missing or mistyped keys end up depends entirely on JsonValidator. Tratta_old.getFermate
 * calls it once per element of a route file.
 */
package it.marco.oraricircumvesuviana.models;

import it.marco.oraricircumvesuviana.helpers.JsonValidator;

import org.json.JSONObject;

public class TrattaFermata {

    /**
     * Every field has a setter so fromJson can fill them one by one. Each setter writes only its
     * own field, so the order of the calls in fromJson does not matter.
     */
    private int distanza;
    private int idStazione;
    private String nomeStaz;
    private int idTratta;
    private String nometratta;
    private int tipo;
    private String operatore;
    private String icona;

    /**
     * Always builds a new object and calls every setter, even when a key is absent. In that case
     * the field holds whatever the validator yields, not the Java default.
     */
    public static TrattaFermata fromJson(JSONObject js) {
        JsonValidator validator = JsonValidator.create(js);

        TrattaFermata mTrattaFermata = new TrattaFermata();

        mTrattaFermata.setIdStazione(validator.checkInt("id_stazione"));
        mTrattaFermata.setNomeStaz(validator.checkString("nome_staz"));
        mTrattaFermata.setIdTratta(validator.checkInt("id_tratta"));
        mTrattaFermata.setNometratta(validator.checkString("nometratta"));
        mTrattaFermata.setTipo(validator.checkInt("tipo"));
        mTrattaFermata.setOperatore(validator.checkString("operatore"));
        mTrattaFermata.setIcona(validator.checkString("icona"));
        mTrattaFermata.setDistanza(validator.checkInt("distanza"));

        return mTrattaFermata;
    }

    public int getDistanza() {
        return distanza;
    }

    public void setDistanza(int distanza) {
        this.distanza = distanza;
    }

    public String getIcona() {
        return icona;
    }

    public void setIcona(String icona) {
        this.icona = icona;
    }

    public int getIdStazione() {
        return idStazione;
    }

    public void setIdStazione(int idStazione) {
        this.idStazione = idStazione;
    }

    public int getIdTratta() {
        return idTratta;
    }

    public void setIdTratta(int idTratta) {
        this.idTratta = idTratta;
    }

    public String getNomeStaz() {
        return nomeStaz;
    }

    public void setNomeStaz(String nomeStaz) {
        this.nomeStaz = nomeStaz;
    }

    public String getNometratta() {
        return nometratta;
    }

    public void setNometratta(String nometratta) {
        this.nometratta = nometratta;
    }

    public String getOperatore() {
        return operatore;
    }

    public void setOperatore(String operatore) {
        this.operatore = operatore;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    @Override
    public String toString() {
        return "TrattaFermata{" +
                "distanza=" + distanza +
                ", idStazione=" + idStazione +
                ", nomeStaz='" + nomeStaz + '\'' +
                ", idTratta=" + idTratta +
                ", nometratta='" + nometratta + '\'' +
                ", tipo=" + tipo +
                ", operatore='" + operatore + '\'' +
                ", icona='" + icona + '\'' +
                '}';
    }
}
