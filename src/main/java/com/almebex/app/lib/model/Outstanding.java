/*
 * Carries one bill line as strings: bill date, due date, voucher number, bill and pending amounts
 * and the overdue day count. Every field has a getter and setter that store and return the value
 * unchanged, so amounts and days are never parsed or checked here, and a null or non-numeric value
 * passes through as it is.
 */
package com.almebex.app.lib.model;

public class Outstanding {
    private String date;
    private String dueDate;
    private String vchNo;
    private String billAmount;
    private String pendingAmount;
    private String overDueDay;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getVchNo() {
        return vchNo;
    }

    public void setVchNo(String vchNo) {
        this.vchNo = vchNo;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getPendingAmount() {
        return pendingAmount;
    }

    public void setPendingAmount(String pendingAmount) {
        this.pendingAmount = pendingAmount;
    }

    public String getOverDueDay() {
        return overDueDay;
    }

    public void setOverDueDay(String overDueDay) {
        this.overDueDay = overDueDay;
    }
}
