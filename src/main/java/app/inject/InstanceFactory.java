/*
 * Provider that always returns one fixed instance, given when it is created.
 */
package app.inject;

import app.injectapi.LazyValue;

public final class InstanceFactory<T> implements TypedProvider<T>, LazyValue {
    public final T instance;

    public InstanceFactory(T t) {
        this.instance = t;
    }

    /**
     * Rejects null with NullPointerException; the constructor itself does no such check.
     */
    public static <T> InstanceFactory<T> of(T t) {
        if (t != null) {
            return new InstanceFactory(t);
        }
        throw new NullPointerException("instance cannot be null");
    }

    @Override
    public final T get() {
        return this.instance;
    }
}
