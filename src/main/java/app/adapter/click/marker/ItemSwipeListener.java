/*
 * Marker interface with no methods.
 */
package app.adapter.click.marker;

public interface ItemSwipeListener {

}
