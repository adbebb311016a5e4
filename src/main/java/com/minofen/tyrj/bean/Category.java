package com.minofen.tyrj.bean;

/**
 * A goods category: icon, name and the asset file of its shops.
 */
public class Category {
    private int icon;
    private String name;
    /**
     * Asset file name of this category's shop list.
     */
    private String jsonName;

    public Category(int icon, String name, String jsonName) {
        this.icon = icon;
        this.name = name;
        this.jsonName = jsonName;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getJsonName() {
        return jsonName;
    }
}
