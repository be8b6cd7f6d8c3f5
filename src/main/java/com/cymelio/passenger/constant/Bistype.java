package com.cymelio.passenger.constant;

/* 与后台交互用到的常量
 * 1:泉州出租车
 * 2:泉州专车
 * 3:泉州快车
 * 4:泉州顺风车
 * 5:厦门公务专车
 * 6:厦门政务公交
 * 7:厦门通勤车
 * 8:厦门各单位专车
 * 9:上饶救援
 * 11:上饶单位用车
 * 12:公交车
 * 
 * */
public class Bistype {
	//叫车模块用到的常量
	public static final int Taxi = 1;			//出租车
	public static final int ZhuanChe = 2;		//专车
	public static final int KuaiChe = 3;		//快车
	public static final int ShunFeng = 4;		//顺风车
	public static final int GWZhuanche = 5;	//厦门公务专车
	public static final int ZWGongjiao = 6;	//厦门政务公交
	public static final int TongqinChe = 7;	//厦门通勤车
	public static final int ActivityCar = 8;	//厦门各单位专车
	public static final int JiuYuan = 9;		//上饶救援
	/**
	 * The value 10 is not assigned, so these codes are not contiguous; compare against the named
	 * constants rather than a range.
	 */
	public static final int CompanyCar = 11;	//上饶单位用车
	
	//公交车票模块用到的常量
	public static final int Bus = 12;
}
