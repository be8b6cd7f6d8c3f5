/*
 * Int codes 1 to 5 for order kinds: immediate ride, reservation, long distance, day rental and
 * half-day rental.
 */
package com.cymelio.passenger.bean;

public class OrderType {

    /**
     * 即时约车
     */
    public static final int Immediately = 1;

    /**
     * 预定用车
     */
    public static final int Reservation = 2;

    /**
     * 中长途
     */
    public static final int LongTime = 3;

    /**
     * 日租
     */
    public static final int DayRent = 4;

    /**
     * 半日租
     */
    public static final int HalfDayRent = 5;

}
