/*
 * Holds a trip-estimate reply: an error number, a distance and a cost. Both values are doubles
 * that read 0.0 until set, so a zero estimate and a missing one look alike.
 */
package com.cymelio.passenger.HttpResultBean;

public class GetEstimateInfoResult {
    private int ErrNo;
    // 里程
    private double Mileage;
    // 费用
    private double StriveTotal;


    public double getMileage() {
        return Mileage;
    }

    public void setMileage(double mileage) {
        Mileage = mileage;
    }

    public double getStriveTotal() {
        return StriveTotal;
    }

    public void setStriveTotal(double striveTotal) {
        StriveTotal = striveTotal;
    }

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int errNo) {
        ErrNo = errNo;
    }
}
