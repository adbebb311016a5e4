/*
 * Marker interface with no methods; DownloadTask casts each listener to
 * WebActivity.DownloadCallback before calling it.
 */
package app.download;

public interface DownloadListener2 {
}
