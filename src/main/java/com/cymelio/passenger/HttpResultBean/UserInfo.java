/*
 * Plain holder for a set of profile values and a reply error number, exposed through getters and
 * setters with no checks or conversion. Unset strings read as null and unset numbers read as zero.
 */
package com.cymelio.passenger.HttpResultBean;

/**
 * 获取我的信息
 */
public class UserInfo {

    private String Nick;
    private String HeadUrl;
    private String Phone;
    /**
     * Level is a double, so unlike the int fields below it can carry a fractional value.
     */
    private double Level;
    private int Gender;
    /**
     * Age is kept as a String while Gender is an int, so any numeric use of Age needs the caller
     * to parse it.
     */
    private String Age;
    private String Industry;
    private String Corp;
    private String Employ;
    private String UserSign;
    /**
     * AuthState and ErrNo are primitive ints that start at 0, so an unset value reads the same as
     * an explicit 0.
     */
    private int AuthState;
    private int ErrNo;

    public String getNick() {
        return Nick;
    }

    public void setNick(String Nick) {
        this.Nick = Nick;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String HeadUrl) {
        this.HeadUrl = HeadUrl;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public double getLevel() {
        return Level;
    }

    public void setLevel(double Level) {
        this.Level = Level;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int Gender) {
        this.Gender = Gender;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String Industry) {
        this.Industry = Industry;
    }

    public String getCorp() {
        return Corp;
    }

    public void setCorp(String Corp) {
        this.Corp = Corp;
    }

    public String getEmploy() {
        return Employ;
    }

    public void setEmploy(String Employ) {
        this.Employ = Employ;
    }

    public String getUserSign() {
        return UserSign;
    }

    public void setUserSign(String UserSign) {
        this.UserSign = UserSign;
    }

    public int getAuthState() {
        return AuthState;
    }

    public void setAuthState(int AuthState) {
        this.AuthState = AuthState;
    }

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }
}
