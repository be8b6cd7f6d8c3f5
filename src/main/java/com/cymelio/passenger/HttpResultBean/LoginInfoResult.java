/*
 * Carries a login reply's error number, token and message, and lets Android pass it between
 * components by flattening it into a Parcel. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, an int and then two strings. If the orders differ, values land in
 * the wrong fields.
 */
package com.cymelio.passenger.HttpResultBean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginInfoResult implements Parcelable {
    int ErrNo;
    String Token;
    String ErrMsg;

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int errNo) {
        ErrNo = errNo;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String errMsg) {
        ErrMsg = errMsg;
    }

    @Override
    public int describeContents() {
        // Zero means the parceled data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay in step with the reads in LoginInfoResult(Parcel).
        dest.writeInt(this.ErrNo);
        dest.writeString(this.Token);
        dest.writeString(this.ErrMsg);
    }

    public LoginInfoResult() {
    }

    protected LoginInfoResult(Parcel in) {
        this.ErrNo = in.readInt();
        this.Token = in.readString();
        this.ErrMsg = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<LoginInfoResult> CREATOR = new Creator<LoginInfoResult>() {
        @Override
        public LoginInfoResult createFromParcel(Parcel source) {
            return new LoginInfoResult(source);
        }

        @Override
        public LoginInfoResult[] newArray(int size) {
            return new LoginInfoResult[size];
        }
    };
}
