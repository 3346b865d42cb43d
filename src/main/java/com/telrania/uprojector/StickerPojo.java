/*
 * Holds one sticker or overlay category as plain String properties: name, packageid, id and image.
 * Each stays null until its setter runs, and no method checks or changes the values.
 */
package com.telrania.uprojector;

/**
 * One sticker or overlay category; id is the refCode of the category's own row.
 */
public class StickerPojo {
    private String name;
    private String packageid;
    private String id;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
