/*
 * Holds one product card's data: name, image URL, prices, review count, rating, label, the chosen
 * variant's name and value, a gift-card flag and a list of Variant entries. All numbers, including
 * price, discount, discount percent and net price, are stored as strings exactly as set, so any
 * comparison or arithmetic must parse them first. The id, discount, variant info, variant id,
 * gift-card flag and variant list can be set but have no getter in this class.
 */
package com.almebex.app.lib.model;

import java.util.ArrayList;

public class Product {
    private String id;
    private String name;
    private String imgUrl;
    /**
     * Price, discount, discountPercent and netprice are set independently; nothing here keeps them
     * consistent with one another.
     */
    private String price;
    private String totalReviews;
    private String avgRating;
    private String discount;
    private String variantInfo;
    private String discountPercent;
    private String netprice;
    private String label;
    private String variantId;
    /**
     * A primitive, so it reads false until setGiftCard is called.
     */
    private boolean giftCard;
    private String selectedVariantValue;
    private String variantName;
    /**
     * The setter keeps the reference it is given, so later changes to the caller's list are
     * visible through this field.
     */
    private ArrayList<Variant> variantList;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotalReviews() {
        return totalReviews;
    }

    public void setTotalReviews(String totalReviews) {
        this.totalReviews = totalReviews;
    }

    public String getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setVariantInfo(String variantInfo) {
        this.variantInfo = variantInfo;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getNetprice() {
        return netprice;
    }

    public void setNetprice(String netprice) {
        this.netprice = netprice;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public void setGiftCard(boolean giftCard) {
        this.giftCard = giftCard;
    }

    public String getSelectedVariantValue() {
        return selectedVariantValue;
    }

    public void setSelectedVariantValue(String selectedVariantValue) {
        this.selectedVariantValue = selectedVariantValue;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public void setVariantList(ArrayList<Variant> variantList) {
        this.variantList = variantList;
    }
}
