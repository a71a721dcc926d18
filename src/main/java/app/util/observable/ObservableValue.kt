package app.util.observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Implements the core logic of a property delegate for a read/write property that calls callback functions before
 * and after changes.
 *
 * @param T the type of the property value.
 * @param initialValue the initial value of the property.
 */
public abstract class ObservableProperty<T>(initialValue: T) : ReadWriteProperty<Any?, T> {
    private var value = initialValue

    /** Called after the property value has been changed. */
    public open fun afterChange(property: KProperty<*>) {}

    /** Called before the property value is changed. */
    public abstract fun beforeChange(property: KProperty<*>)

    public final override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
    }

    /**
     * Both hooks run on every assignment, even when the new value equals the current one. Neither
     * hook receives the old or the new value.
     */
    public final override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        beforeChange(property)
        this.value = value
        afterChange(property)
    }

    override fun toString(): String = "ObservableProperty(value=$value)"
}
