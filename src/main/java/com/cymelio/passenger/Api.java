/*
 * Holds app-wide static settings: an interface version, server, update and download addresses, and
 * a support phone number. None is final, so any code may reassign them.
 */
package com.cymelio.passenger;

public class Api
{
	 //接口版本号
	 public static int	VERSION=4;
	

    /** 服务器地址 */
    public static String BASE_URL = "http://203.0.113.1:9001";

    /** 升级地址 */
    public static String UPDATE_URL = "https://203.0.113.2:11000/ECar/Android/itg/Passenger/update.xml";
	
	/** 新版本apk下载地址 */
	   public static String APK_DOWNLOAD_URL = "https://203.0.113.2:11000/ECar/Android/itg/Passenger/ProgramFile/Passenger.apk";

	public static String CustomerPhone = "13000000000";///客服电话

}
