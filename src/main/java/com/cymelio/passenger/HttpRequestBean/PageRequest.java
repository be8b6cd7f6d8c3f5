package com.cymelio.passenger.HttpRequestBean;

/**
 * A list request: roType picks the kind of rows, sTime/eTime a time window and sNum/eNum the
 * rows wanted.
 */
public class PageRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private Integer roType;
    private String sTime;
    private String eTime;
    private int sNum;
    private int eNum;

    public void setRoType(int roType) {
        this.roType = roType;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public void setsNum(int sNum) {
        this.sNum = sNum;
    }

    public void seteNum(int eNum) {
        this.eNum = eNum;
    }
}
