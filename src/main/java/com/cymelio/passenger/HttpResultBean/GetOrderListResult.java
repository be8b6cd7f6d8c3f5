/*
 * Mutable holder pairing an ErrNo code with a single Orderinfo record rather than a list, built
 * from private fields with getter and setter pairs and no logic. Unlike most of its neighbouring
 * result classes, neither this class nor Orderinfo implements Serializable, so passing an instance
 * to an ObjectOutputStream throws NotSerializableException.
 */
package com.cymelio.passenger.HttpResultBean;

public class GetOrderListResult {

    /**
     * This field name starts in lowercase while ErrNo and the nested fields start in uppercase, so
     * any mapping keyed on field names has to use orderinfo exactly as spelled.
     */
    private Orderinfo orderinfo;
    private int ErrNo;

    /**
     * Returns null until setOrderinfo has run; no default instance is created.
     */
    public Orderinfo getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(Orderinfo orderinfo) {
        this.orderinfo = orderinfo;
    }

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    /**
     * Orderinfo carries a subset of the properties in GetOrderInfoResult.OrderInfo, and the shared
     * ones do not always match: OcTime here against OCTime there, and double Mileage and Expenses
     * here against float there, so copying from this class into that one needs a cast that narrows
     * the value.
     */
    public static class Orderinfo {
        private String OId;
        private int OType;
        private String OcTime;
        private String OTime;
        private int BisType;
        private int CarType;
        private double Lat;
        private double Lng;
        private String SrcAdr;
        private double DLat;
        private double DLng;
        private String DestAdr;
        /**
         * Status reads 0 until it is set.
         */
        private int Status;
        private String PPhone;
        private String DPhone;
        private String SSTime;
        /**
         * As doubles, Mileage and Expenses keep about 15 to 16 significant digits, so 123456.789
         * comes back exactly as written, unlike the float versions in GetOrderInfoResult.
         */
        private double Mileage;
        private double Expenses;
        private String TgtName;
        private String TgtPhone;

        public String getOId() {
            return OId;
        }

        public void setOId(String OId) {
            this.OId = OId;
        }

        public int getOType() {
            return OType;
        }

        public void setOType(int OType) {
            this.OType = OType;
        }

        public String getOcTime() {
            return OcTime;
        }

        public void setOcTime(String OcTime) {
            this.OcTime = OcTime;
        }

        public String getOTime() {
            return OTime;
        }

        public void setOTime(String OTime) {
            this.OTime = OTime;
        }

        public int getBisType() {
            return BisType;
        }

        public void setBisType(int BisType) {
            this.BisType = BisType;
        }

        public int getCarType() {
            return CarType;
        }

        public void setCarType(int CarType) {
            this.CarType = CarType;
        }

        public double getLat() {
            return Lat;
        }

        public void setLat(double Lat) {
            this.Lat = Lat;
        }

        public double getLng() {
            return Lng;
        }

        public void setLng(double Lng) {
            this.Lng = Lng;
        }

        public String getSrcAdr() {
            return SrcAdr;
        }

        public void setSrcAdr(String SrcAdr) {
            this.SrcAdr = SrcAdr;
        }

        public double getDLat() {
            return DLat;
        }

        public void setDLat(double DLat) {
            this.DLat = DLat;
        }

        public double getDLng() {
            return DLng;
        }

        public void setDLng(double DLng) {
            this.DLng = DLng;
        }

        public String getDestAdr() {
            return DestAdr;
        }

        public void setDestAdr(String DestAdr) {
            this.DestAdr = DestAdr;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getPPhone() {
            return PPhone;
        }

        public void setPPhone(String PPhone) {
            this.PPhone = PPhone;
        }

        public String getDPhone() {
            return DPhone;
        }

        public void setDPhone(String DPhone) {
            this.DPhone = DPhone;
        }

        public String getSSTime() {
            return SSTime;
        }

        public void setSSTime(String SSTime) {
            this.SSTime = SSTime;
        }

        public double getMileage() {
            return Mileage;
        }

        public void setMileage(double Mileage) {
            this.Mileage = Mileage;
        }

        public double getExpenses() {
            return Expenses;
        }

        public void setExpenses(double Expenses) {
            this.Expenses = Expenses;
        }

        public String getTgtName() {
            return TgtName;
        }

        /**
         * Parameter and field differ only in case, so the bare TgtName assigned here is the field.
         */
        public void setTgtName(String tgtName) {
            TgtName = tgtName;
        }

        public String getTgtPhone() {
            return TgtPhone;
        }

        public void setTgtPhone(String tgtPhone) {
            TgtPhone = tgtPhone;
        }
    }
}
