/*
 * Callback telling the listener which Soluzione the user picked.
 */
package it.marco.oraricircumvesuviana.interfaces;

import it.marco.oraricircumvesuviana.models.Soluzione;

public interface OnSoluzioneClickListener {
    void onSoluzioneClick(Soluzione soluzione);
}
