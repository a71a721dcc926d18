package viewcontrollers

import app.container.ContainerType

/** A main screen that tells which one it is, so the next start can open it again. */
interface ViewControllerHolder {
    fun currentVcType(): ContainerType
}
