/*
 * Holds a reply listing electronic tickets: an error number and a list of ETickInfo entries, each
 * naming the route, direction, four stops, shift, times, fare and ticket state. Both classes are
 * Serializable without a serialVersionUID, so the JVM computes one from their members and any
 * member change alters it. Values are stored as given.
 */
package com.cymelio.passenger.HttpResultBean;

import java.io.Serializable;
import java.util.List;

public class GetEticketResult implements Serializable
{

	private int			ErrNo;
	/**
	 * The field and the nested class are both called ETickInfo; List<ETickInfo> refers to the
	 * class because Java looks up types and fields separately.
	 */
	private List<ETickInfo>	ETickInfo;

	public int getErrNo()
	{
		return ErrNo;
	}

	public void setErrNo(int errNo)
	{
		ErrNo = errNo;
	}

	public List<ETickInfo> getETickInfo()
	{
		return ETickInfo;
	}

	public void setETickInfo(List<ETickInfo> eTickInfo)
	{
		ETickInfo = eTickInfo;
	}

	public static class ETickInfo implements Serializable
	{
        // 电子票id
		private String EId;
		// 线路名字
		private String RName;
		// 上下行
		private int UpDown;
		private String BstaName;// 首站名字
		private String EstaName;// 尾站名字
		private String SstaName;// 上车站名字
		private String DstaName;// 下车站名字
		private int SId;// 班次ID
		private String RsTime;// 班次运行时间
		private String SsTime;// 服务开始时间
		private double TicPrices;// 票价
		/**
		 * EStatus is a String even though its states are numbered, so callers compare it against
		 * strings such as "1". An int comparison will not compile, and a null status is possible.
		 */
		private String EStatus;// 电子票状态 0 未生效 1已生效 2 已过期(原状态) 3 已使用

		public String getEId() {
			return EId;
		}

		public void setEId(String eId) {
			EId = eId;
		}

		public String getRName() {
			return RName;
		}

		public void setRName(String RName) {
			this.RName = RName;
		}

		public int getUpDown() {
			return UpDown;
		}

		public void setUpDown(int UpDown) {
			this.UpDown = UpDown;
		}

		public String getBstaName() {
			return BstaName;
		}

		public void setBstaName(String BstaName) {
			this.BstaName = BstaName;
		}

		public String getEstaName() {
			return EstaName;
		}

		public void setEstaName(String EstaName) {
			this.EstaName = EstaName;
		}

		public String getSstaName() {
			return SstaName;
		}

		public void setSstaName(String SstaName) {
			this.SstaName = SstaName;
		}

		public String getDstaName() {
			return DstaName;
		}

		public void setDstaName(String DstaName) {
			this.DstaName = DstaName;
		}

		public int getSId() {
			return SId;
		}

		public void setSId(int SId) {
			this.SId = SId;
		}

		public String getRsTime() {
			return RsTime;
		}

		public void setRsTime(String RsTime) {
			this.RsTime = RsTime;
		}

		public String getSsTime() {
			return SsTime;
		}

		public void setSsTime(String SsTime) {
			this.SsTime = SsTime;
		}

		public double getTicPrices() {
			return TicPrices;
		}

		public void setTicPrices(double TicPrices) {
			this.TicPrices = TicPrices;
		}

		public String getEStatus() {
			return EStatus;
		}

		public void setEStatus(String EStatus) {
			this.EStatus = EStatus;
		}
	}

}
