/*
 * Interface for anything that reports a count through getCount.
 */
package app.adapter.click.count;

public interface ViewCountProvider {
	public int getCount();
}
