/*
 * Represents one vendor entry with an id, branch code, company name and ledger name, plus a
 * selected flag. The flag is a plain mutable boolean that starts false; nothing in this class
 * keeps only one vendor selected, so code that selects one must clear the others itself.
 */
package com.almebex.app.lib.model;

public class Vendor {
    private String id;
    private String branchNameCode;
    private String companyName;
    private String ledgerName;
    private boolean selected;

    public void setId(String id) {
        this.id = id;
    }

    public String getBranchNameCode() {
        return branchNameCode;
    }

    public void setBranchNameCode(String branchNameCode) {
        this.branchNameCode = branchNameCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
