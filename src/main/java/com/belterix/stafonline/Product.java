package com.belterix.stafonline;

/**
 * One grid cell: an item's title and the url of its image.
 */
public class Product {

    public String title;
    public String img_url;

    /**
     * Both values are stored as given, including null.
     */
    public Product(String title, String img_url) {
        this.title = title;
        this.img_url = img_url;
    }
}
