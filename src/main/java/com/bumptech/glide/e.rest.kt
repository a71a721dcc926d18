// Members of com.bumptech.glide.e (its companion) that copy library internals or stand on classes
// the tree doesn't hold; e.kt keeps the members the app calls (c: the single-choice list dialog).
// This file stays out of the build (see README.md).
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

        @JvmField
        var b: Logger2? = null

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
