package app.util.pool;

/**
 * Lets {@link FactoryPools.Poolable} objects verify that they are not being used after being
 * recycled.
 */
public abstract class Releasable {

  /**
   * The private constructor means only classes nested here can extend Releasable.
   */
  private Releasable() {
  }

  /** Throws if the object has already been released to its pool. */
  public abstract void checkReleased();

  /**
   * Releasable implementation that keeps the recycled state in a volatile flag.
   */
  public static class ReleaseGuard extends Releasable {
    /**
     * Volatile so that a release on one thread is seen by checkReleased on another. acquire clears
     * it and release sets it.
     */
    public volatile boolean recycled;

    @Override
    public void checkReleased() {
      if (recycled) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
