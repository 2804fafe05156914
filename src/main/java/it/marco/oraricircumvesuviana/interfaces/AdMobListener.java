/*
 * Callback with a single loadAd method for an implementer to load an ad.
 */
package it.marco.oraricircumvesuviana.interfaces;

public interface AdMobListener {
    /**
     * Load ad
     */
    void loadAd();
}
