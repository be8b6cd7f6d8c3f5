/*
 * Holds a favourite place for a request: an aType code, an aLat/aLng pair, a name and a
 * description. UpdateFavoriteAddress extends it, so the same body also serves updates.
 */
package com.cymelio.passenger.HttpRequestBean;

public class AddFavoriteAddress extends BaseRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so Gson leaves the key out until setaType is called. The primitive aLat and aLng are
     * always written, as 0.0 when unset.
     */
    private Integer aType;
    private double aLat;
    private double aLng;
    private String aName;
    private String aDesc;

    public void setaType(int aType) {
        this.aType = aType;
    }

    public void setaLat(double aLat) {
        this.aLat = aLat;
    }

    public void setaLng(double aLng) {
        this.aLng = aLng;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public void setaDesc(String aDesc) {
        this.aDesc = aDesc;
    }
}
