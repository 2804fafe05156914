package it.marco.oraricircumvesuviana.interfaces;

/**
 * To pass data from alert dialogs to activities
 */
public interface DialogListener {

    /**
     * Only the positive button is reported; dismissal has no callback here.
     */
    public void onPositiveButtonClick();

}
