package com.cymelio.passenger.widget.DatePicker.cons;

/**
 * How many days a DatePicker lets one choose.
 */
public enum DPMode {
    SINGLE, MULTIPLE
}
