package com.bumptech.glide

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import app.auth.credentials.AuthCredential
import app.auth.credentials.CredentialWrapper
import app.auth.credentials.FacebookCredential
import app.auth.credentials.GithubCredential
import app.auth.credentials.GoogleCredential
import app.auth.credentials.PlayGamesCredential
import app.auth.credentials.TwitterCredential
import app.cache.CacheEntry
import app.callbacks.ItemClickCallback
import app.galralor.SingleChoiceListView
import app.config.ConfigHolder
import app.connect.ConnectedState
import app.connect.ConnectionClickHandler
import app.connect.DisconnectState
import app.connectors.getLastConnectorName
import app.descriptors.ClassDescriptor
import app.devices.DeviceType
import app.items.PickerItem
import Ca.JvmMappings
import app.log.Logger2
import app.mapping.TypeMappingDefaults
import app.model.ModelData
import app.model.ModelItem
import app.model.source.ModelDataSource
import app.names.InternalNames
import app.resolve.DescriptorResolver
import app.settings.preferences
import app.storage.SavedDeviceQuery
import app.storage.loadDevice
import app.tcl.wake.BleAdapter
import app.tcl.wake.WakeDevicesCoroutine
import coroutines.CoroutineBuilders
import coroutines.Dispatchers
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.internal.firebase_auth_api.zzait
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaMethod
import ui.binding.ItemPickerBinding

abstract class e {

    @JvmField
    val a = 10

    override fun toString(): String {
        // a is a final field fixed at 10, so the else branch is never reached and toString always
        // returns b().
        return when (a) {
            10 -> {
                b()
            }
            else -> super.toString()
        }
    }

    abstract fun b(): String

    companion object {
        @JvmField
        var b: Logger2? = null

        @JvmStatic
        fun a(layout: TextInputLayout, button: CheckableImageButton, list: ColorStateList?, mode: PorterDuff.Mode?) {
            var drawable: Drawable? = button.drawable
            if (drawable != null) {
                // mutate() keeps the tint from leaking into other drawables that share this one's
                // constant state.
                drawable = DrawableCompat.wrap(drawable).mutate()
                if (list != null && list.isStateful) {
                    val layoutState = layout.drawableState
                    val buttonState = button.drawableState
                    val length = layoutState.size
                    // Layout state comes first, then button state. For example, 2 layout entries
                    // plus 3 button entries give a 5-entry array. One colour is resolved from it
                    // and frozen into a single-colour list, so the tint no longer follows later
                    // state changes.
                    val mergedState = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                    System.arraycopy(buttonState, 0, mergedState, length, buttonState.size)
                    DrawableCompat.setTintList(
                        drawable,
                        ColorStateList.valueOf(list.getColorForState(mergedState, list.defaultColor))
                    )
                } else {
                    DrawableCompat.setTintList(drawable, list)
                }
                if (mode != null) {
                    DrawableCompat.setTintMode(drawable, mode)
                }
            }
            // wrap() may return a new instance; only then does the button need the replacement.
            if (button.drawable !== drawable) {
                button.setImageDrawable(drawable)
            }
        }

        @JvmStatic
        fun c(context: Context, titleRes: Int, list: List<PickerItem>, onItemClick: ItemClickCallback): SingleChoiceListView {
            val view = SingleChoiceListView(context)
            view.userOnItemClick = onItemClick
            (view.binding as ItemPickerBinding).title.setText(titleRes)
            // Each item is appended in order, with a notify after every add. An empty list leaves
            // the adapter untouched.
            for (item in list) {
                val adapter = view.itemAdapter
                adapter.items.add(item)
                adapter.notifyDataSetChanged()
            }
            view.dismissOnTap = true
            view.userOnItemClick = onItemClick
            return view
        }

        @JvmStatic
        fun d(value: Float, minimum: Float, maximum: Float): Float {
            // An empty range is rejected, but minimum == maximum is allowed and always returns
            // that bound. d(5f, 0f, 3f) gives 3f. A NaN value fails both comparisons and comes
            // back as NaN.
            if (maximum < minimum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            return when {
                value < minimum -> minimum
                value > maximum -> maximum
                else -> value
            }
        }

        @JvmStatic
        fun e(value: Int, minimum: Int, maximum: Int): Int {
            // Same contract as d: e(-4, 0, 10) gives 0.
            if (maximum < minimum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            return when {
                value < minimum -> minimum
                value > maximum -> maximum
                else -> value
            }
        }

        @JvmStatic
        fun f(value: Long, minimum: Long, maximum: Long): Long {
            // Same contract as d for Long bounds.
            if (maximum < minimum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            return when {
                value < minimum -> minimum
                value > maximum -> maximum
                else -> value
            }
        }

        @JvmStatic
        fun g(sources: Array<ModelDataSource?>): Array<ModelData?>? {
            // An empty array yields null, not an empty array. Null sources become null slots, so
            // indexes line up with the input.
            if (sources.size > 0) {
                val models = arrayOfNulls<ModelData>(sources.size)
                for (i in 0..(sources.size - 1)) {
                    val source = sources[i]
                    val model = source?.let {
                        val list = source.items
                        // A null or empty item list becomes null items. A null item source becomes
                        // a null entry, so positions are kept.
                        val convertedItems = if (list != null && list.size > 0) {
                            val size = list.size
                            val converted = ArrayList<ModelItem?>(size)
                            for (itemSource in list) {
                                val item = if (itemSource != null) {
                                    val itemType = itemSource.type
                                    val created = ModelItem()
                                    created.type = itemType
                                    created
                                } else {
                                    null
                                }
                                converted.add(item)
                            }
                            converted
                        } else {
                            null
                        }
                        val sourceType = source.type
                        val data = ModelData()
                        data.type = 0
                        ArrayList<ModelItem>()
                        data.type = sourceType
                        data.items = convertedItems
                        data
                    }
                    models[i] = model
                }
                return models
            }
            return null
        }

        @JvmStatic
        fun h(int: Int): ImageView.ScaleType {
            // Only codes 0 to 6 are mapped. Any other code, including negatives, falls back to
            // CENTER, the same result as 4.
            return when (int) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                4 -> ImageView.ScaleType.CENTER
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        @JvmStatic
        fun i(first: Any?, second: Any?): Any {
            // Returns the first non-null argument and throws only when both are null.
            if (first != null) {
                return first
            }
            if (second == null) {
                throw NullPointerException("Both parameters are null")
            }
            return second
        }

        @JvmStatic
        suspend fun j(
            device: SavedContactableDevice,
            devices: ArrayList<DeviceType>,
            key: String?
        ): DeviceType? {
            if (key != null) {
                // -1 is the default when the key is absent, so a device whose code is -1 would
                // still match.
                val selectedDeviceCode = App.instance.preferences().getInt(key, -1)
                val firstOrNull = devices.firstOrNull { it.code == selectedDeviceCode }
                firstOrNull?.let {
                    // The stored choice is consumed only when it matches a device. An unmatched
                    // value stays in preferences.
                    App.instance.preferences().remove(key)
                    return firstOrNull
                }
            }
            // Fallback: the first device whose name equals the last connector name wins. If
            // neither lookup matches, the result is null.
            val lastUsedDeviceRemoteName = getLastConnectorName(device)
            if (lastUsedDeviceRemoteName != null) {
                for (candidate in devices) {
                    if (candidate.name == lastUsedDeviceRemoteName) return candidate
                }
            }
            return null
        }

        @JvmStatic
        fun View.k(): Point {
            val locations = intArrayOf(0, 0)
            // Fills [x, y] in screen pixels, including any offset above the window's content.
            getLocationOnScreen(locations)
            return Point(locations[0], locations[1])
        }

        // A property counts as accessible only if its backing field and accessors are all accessible
        @JvmStatic
        inline fun l(property: KProperty<*>): Boolean {
            // Mutable properties also need an accessible setter. Any part with no backing field or
            // no JVM method is skipped rather than counted as inaccessible.
            if (property is KMutableProperty<*>) {
                property.javaField?.apply {
                    if (!isAccessible) return false
                }
                property.getter.javaMethod?.apply {
                    if (!isAccessible) return false
                }
                property.setter.javaMethod?.apply {
                    if (!isAccessible) return false
                }
                return true
            }

            property.javaField?.apply {
                if (!isAccessible) return false
            }
            property.getter.javaMethod?.apply {
                if (!isAccessible) return false
            }
            return true
        }

        // Interleaves the characters of both strings; the first may be at most one character longer
        @JvmStatic
        fun m(first: String, second: String): String {
            // first must be as long as second or exactly one longer. m("ace", "bd") gives "abcde".
            val difference = first.length - second.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val length = first.length
            val capacity = second.length + length
            val builder = StringBuilder(capacity)
            for (index in 0 until first.length) {
                builder.append(first[index])
                if (second.length > index) {
                    builder.append(second[index])
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun n(stream: InputStream): ByteArray {

            val byteArrayOutputStream = ByteArrayOutputStream()
            // Reads until end of stream in 4096-byte chunks and leaves the stream open. An empty
            // stream gives an empty array.
            val buffer = ByteArray(4096)
            while (true) {
                val read: Int = stream.read(buffer, 0, 4096)
                if (read < 0) {
                    break
                }
                byteArrayOutputStream.write(buffer, 0, read)
            }
            val byteArray = byteArrayOutputStream.toByteArray()
            return byteArray
        }

        @JvmStatic
        @Throws(IOException::class)
        fun o(stream: InputStream, buffer: ByteArray): Int {
            // Loops because a single read may return fewer bytes than asked. The result is below
            // buffer.size only when the stream ended first. A zero-length buffer returns 0 without
            // reading.
            val length = buffer.size
            var offset = 0
            while (offset < length) {
                val read = stream.read(buffer, offset, length - offset)
                if (read < 0) {
                    break
                }
                offset += read
            }
            return offset
        }

        @JvmStatic
        fun p(layout: TextInputLayout, button: CheckableImageButton, list: ColorStateList?) {
            val drawable = button.drawable
            // Unlike a, this does nothing unless the list is stateful. When it acts, it always
            // replaces the button's drawable.
            if (drawable != null && list != null && list.isStateful) {
                val layoutState = layout.drawableState
                val buttonState = button.drawableState
                val length = layoutState.size
                val mergedState = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                System.arraycopy(buttonState, 0, mergedState, length, buttonState.size)
                val colorForState = list.getColorForState(mergedState, list.defaultColor)
                val tinted = DrawableCompat.wrap(drawable).mutate()
                DrawableCompat.setTintList(tinted, ColorStateList.valueOf(colorForState))
                button.setImageDrawable(tinted)
            }
        }

        @JvmStatic
        fun q(vararg parts: String?): String {
            val builder = StringBuilder()
            for (index in parts.indices) {
                // Null parts become empty segments and separators sit only between parts. q("a",
                // null, "c") gives "a..c", and no arguments gives "".
                builder.append(parts[index] ?: "")
                if (index != parts.size - 1) {
                    builder.append(".")
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun r(facing: CheckableImageButton?, onLongClickListener: View.OnLongClickListener?) {
            // Throws when facing is null.
            val hasOnClickListeners = ViewCompat.hasOnClickListeners(facing!!)
            var focusable = false
            val flag = onLongClickListener != null

            // Focusable when there is either a click or a long-click listener. Clickable and
            // pressable follow click listeners only, long-clickable follows the long-click
            // listener only, and accessibility importance follows focusable.
            if (hasOnClickListeners || flag) {
                focusable = true
            }

            facing!!.isFocusable = focusable
            facing!!.isClickable = hasOnClickListeners
            facing!!.setPressable(hasOnClickListeners)
            facing!!.isLongClickable = flag
            ViewCompat.setImportantForAccessibility(
                facing!!,
                if (focusable) ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES else ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO
            )
        }

        @JvmStatic
        fun <T> s(status: Status, result: T, source: TaskCompletionSource<T>) {
            if (status.isSuccess) {
                source.setResult(result)
            } else {
                // A failed status reaches the task as the ApiException built from it, never as a
                // result.
                source.setException(ApiExceptionUtil.fromStatus(status))
            }
        }

        @JvmStatic
        fun t(classDescriptor: ClassDescriptor, jvmDescriptor: String): String {
            // Uses the mapped Java class when one exists, otherwise the computed internal name.
            // The result is "<internal name>.<jvmDescriptor>".
            val jvmClassName = JvmMappings
                .mapToJava(DescriptorResolver.fqNameOf(classDescriptor)
                    .value)?.let {
                        InternalNames.internalNameOf(it)
                    } ?: run {
                        ConfigHolder
                            .computeInternalName(classDescriptor, TypeMappingDefaults)
                    }
            return "$jvmClassName.$jvmDescriptor"
        }

        @JvmStatic
        infix fun IntRange.u(step: Int): IntProgression {
            require(step > 0) { "Step must be positive, was: $step." }
            // The step must be positive, and the receiver's direction is kept. (1..10) u 3 gives
            // 1, 4, 7, 10. (10 downTo 1) u 3 gives 10, 7, 4, 1.
            return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
        }

        @JvmStatic
        fun v(target: Any): CacheEntry =
            CacheEntry(target::class.java.simpleName)

        @JvmStatic
        suspend fun w(activity: ConnectionActivity) {
            // Waking stops early when the adapter is not a BleAdapter, when there is no session,
            // when the session is already active, or when no saved device loads.
            val adapter = activity.getAdapter() as? BleAdapter
            if (adapter == null) {
                println("Wakeup failed: adapter not compatible")
                return
            }
            val session = activity.session ?: return
            if (session.isActive()) {
                println("Wakeup redundant. Cancelling")
                return
            }

            val device = loadDevice(SavedDeviceQuery) as SavedContactableDevice?
            if (device == null) {
                println("Wakeup failed: missing device")
                return
            }
            val handler = ConnectionClickHandler(activity, 4)
            // Suspends until the wake coroutine finishes on the background dispatcher, so the log
            // line below runs after waking.
            CoroutineBuilders.withContext(WakeDevicesCoroutine(adapter, device, handler, null), Dispatchers.background)
            println("Done waking!")
        }

        @JvmStatic
        fun x(start: Int, end: Int): IntRange {
            // end is exclusive. end - 1 would wrap around at Int.MIN_VALUE, so that case returns
            // an empty range. x(2, 5) gives 2..4.
            if (end <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            return IntRange(start, end - 1)
        }

        @JvmStatic
        suspend fun y(activity: ConnectionActivity) {
            println("Trying to wake up and connect!")
            w(activity)
            println("Done waking up! Current status: ${activity.status}")
            // Status is read after w returns. Only a disconnected state is switched to connected.
            if (activity.status is DisconnectState) {
                println("Toggling to connect")
                activity.changeState(ConnectedState.instance)
            } else {
                println("Doing nothing!")
            }
        }

        @JvmStatic
        fun z(credential: AuthCredential, tenantId: String?): zzait {
            // Types are tested in this fixed order and the first assignable one wins. Each branch
            // fills only the token slots its provider supplies.
            if (GoogleCredential::class.java.isAssignableFrom(credential.javaClass)) {
                val google = credential as GoogleCredential
                val idToken = google.idToken
                val accessToken = google.accessToken
                return zzait(idToken, accessToken, "google.com", null, null, null, tenantId, null, null)
            }
            if (FacebookCredential::class.java.isAssignableFrom(credential.javaClass)) {
                val accessToken = (credential as FacebookCredential).accessToken
                return zzait(null, accessToken, "facebook.com", null, null, null, tenantId, null, null)
            }
            if (TwitterCredential::class.java.isAssignableFrom(credential.javaClass)) {
                val twitter = credential as TwitterCredential
                val secret = twitter.secret
                val token = twitter.token
                return zzait(null, token, "twitter.com", null, secret, null, tenantId, null, null)
            }
            if (GithubCredential::class.java.isAssignableFrom(credential.javaClass)) {
                val accessToken = (credential as GithubCredential).accessToken
                return zzait(null, accessToken, "github.com", null, null, null, tenantId, null, null)
            }
            if (PlayGamesCredential::class.java.isAssignableFrom(credential.javaClass)) {
                val serverAuthCode = (credential as PlayGamesCredential).serverAuthCode
                return zzait(null, null, "playgames.google.com", null, null, serverAuthCode, tenantId, null, null)
            }
            // Any credential outside the listed types throws.
            if (!CredentialWrapper::class.java.isAssignableFrom(credential.javaClass)) {
                throw IllegalArgumentException("Unsupported credential type.")
            }
            val wrapper = credential as CredentialWrapper
            val cachedRequest = wrapper.cachedRequest
            // A cached request is returned as is, so the tenantId passed in here is not applied to
            // it.
            if (cachedRequest != null) {
                return cachedRequest
            }
            val pendingToken = wrapper.pendingToken
            val nonce = wrapper.nonce
            val idToken = wrapper.idToken
            val accessToken = wrapper.accessToken
            val providerId = wrapper.providerId
            val secret = wrapper.secret
            return zzait(idToken, accessToken, providerId, null, secret, null, tenantId, pendingToken, nonce)
        }
    }

}
