/*
 * Builds object pools that create items on demand and mark pooled items as recycled or in use.
 * create wraps a fixed-size SimplePool in a PoolWrapper. acquire takes a pooled item or asks the
 * factory for a new one, and release marks the item, resets it and returns it to the pool.
 * Poolable items must return a Releasable.ReleaseGuard from getReleasable, since both paths cast
 * to that type.
 */
package app.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPools {

    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        public void reset(Object object) {
        }
    };

    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> create(int maxPoolSize, Factory<T> factory) {
        Pools.Pool<T> pool = new Pools.SimplePool<>(maxPoolSize);
        // One no-op resetter is shared across all types. The unchecked cast works because reset
        // never touches its argument.
        Resetter<T> resetter = (Resetter<T>) (Resetter<?>) noOpResetter;
        return new PoolWrapper<>(pool, factory, resetter);
    }

    /**
     * Factory interface for creating new objects.
     */
    public interface Factory<T> {
        T newInstance();
    }

    /**
     * Implement this interface to have a chance to reset state for an object before reusing it.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Represents an object that provides a {@link Releasable} to verify that it is not being
     * used after being recycled.
     */
    public interface Poolable {

        Releasable getReleasable();
    }

    public static final class PoolWrapper<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public PoolWrapper(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // An empty pool returns null, so the factory makes a new item. The pool size caps only
            // how many idle items are kept, not how many are created.
            if (result == null) {
                result = factory.newInstance();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Releasable.ReleaseGuard) ((Poolable) result).getReleasable()).recycled = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Releasable.ReleaseGuard) ((Poolable) instance).getReleasable()).recycled = true;
            }
            // The item is reset before it goes back. The pool's release returns false when the
            // pool is already full.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
