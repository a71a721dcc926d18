/*
 * Wraps a provider so its get() runs the delegate at most once and then returns the same cached
 * result to all callers.
 */
package app.inject;

import app.injectapi.LazyValue;

import javax.inject.Provider;

public final class ScopedProvider<T> implements Provider<T>, LazyValue {
    /**
     * Sentinel meaning "not computed yet", so a null result from the delegate can still be cached.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider<T> delegate;
    public volatile Object instance = UNINITIALIZED;

    public ScopedProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * An argument that is already a ScopedProvider is returned unchanged rather than wrapped a
     * second time.
     */
    public static <T> Provider<T> wrap(TypedProvider<T> delegate) {
        if (((Object) delegate) instanceof ScopedProvider) {
            return delegate;
        }
        return new ScopedProvider(delegate);
    }

    /**
     * Reads the volatile field once without locking and, if it is still unset, checks again under
     * the lock so only one thread calls the delegate.
     */
    @Override
    public final T get() {
        T t = (T) this.instance;
        if (t != UNINITIALIZED) {
            return t;
        }
        synchronized (this) {
            t = (T) this.instance;
            if (t == UNINITIALIZED) {
                t = this.delegate.get();
                // The delegate may re-enter this get() on the same thread, since the lock is
                // reentrant, and store a value; a different value from that inner call is treated
                // as an error.
                Object obj = this.instance;
                if (!(obj == UNINITIALIZED || obj == t)) {
                    throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + t + ". This is likely due to a circular dependency.");
                }
                this.instance = t;
                // Drops the delegate once the value is stored, releasing its reference; later
                // calls never reach it.
                this.delegate = null;
            }
        }
        return t;
    }
}
