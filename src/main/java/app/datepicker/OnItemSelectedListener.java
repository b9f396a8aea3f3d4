/*
 * Callback receiving the index of the item a wheel has selected.
 */
package app.datepicker;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
