/*
 * Holds one address with an id, an integer type, a latitude/longitude pair, a name and a
 * description, and makes it Parcelable so Android can pass it between components. writeToParcel
 * writes the six fields in a fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in exactly that order.
 */
package com.cymelio.passenger.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Faddress implements Parcelable {
    private int AId;
    private int AType;
    private double ALat;
    private double ALng;
    private String AName;
    private String ADesc;

    public int getAId() {
        return AId;
    }

    public void setAId(int AId) {
        this.AId = AId;
    }

    public int getAType() {
        return AType;
    }

    public void setAType(int AType) {
        this.AType = AType;
    }

    public double getALat() {
        return ALat;
    }

    public void setALat(double ALat) {
        this.ALat = ALat;
    }

    public double getALng() {
        return ALng;
    }

    public void setALng(double ALng) {
        this.ALng = ALng;
    }

    public String getAName() {
        return AName;
    }

    public void setAName(String AName) {
        this.AName = AName;
    }

    public String getADesc() {
        return ADesc;
    }

    public void setADesc(String ADesc) {
        this.ADesc = ADesc;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the reads in Faddress(Parcel); a Parcel stores no field
        // names, so swapping two writes of the same type would swap the values on the other side
        // without any error.
        dest.writeInt(this.AId);
        dest.writeInt(this.AType);
        dest.writeDouble(this.ALat);
        dest.writeDouble(this.ALng);
        dest.writeString(this.AName);
        dest.writeString(this.ADesc);
    }

    public Faddress() {
    }

    protected Faddress(Parcel in) {
        this.AId = in.readInt();
        this.AType = in.readInt();
        this.ALat = in.readDouble();
        this.ALng = in.readDouble();
        this.AName = in.readString();
        this.ADesc = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray only allocates an array of
     * the given size filled with nulls.
     */
    public static final Parcelable.Creator<Faddress> CREATOR = new Parcelable.Creator<Faddress>() {
        @Override
        public Faddress createFromParcel(Parcel source) {
            return new Faddress(source);
        }

        @Override
        public Faddress[] newArray(int size) {
            return new Faddress[size];
        }
    };
}
