/*
 * Builds a Service for the next departures of a line from a station towards a target station,
 * using the URL from Endpoints.ProssimePartenze.
 */
package it.marco.oraricircumvesuviana.services;

import it.marco.oraricircumvesuviana.network.Endpoints;

public class PartenzeService extends Service {
    protected PartenzeService(String url) {
        super(PartenzeService.class.getSimpleName(), url);
    }

    public static PartenzeService create(int idTratta, int idStazione, int targetStation ){
        // Id 101 is sent as 84, for both the station and the target.
        idStazione = idStazione == 101 ? 84 : idStazione;
        targetStation = targetStation == 101 ? 84 : targetStation;

        String url = Endpoints.ProssimePartenze(idTratta, idStazione, targetStation);

        return new PartenzeService(url);
    }
}
