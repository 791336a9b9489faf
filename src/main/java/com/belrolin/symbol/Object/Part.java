/*
 * A mutable bean filled field by field through setters, all as strings; a field never set stays
 * null. partNo is compared as a string with the saved LAST_READ value to mark the last-read part,
 * so its format must match exactly what is saved there.
 */
package com.belrolin.symbol.Object;

/**
 * One part of the novel, read from assets/novel/<partNo>. Stored as JSON under "PART".
 */
public class Part {
    String partNo;
    String partTitle;
    String partDesc;
    String partOrder;

    public String getPartNo() {
        return partNo;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public String getPartTitle() {
        return partTitle;
    }

    public void setPartTitle(String partTitle) {
        this.partTitle = partTitle;
    }

    public String getPartDesc() {
        return partDesc;
    }

    public void setPartDesc(String partDesc) {
        this.partDesc = partDesc;
    }

    public void setPartOrder(String partOrder) {
        this.partOrder = partOrder;
    }
}
