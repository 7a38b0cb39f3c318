package com.mirera.commandozx;

/**
 * A store product: its id and the price string the store gives for it.
 */
public class GameSkuData {
    /**
     * name is the store's product id. price is kept as the store's display text and is never
     * parsed.
     */
    private String name;
    private String price;

    public GameSkuData(String name, String price) {
        this.name = name;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
