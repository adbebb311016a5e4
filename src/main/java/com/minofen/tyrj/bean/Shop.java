/*
 * One goods entry. Every field is a String and there are no setters, so price and sales reach the
 * adapters as the exact text that was read.
 */
package com.minofen.tyrj.bean;

/**
 * One goods item from the asset JSON.
 */
public class Shop {
    private String itemid;
    private String itemtitle;
    private String itemprice;
    private String itemsale;

    public String getItemid() {
        return itemid;
    }

    public String getItemtitle() {
        return itemtitle;
    }

    public String getItemprice() {
        return itemprice;
    }

    public String getItemsale() {
        return itemsale;
    }
}
