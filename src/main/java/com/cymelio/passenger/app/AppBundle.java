/*
 * Process-wide holder of shared passenger-app state: location, the current order and login, saved
 * addresses, user data, billing flags and details, bus route, station and timetable data, and
 * screen metrics. Every field is static, and each value lives until a setter replaces it or the
 * process ends, so any screen can read what another screen wrote without passing it along. Setters
 * store the given reference and getters hand back that same object, so changing a returned list
 * changes what every later reader sees. Nothing is loaded here; values are null, false or 0 until
 * some caller sets them.
 */
package com.cymelio.passenger.app;

import android.util.DisplayMetrics;

import com.amap.api.maps.model.LatLng;
import com.cymelio.passenger.HttpResultBean.GetOrderInfoResult;
import com.cymelio.passenger.HttpResultBean.GetOrderResultState;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.UserInfo;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.bean.Faddress;
import com.cymelio.passenger.bean.Order;
import com.cymelio.passenger.busbean.Bus;
import com.cymelio.passenger.busbean.BusPosition;
import com.cymelio.passenger.busbean.Route;
import com.cymelio.passenger.busbean.Station;
import com.cymelio.passenger.busbean.Transfer;

import java.util.ArrayList;
import java.util.List;

public class AppBundle {
	private static String province;
	/**
	 * Last location as an AMap LatLng; it is null until setMylocation is first called, so readers
	 * must handle a missing fix.
	 */
	private static LatLng mylocation;
	private static Order currentOrder;
	private static LoginInfo currentLoginInfo;
	private static Faddress company; // 公司地址
	private static Faddress home; // 家的地址
	private static ArrayList<Faddress> lstFAddress; // 收藏地址列表

	private static UserInfo userInfo;
	private static UserPrivilige userPrivilige;

	/**
	 * Starts false and changes only through setIsHasOrder; it is kept apart from currentOrder, so
	 * the flag and the stored Order can disagree unless callers set both.
	 */
	private static boolean isHasOrder = false; // 是否有一个固定的乘车计划
	private static GetOrderInfoResult getOrderInfoResult;

	/** 是否需要查询账单信息 */
	private static boolean isResearch = false;
	/**
	 * Billing detail rows, replaced as a whole list by the setter; null until the first
	 * setLstChargeDetis call.
	 */
	private static List<GetOrderResultState.ChargeDetis> lstChargeDetis;

	/** 支付方式 */
	private static int payWay;

	/** 当前选择的线路 */
	private static Route currentRoute;

	/** 站点和站点名 */
	private static List<Station> lstStation;
	/**
	 * Names are stored separately from lstStation; nothing here keeps the two lists the same
	 * length or order, so whoever sets one should set the other.
	 */
	private static List<String> lstStationName;

	/** 发车时间始末 */
	private static List<Route> lstLine;
	/**
	 * Kept as text exactly as the caller passes it; no parsing or time check happens here.
	 */
	private static String nextBusStartTime;

	/** 下一班公交 */
	private static List<Bus> lstBus;

	/** 路况 */
	private static BusPosition busPosition;

	/** 附近线路 */
	private static List<Route> lstNearbyLine;

	/** 全局屏幕宽度和高度 */
	private static DisplayMetrics displayMetrics;

	/** 线路查询（自定义路线和查站点） */
	private static List<List<Transfer>> lstSolution;

	public static String getProvince() {
		return AppBundle.province;
	}

	public static void setProvince(String province) {
		AppBundle.province = province;
	}

	public static LatLng getMylocation() {
		return mylocation;
	}

	public static void setMylocation(LatLng latLng) {
		mylocation = latLng;
	}

	public static Order getCurrentOrder() {
		return currentOrder;
	}

	/**
	 * Replacing the order does not touch isHasOrder or getOrderInfoResult; those have their own
	 * setters.
	 */
	public static void setCurrentOrder(Order order) {
		AppBundle.currentOrder = order;
	}

	public static LoginInfo getCurrentLoginInfo() {
		return AppBundle.currentLoginInfo;
	}

	public static void setCurrentLoginInfo(LoginInfo loginInfo) {
		AppBundle.currentLoginInfo = loginInfo;
	}

	public static Faddress getCompany() {
		return AppBundle.company;
	}

	public static void setCompany(Faddress faddress) {
		AppBundle.company = faddress;
	}

	public static Faddress getHome() {
		return home;
	}

	public static void setHome(Faddress faddress) {
		AppBundle.home = faddress;
	}

	/**
	 * Returns the stored ArrayList itself, so adding to it edits the shared favourites; null until
	 * setLstFAddress is called.
	 */
	public static ArrayList<Faddress> getLstFAddress() {
		return lstFAddress;
	}

	public static void setLstFAddress(ArrayList<Faddress> faddresses) {
		AppBundle.lstFAddress = faddresses;
	}

	public static UserInfo getUserInfo() {
		return AppBundle.userInfo;
	}

	public static void setUserInfo(UserInfo userInfo) {
		AppBundle.userInfo = userInfo;
	}

	public static UserPrivilige getUserPrivilige() {
		return AppBundle.userPrivilige;
	}

	public static void setUserPrivilige(UserPrivilige userPrivilige) {
		AppBundle.userPrivilige = userPrivilige;
	}

	public static boolean isHasOrder() {
		return isHasOrder;
	}

	public static void setIsHasOrder(boolean isHasOrder) {
		AppBundle.isHasOrder = isHasOrder;
	}

	public static GetOrderInfoResult getGetOrderInfoResult() {
		return getOrderInfoResult;
	}

	public static void setGetOrderInfoResult(GetOrderInfoResult getOrderInfoResult) {
		AppBundle.getOrderInfoResult = getOrderInfoResult;
	}

	public static List<GetOrderResultState.ChargeDetis> getLstChargeDetis() {
		return lstChargeDetis;
	}

	public static void setLstChargeDetis(List<GetOrderResultState.ChargeDetis> lstChargeDetis) {
		AppBundle.lstChargeDetis = lstChargeDetis;
	}

	public static boolean isResearch() {
		return isResearch;
	}

	public static void setIsResearch(boolean isResearch) {
		AppBundle.isResearch = isResearch;
	}

	/**
	 * A plain int that reads 0 until set; this class attaches no meaning to its values.
	 */
	public static int getPayWay() {
		return payWay;
	}

	public static void setPayWay(int payWay) {
		AppBundle.payWay = payWay;
	}

	public static Route getCurrentRoute() {
		return AppBundle.currentRoute;
	}

	public static void setCurrentRoute(Route route) {
		AppBundle.currentRoute = route;
	}

	public static List<Station> getLstStation() {
		return AppBundle.lstStation;
	}

	public static void setLstStation(List<Station> lstStation) {
		AppBundle.lstStation = lstStation;
	}

	public static List<String> getLstStationName() {
		return AppBundle.lstStationName;
	}

	public static void setLstStationName(List<String> lstStationName) {
		AppBundle.lstStationName = lstStationName;
	}

	public static List<Route> getLstLine() {
		return AppBundle.lstLine;
	}

	public static void setLstLine(List<Route> lstLine) {
		AppBundle.lstLine = lstLine;
	}

	public static String getNextBusStartTime() {
		return AppBundle.nextBusStartTime;
	}

	public static void setNextBusStartTime(String nextBusStartTime) {
		AppBundle.nextBusStartTime = nextBusStartTime;
	}

	public static List<Bus> getLstBus() {
		return AppBundle.lstBus;
	}

	public static void setLstBus(List<Bus> lstBus) {
		AppBundle.lstBus = lstBus;
	}

	public static List<Route> getLstNearbyLine() {
		return AppBundle.lstNearbyLine;
	}

	public static void setLstNearbyLine(List<Route> lstNearbyLine) {
		AppBundle.lstNearbyLine = lstNearbyLine;
	}

	public static List<List<Transfer>> getLstSolution() {
		return AppBundle.lstSolution;
	}

	public static void setLstSolution(List<List<Transfer>> lstSolution) {
		AppBundle.lstSolution = lstSolution;
	}

	public static BusPosition getBusPosition() {
		return AppBundle.busPosition;
	}

	public static void setBusPosition(BusPosition busPosition) {
		AppBundle.busPosition = busPosition;
	}

	/**
	 * Filled in by BusBaseActivity.onCreate each time one of its activities is created, so it
	 * holds the metrics read by the most recently created activity and is null before the first.
	 */
	public static DisplayMetrics getDisplayMetrics() {
		return AppBundle.displayMetrics;
	}

	public static void setDisplayMetrics(DisplayMetrics dm) {
		AppBundle.displayMetrics = dm;
	}
}
