package com.minofen.tyrj.bean;

/**
 * A discover list item; url is the article file name, time is set after loading.
 */
public class Faxian {
    private String title;
    private String url;
    /**
     * Epoch milliseconds, compared with System.currentTimeMillis when shown.
     */
    private long time;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
