/*
 * Builds a Service for the timetable between two station ids at a given date, hour and minute via
 * Endpoints.orari; sending waits for a Service send method.
 */
package it.marco.oraricircumvesuviana.services;

import it.marco.oraricircumvesuviana.helpers.DateTime;
import it.marco.oraricircumvesuviana.network.Endpoints;

public class OrariService extends Service {
    protected OrariService(String url) {
        super(OrariService.class.getSimpleName(), url);
    }

    public static OrariService create(int idStazPartenza, int idStazArrivo, DateTime date, int hours, int min ){
        String url = Endpoints.orari(idStazPartenza, idStazArrivo, date, hours, min);
        return new OrariService(url);
    }
}
