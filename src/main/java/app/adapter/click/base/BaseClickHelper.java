/*
 * Empty class with no members or behavior.
 */
package app.adapter.click.base;

public class BaseClickHelper {
}
