/*
 * Holds four string values, show, url, apkurl and tips, as a plain bean with a getter and setter
 * for each and no other logic. It is Serializable, so instances can be put into an Intent or
 * Bundle as extras.
 */
package com.minofen.tyrj.tools;

import java.io.Serializable;

public class AppJumpInfo implements Serializable {

    private String show;
    private String url;
    private String apkurl;
    private String tips;

    public String getApkurl() {
        return apkurl;
    }

    public String getShow() {
        return show;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
