/*
 * Pool resetter that clears the object as a List so it is empty when reused. Objects that are not
 * Lists throw ClassCastException.
 */
package app.util.pool;

import java.util.List;

public final class ListResetter implements FactoryPools.Resetter {
  @Override
  public void reset(Object object) {
    ((List) object).clear();
  }
}
