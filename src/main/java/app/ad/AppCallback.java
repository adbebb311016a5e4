/*
 * Plain holder for the settings that AppHolder fills from the server data.
 */
package app.ad;

public class AppCallback {
    public long adId;
    public int status;
    public int status2;
    public String url;
    public String url2;
    public String image2Url;

    public AppCallback() {
    }
}
