package it.marco.oraricircumvesuviana.services;

import it.marco.oraricircumvesuviana.network.Endpoints;

/**
 * Request for the stops of one run; the class name is used both as the request name and as the
 * logger tag.
 */
public class FermateService extends Service {
    protected FermateService(String url) {
        super(FermateService.class.getSimpleName(), url);
    }

    /**
     * Builds the stops URL for one train of a line between its departure and arrival times; no
     * request is sent until a send method is called.
     */
    public static FermateService create(int codMezzo, int codTratta, String partenza, String arrivo){
        String url = Endpoints.fermate(codMezzo, codTratta, partenza, arrivo);

        return new FermateService(url);
    }
}
