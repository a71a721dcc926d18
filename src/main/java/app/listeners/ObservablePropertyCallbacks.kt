/*
 * An observable Int? property that runs one caller-supplied callback before each change and
 * another after it. The callbacks get no arguments, so they must read the value themselves.
 */
package app.listeners

import app.util.observable.ObservableProperty as ObservableValue
import kotlin.reflect.KProperty

class ObservablePropertyCallbacks(
    initialValue: Int?,
    val onBeforeChange: () -> Unit,
    val onAfterChange: () -> Unit
) : ObservableValue<Int?>(initialValue) {
    override fun beforeChange(property: KProperty<*>) {
        onBeforeChange()
    }

    override fun afterChange(property: KProperty<*>) {
        onAfterChange()
    }
}
