package it.marco.oraricircumvesuviana.services;

import it.marco.oraricircumvesuviana.network.Endpoints;

/**
 * Base for each endpoint-specific request; the class name is used both as the request name and as
 * the logger tag.
 */
public class FermateService extends Service {
    protected FermateService(String url) {
        super(FermateService.class.getSimpleName(), url);
    }

    /**
     * Builds the stops URL for one run of a line between two stop codes; no request is sent until
     * a send method is called.
     */
    public static FermateService create(int idLinea, int progressivoCorsa, String cdFermaDa, String cdFermaA){
        String url = Endpoints.fermate(idLinea, progressivoCorsa, cdFermaDa, cdFermaA);

        return new FermateService(url);
    }
}
