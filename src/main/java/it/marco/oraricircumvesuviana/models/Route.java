/*
 * A requested trip between two station names, with an optional hour and minute kept as separate
 * strings.
 */
package it.marco.oraricircumvesuviana.models;

public class Route {

    private String departureStation;
    private String arrivalStation;

    private String hour;
    private String min;

    private Route(String departureStation, String arrivalStation, String hour, String min) {
        this.departureStation = departureStation;
        this.arrivalStation = arrivalStation;
        this.hour = hour;
        this.min = min;
    }

    public static Route create(String departureStation, String arrivalStation, String hour, String min) {
        return new Route(departureStation, arrivalStation, hour, min);
    }

    public String getHour() {
        return hour;
    }

    public String getMin() {
        return min;
    }

    public String getArrivalStation() {
        return arrivalStation;
    }

    public String getDepartureStation() {
        return departureStation;
    }

    /**
     * Joins the two parts as they are: hour "08" and min "05" give "08:05", and a null part is
     * printed as "null".
     */
    public String getTime() {
        return hour + ":" + min;
    }

    /**
     * True when at least one of hour or min is set, not only when both are.
     */
    public boolean hasTime() {
        return hour != null || min != null;
    }

    @Override
    public String toString() {
        return "Route{" +
                "hour='" + hour + '\'' +
                ", departureStation='" + departureStation + '\'' +
                ", arrivalStation='" + arrivalStation + '\'' +
                ", min='" + min + '\'' +
                '}';
    }
}
