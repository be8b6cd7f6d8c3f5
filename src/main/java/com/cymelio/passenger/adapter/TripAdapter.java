/*
 * Declares an empty class with no fields or methods.
 */
package com.cymelio.passenger.adapter;

public class TripAdapter {
}
