/*
 * Wraps the parameterless URL from Endpoints.gerUrlStazioni in a Service logged as
 * StazioniService; nothing is sent until a send method runs.
 */
package it.marco.oraricircumvesuviana.services;

import it.marco.oraricircumvesuviana.network.Endpoints;

public class StazioniService extends Service {
    protected StazioniService(String url) {
        super(StazioniService.class.getSimpleName(), url);
    }

    public static StazioniService create(){
        String url = Endpoints.gerUrlStazioni();
        return new StazioniService(url);
    }
}
