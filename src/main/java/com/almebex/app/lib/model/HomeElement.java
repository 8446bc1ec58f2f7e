/*
 * Holds one home page section as HomePageAdapter reads it. elementName decides which other fields
 * matter. The overlay fields serve "image_with_text_overlay", categoryList serves
 * "featured_categories", testimonialList serves "testimonials" and productList serves
 * "featured_products"; sliderList serves every other name. Sizes come from the screen width, using
 * elementsInRow and imageRatio.
 */
package com.almebex.app.lib.model;

import java.util.ArrayList;

public class HomeElement {
    private String elementName;
    /**
     * Image height over width: 0.75 makes a 270-wide image 202 high after truncation.
     */
    private double imageRatio;
    private String heading;
    /**
     * The number of items per screen width; it must be above zero, as the adapter divides by it.
     */
    private int elementsInRow;
    /**
     * True lays items out in a grid of elementsInRow columns; false puts them in one horizontal
     * scrolling row.
     */
    private boolean vertical;
    /**
     * A value of 1 clips category images to a circle; any other value leaves them square.
     */
    private int imageStyle;
    /**
     * Parsed with Color.parseColor, like textColor, so it must be in a form that accepts, such as
     * "#RRGGBB".
     */
    private String overlayColor;
    private String textColor;
    /**
     * A percent, turned into an alpha by dividing by 100, so 40 gives 0.4.
     */
    private int overlayOpacity;
    private String imageUrl;
    private String categoryId;
    private String productId;
    private String pageSlug;
    /**
     * May be null, and the adapter then shows no items. The other three lists must be set for
     * their element kinds, since their size is read.
     */
    private ArrayList<Masters> sliderList;
    private ArrayList<Category> categoryList;
    private ArrayList<Masters> testimonialList;
    private ArrayList<Product> productList;

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public double getImageRatio() {
        return imageRatio;
    }

    public void setImageRatio(double imageRatio) {
        this.imageRatio = imageRatio;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public int getElementsInRow() {
        return elementsInRow;
    }

    public void setElementsInRow(int elementsInRow) {
        this.elementsInRow = elementsInRow;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public int getImageStyle() {
        return imageStyle;
    }

    public void setImageStyle(int imageStyle) {
        this.imageStyle = imageStyle;
    }

    public String getOverlayColor() {
        return overlayColor;
    }

    public void setOverlayColor(String overlayColor) {
        this.overlayColor = overlayColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getOverlayOpacity() {
        return overlayOpacity;
    }

    public void setOverlayOpacity(int overlayOpacity) {
        this.overlayOpacity = overlayOpacity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPageSlug(String pageSlug) {
        this.pageSlug = pageSlug;
    }

    public ArrayList<Masters> getSliderList() {
        return sliderList;
    }

    public void setSliderList(ArrayList<Masters> sliderList) {
        this.sliderList = sliderList;
    }

    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public ArrayList<Masters> getTestimonialList() {
        return testimonialList;
    }

    public void setTestimonialList(ArrayList<Masters> testimonialList) {
        this.testimonialList = testimonialList;
    }

    public ArrayList<Product> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<Product> productList) {
        this.productList = productList;
    }
}
