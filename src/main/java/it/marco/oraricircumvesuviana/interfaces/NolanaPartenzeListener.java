/*
 * Callback pair: a list of NolanaPartenza on success, a message otherwise.
 */
package it.marco.oraricircumvesuviana.interfaces;

import it.marco.oraricircumvesuviana.models.NolanaPartenza;

import java.util.ArrayList;

public interface NolanaPartenzeListener {
    void onSuccess(ArrayList<NolanaPartenza> partenze);
    void onError(String error);
}
