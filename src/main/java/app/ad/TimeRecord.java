/*
 * Mutable holder for a single long timestamp value.
 */
package app.ad;

public class TimeRecord {

    public long timestamp;

}
