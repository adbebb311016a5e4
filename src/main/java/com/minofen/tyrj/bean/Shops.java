package com.minofen.tyrj.bean;

import java.util.List;

/**
 * Root of a shop list file: {"data":[...]}.
 */
public class Shops {
    /**
     * Each element of the root "data" array becomes one Shop.
     */
    private List<Shop> data;

    public List<Shop> getData() {
        return data;
    }
}
