/*
 * Holds one item of the borders, bokeh, lighting or templates lists; values arrive through the
 * setters, and only image and thumbnail can be read back.
 */
package com.telrania.uprojector;

/**
 * One server item of the borders, bokeh, lighting or templates lists.
 */
public class AfterEffectPojo {
    /**
     * name, changeTag, productId and foreground are write-only here: each has a setter but no
     * getter in this class.
     */
    private String name;
    private String changeTag;
    private String image;
    private String productId;
    private String thumbnail;
    private String foreground;

    public void setName(String name) {
        this.name = name;
    }

    public void setChangeTag(String changeTag) {
        this.changeTag = changeTag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }
}
