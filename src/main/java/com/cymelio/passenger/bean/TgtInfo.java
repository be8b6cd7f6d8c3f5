package com.cymelio.passenger.bean;

import java.io.Serializable;

/**
 * A passenger the order is placed for, kept in the recent-passenger list.
 */
public class TgtInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String tgtName;
    public String tgtPhone;
}
