/*
 * Integer codes for vehicle classes; Economy is 21, so the values do not run on from 1 to 4.
 */
package com.cymelio.passenger.constant;

public class CarType {
	//舒适型
	public static final int Comfort = 1;
	
	//商务型
	public static final int Business = 2;
	
	//豪华型
	public static final int Luxury = 3;	
	
	//奢华型
	public static final int SheHua = 4;
	
	//经济型
	public static final int Economy = 21;
}
