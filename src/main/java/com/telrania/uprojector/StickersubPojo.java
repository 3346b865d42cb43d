package com.telrania.uprojector;

/**
 * One sticker or overlay of a category: its name and image URL.
 */
public class StickersubPojo {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
