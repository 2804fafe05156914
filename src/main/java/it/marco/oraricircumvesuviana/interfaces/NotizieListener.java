/*
 * Callback pair: a list of Info items on success, a message otherwise.
 */
package it.marco.oraricircumvesuviana.interfaces;

import it.marco.oraricircumvesuviana.models.Info;

import java.util.List;

public interface NotizieListener {
    void onSuccess(List<Info> timeline);
    void onError(String error);
}
