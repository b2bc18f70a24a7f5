package com.belterix.stafonline.models;

/**
 * One entry of the home feed: a title, the type that picks its screen, its url and its images.
 */
public class homeItems {

    private String title;
    /**
     * Picks the screen to open. The tests show the match is exact, so a type in different case
     * opens nothing.
     */
    private String type;
    private String url;
    private String imageSmall;
    private String imageLarge;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }
}
