/*
 * Callback that receives two Tariffa objects, one per kind, together.
 */
package it.marco.oraricircumvesuviana.interfaces;

import it.marco.oraricircumvesuviana.models.Tariffa;

public interface OnSuccessTariffaListener {
    void callback(Tariffa tariffaDiagram, Tariffa tariffaCard);
}
