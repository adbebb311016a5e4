/*
 * Generic result callback: onError gets a message, and onSuccess gets the typed data.
 */
package app.ad;

public interface RequestCallback<T> {
    void onError(String msg);
    void onSuccess(T data);
}
