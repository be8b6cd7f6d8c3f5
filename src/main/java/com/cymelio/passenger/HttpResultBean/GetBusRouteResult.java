/*
 * Holds a route-search reply for bus lines: an error number and a list of Routes. Each route gives
 * its end stops, the chosen boarding and alighting stops with a fare, and a list of Shifts with
 * seats left. Routes is an inner class of the result and Shifts an inner class of Routes, so each
 * Shifts object keeps a hidden reference to its Routes, which keeps one to the result. Because all
 * three are Serializable, serializing a Shifts or Routes object also writes out the enclosing
 * objects. Values are stored as given and never checked.
 */
package com.cymelio.passenger.HttpResultBean;

import java.io.Serializable;
import java.util.List;

/**
 *  公交(包括智能，小巴，校巴)    获取线路
 */
public class GetBusRouteResult implements Serializable {

    /**
     * ErrNo reads 0 until setErrNo runs.
     */
    private int ErrNo;
    /**
     * The getter hands back this very list, null until setRoutes is called, so edits made through
     * it change this object's data.
     */
    private List<Routes> Routes;

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int errNo) {
        ErrNo = errNo;
    }

    public List<Routes> getRoutes() {
        return Routes;
    }

    public void setRoutes(List<Routes> routes) {
        Routes = routes;
    }


    /**
     * Creating a Routes outside this class needs an enclosing instance, written as result.new
     * Routes(), because the class is not static.
     */
    public class Routes implements Serializable{

        private int RId;//线路id
        private String RName;//线路名称
        /**
         * BisType is a primitive int, so it can never be null; it reads 0 when never set.
         */
        private int BisType;//线路或班次类型（若不为空，则表明该线路已定制）
        private int UpDown;//上下行
        private int BstaId;//起点站id
        private String BstaName;//起点站名
        private double BstaLat;//起点站纬度
        private double BstaLng;//起点站经度
        private int EstaId;//终点站id
        private String EstaName;//终点站名
        private double EstaLat;//终点站纬度
        private double EstaLng;//终点站经度
        private int SstaId;//上车站id
        private String SstaName;//上车站名
        private double SstaLat;//上车站纬度
        private double SstaLng;//上车站经度
        /**
         * DstaId, DstaName, DstaLat and DstaLng form the last stop group, parallel to the Ssta
         * fields. DstaName is declared further down among the methods, which Java allows and which
         * changes nothing at run time.
         */
        private int DstaId;

        public String getRName() {
            return RName;
        }

        public void setRName(String RName) {
            this.RName = RName;
        }

        public String getDstaName() {
            return DstaName;
        }

        public void setDstaName(String dstaName) {
            DstaName = dstaName;
        }

        private String DstaName;
        private double DstaLat;
        private double DstaLng;
        /**
         * TicPrices is one double for the whole stretch from boarding to alighting stop, and
         * Shifts carry no price of their own. Double arithmetic may not give exact cents when sums
         * are formed.
         */
        private double TicPrices;//票价（包括上车站至下车站票价）

        public int getRId() {
            return RId;
        }

        public void setRId(int RId) {
            this.RId = RId;
        }

        public int getBisType() {
            return BisType;
        }

        public void setBisType(int BisType) {
            this.BisType = BisType;
        }

        public int getUpDown() {
            return UpDown;
        }

        public void setUpDown(int UpDown) {
            this.UpDown = UpDown;
        }

        public int getBstaId() {
            return BstaId;
        }

        public void setBstaId(int BstaId) {
            this.BstaId = BstaId;
        }

        public String getBstaName() {
            return BstaName;
        }

        public void setBstaName(String BstaName) {
            this.BstaName = BstaName;
        }

        public double getBstaLat() {
            return BstaLat;
        }

        public void setBstaLat(double BstaLat) {
            this.BstaLat = BstaLat;
        }

        public double getBstaLng() {
            return BstaLng;
        }

        public void setBstaLng(double BstaLng) {
            this.BstaLng = BstaLng;
        }

        public int getEstaId() {
            return EstaId;
        }

        public void setEstaId(int EstaId) {
            this.EstaId = EstaId;
        }

        public String getEstaName() {
            return EstaName;
        }

        public void setEstaName(String EstaName) {
            this.EstaName = EstaName;
        }

        public double getEstaLat() {
            return EstaLat;
        }

        public void setEstaLat(double EstaLat) {
            this.EstaLat = EstaLat;
        }

        public double getEstaLng() {
            return EstaLng;
        }

        public void setEstaLng(double EstaLng) {
            this.EstaLng = EstaLng;
        }

        public int getSstaId() {
            return SstaId;
        }

        public void setSstaId(int SstaId) {
            this.SstaId = SstaId;
        }

        public String getSstaName() {
            return SstaName;
        }

        public void setSstaName(String SstaName) {
            this.SstaName = SstaName;
        }

        public double getSstaLat() {
            return SstaLat;
        }

        public void setSstaLat(double SstaLat) {
            this.SstaLat = SstaLat;
        }

        public double getSstaLng() {
            return SstaLng;
        }

        public void setSstaLng(double SstaLng) {
            this.SstaLng = SstaLng;
        }

        public int getDstaId() {
            return DstaId;
        }

        public void setDstaId(int DstaId) {
            this.DstaId = DstaId;
        }



        public double getDstaLat() {
            return DstaLat;
        }

        public void setDstaLat(double DstaLat) {
            this.DstaLat = DstaLat;
        }

        public double getDstaLng() {
            return DstaLng;
        }

        public void setDstaLng(double DstaLng) {
            this.DstaLng = DstaLng;
        }

        public double getTicPrices() {
            return TicPrices;
        }

        public void setTicPrices(double TicPrices) {
            this.TicPrices = TicPrices;
        }
        /**
         * The field and the nested type share the name Shifts. The getter spells the type out in
         * full as GetBusRouteResult.Routes.Shifts, which names the same class.
         */
        private List<Shifts> Shifts;


        public List<GetBusRouteResult.Routes.Shifts> getShifts() {
            return Shifts;
        }

        public void setShifts(List<GetBusRouteResult.Routes.Shifts> shifts) {
            Shifts = shifts;
        }

        /**
         * Shifts is not static, so one can only be made through a Routes instance, written as
         * routes.new Shifts().
         */
        public class Shifts implements  Serializable{
            private int SId;//班次id
            private String RsTime;//班次运行时间
            private String SsTime;//服务开始时间
            /**
             * ResSeat is an int count that reads 0 both when no seats remain and when the value
             * was never set.
             */
            private int ResSeat;//余座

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

            public int getResSeat() {
                return ResSeat;
            }

            public void setResSeat(int ResSeat) {
                this.ResSeat = ResSeat;
            }
        }
    }

}
