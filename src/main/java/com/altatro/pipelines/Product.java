/*
 * Holds a purchasable item's SKU, image URL, title, description and price; instances are passed to
 * PlatformServices.buyProduct.
 */
package com.altatro.pipelines;

public final class Product {
    private final String sku;
    private final String imageUrl;
    private float price;
    private final String title;
    private final String description;

    public Product(String sku, String imageUrl, String title, String description) {
        this.sku = sku;
        this.imageUrl = imageUrl;
        // Price starts at 0 and nothing in this class assigns it later.
        this.price = 0;
        this.title = title;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public float getPrice() {
        return price;
    }
}
