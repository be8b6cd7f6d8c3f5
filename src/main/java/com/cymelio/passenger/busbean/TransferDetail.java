/*
 * Item for a list that mixes station nodes and transfer legs: an int node type, a station name, a
 * Transfer and a selected flag, all mutable and unvalidated.
 */
package com.cymelio.passenger.busbean;

public class TransferDetail {

    private int nodeType;

    private String stationName;

    private Transfer transfer;

    private boolean selected;

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public Transfer getTransfer() {
        return transfer;
    }

    /**
     * Stores the given Transfer by reference without copying, so later changes to that object show
     * through getTransfer.
     */
    public void setTransfer(Transfer transfer) {
        this.transfer = transfer;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
