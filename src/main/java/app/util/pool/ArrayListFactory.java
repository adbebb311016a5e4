/*
 * Pool factory that returns a new, empty raw ArrayList on each call.
 */
package app.util.pool;

import java.util.ArrayList;

public final class ArrayListFactory implements FactoryPools.Factory {
  @Override
  public Object newInstance() {
    return new ArrayList();
  }
}
