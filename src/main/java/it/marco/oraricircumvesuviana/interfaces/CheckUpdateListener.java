package it.marco.oraricircumvesuviana.interfaces;

/**
 * The outcome of the update check arrives as one flag.
 */
public interface CheckUpdateListener {

    /**
     * CheckUpdateListener callback
     *
     * @param isUpdate
     */
    public void isUpdate(boolean isUpdate);

}
