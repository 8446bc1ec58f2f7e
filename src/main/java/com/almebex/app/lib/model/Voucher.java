/*
 * Holds one ledger voucher line: date, particular, narration, voucher type and number, and debit
 * and credit amounts, all as strings. Values are stored and returned unchanged, so an empty or
 * null debit or credit is not turned into zero here.
 */
package com.almebex.app.lib.model;

public class Voucher {
    private String date;
    private String particular;
    private String url;
    private String narration;
    private String vchType;
    private String vchNo;
    private String debit;
    private String credit;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    /**
     * The URL can be set, but this class offers no getter for it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getVchType() {
        return vchType;
    }

    public void setVchType(String vchType) {
        this.vchType = vchType;
    }

    public String getVchNo() {
        return vchNo;
    }

    public void setVchNo(String vchNo) {
        this.vchNo = vchNo;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}
