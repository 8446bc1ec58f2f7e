/*
 * Describes one option of a product, with id, name, price, discount, discount percent and net
 * price as strings and a main flag. Only the main flag can be read back; it stays false until
 * setMain(true) marks this option.
 */
package com.almebex.app.lib.model;

public class Variant {
    private String id;
    private String name;
    private String price;
    private String discount;
    private String discountPercent;
    private String netprice;
    private boolean main;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setNetprice(String netprice) {
        this.netprice = netprice;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }
}
