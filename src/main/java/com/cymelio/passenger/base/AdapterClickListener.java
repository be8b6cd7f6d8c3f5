package com.cymelio.passenger.base;

/**
 * A click on a button inside a list row, given by the row's position.
 */
public interface AdapterClickListener {
    void adapterClickListener(int position);
}
