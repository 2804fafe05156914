/*
 * Wraps the URL that Endpoints.schedaStazione builds for one station id in a Service, which sends
 * the request later through its send methods.
 */
package it.marco.oraricircumvesuviana.services;

import it.marco.oraricircumvesuviana.network.Endpoints;

public class SchedaStazioneService extends Service{
    protected SchedaStazioneService(String url) {
        super(SchedaStazioneService.class.getSimpleName(), url);
    }

    public static SchedaStazioneService create(int idStazione){
        String url = Endpoints.schedaStazione(idStazione);
        return new SchedaStazioneService(url);
    }
}
