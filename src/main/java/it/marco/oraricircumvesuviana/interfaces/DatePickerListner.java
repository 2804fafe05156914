/*
 * Callback receiving a picked date as separate year, month and day integers.
 */
package it.marco.oraricircumvesuviana.interfaces;

public interface DatePickerListner {

    void onDateSet(int year, int month, int day);

}
