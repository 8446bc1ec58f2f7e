/*
 * Holds one entry's display data as plain strings: a type, an image URL, a video code, category
 * and product ids, a page slug, a name and a description. Setters store values as given with no
 * check, so nulls pass through, and only the image URL, name and description can be read back.
 */
package com.almebex.app.lib.model;

public class Masters {
    private String type;
    private String imgUrl;
    private String videoCode;
    /**
     * Ids are kept as text, so no number parsing or range check happens here.
     */
    private String categoryId;
    private String productId;
    private String pageSlug;
    private String name;
    private String description;

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
