package com.minofen.tyrj.bean;

import java.util.List;

/**
 * An article file: a title and its paragraphs.
 */
public class Article {
    private String title;
    /**
     * List order is the order the paragraphs are shown in.
     */
    private List<String> contents;

    public String getTitle() {
        return title;
    }

    public List<String> getContents() {
        return contents;
    }
}
