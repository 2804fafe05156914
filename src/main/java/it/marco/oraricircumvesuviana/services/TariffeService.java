/*
 * Wraps the parameterless URL from Endpoints.ricercaTariffe in a Service logged as TariffeService;
 * a send method of Service issues the request.
 */
package it.marco.oraricircumvesuviana.services;

import it.marco.oraricircumvesuviana.network.Endpoints;

public class TariffeService extends Service {
    protected TariffeService(String url) {
        super(TariffeService.class.getSimpleName(), url);
    }

    public static TariffeService create(){
        String url = Endpoints.ricercaTariffe();
        return new TariffeService(url);
    }
}
