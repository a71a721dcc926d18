package com.bumptech.glide

import builtinnames.BuiltinMethodNames
import builtins.BuiltinChecks
import builtinsformat.BuiltInsBinaryVersion
import builtinsformat.BuiltInsProtocol
import builtinsfragment.BuiltInsPackageFragment
import builtinsproto.PackageFragmentProto
import calls.Caller
import calls.InlineClassAwareCaller
import app.connectors.ConnectionState
import connectionerrors.ErrorDelivery
import core.Failure
import descriptorutils.DescriptorNames
import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import descriptors.ConstructorDescriptor
import descriptors.DeclarationDescriptor
import descriptors.FunctionDescriptor
import descriptors.ModuleDescriptor
import descriptors.MultiFieldValueClassRepresentation
import descriptors.PropertyAccessorDescriptor
import descriptors.PropertyGetterDescriptor
import app.devices.DeviceRepository
import discovery.DeviceScanner
import hub.HubLookup
import inlineclasses.InlineClasses
import javaclasses.JavaClasses
import jvmsignatures.JvmMethodSignature
import names.FqName
import overlays.OverlayView
import protobuf.CodedInput
import extension.ExtensionRegistry
import protobuf.MessageChecks
import recaptchasteps.RecaptchaStep
import reflection.KotlinReflectionInternalError
import remote.RemoteSession
import scopes.Scopes
import search.MapDeviceSearchStarter
import signatures.FieldSignature
import signatures.MethodSignature
import storage.StorageManager
import textviews.VectorTextViewParams
import types.KotlinType
import types.SimpleType
import types.TypeConversions
import types.TypeNullability
import ui.UiThread
import verification.VerificationStep

import android.os.Looper
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children

import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzahk
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Locale

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException

// The rest of class d: copies of library internals and connection helpers whose classes are
// not built. Its one app field the build needs, a_3, stands in ReflectionUtils.kt.
abstract class d {
    companion object {

        // Checks whether the descriptor is one of the known built-in methods, directly or through an override
        @JvmStatic
        fun B(descriptor: CallableMemberDescriptor): Boolean {
            // Cheap name filter before any fully qualified name lookup or override walk.
            if (descriptor.name !in BuiltinMethodNames.names) return false
            // A direct match needs both a listed fully qualified name and no value parameters.
            if (DescriptorNames.fqNameOf(descriptor) in BuiltinMethodNames.fqNames &&
                descriptor.valueParameters.isEmpty()
            ) {
                return true
            }
            if (!BuiltinChecks.isBuiltIn(descriptor)) return false
            val overridden = descriptor.overriddenDescriptors
            // Without overrides there is nothing left to match, so the result is false.
            if (overridden.isEmpty()) return false
            // Recurses up the override chain; a single qualifying ancestor is enough.
            return overridden.any { B(it) }
        }

        /**
         * Input type 0 is TYPE_NULL, so this is false only for an editor with no input type.
         */
        @JvmStatic
        fun C(editText: android.widget.EditText): Boolean = editText.inputType != 0

        @JvmStatic
        fun H(value: Int): Int {
            // 0 stays 0, 28 becomes 18, 7 to 15 pass through, and every other value, negatives
            // included, becomes 1.
            return when (value) {
                0 -> 0
                28 -> 18
                in 7..15 -> value
                else -> 1
            }
        }

        @JvmStatic
        suspend fun I(activity: ConnectionActivity) {
            // Discovery is switched off before the activity finishes.
            MapDeviceSearchStarter.lazyScanner.enableDiscoveryMode(false)
            activity.finish()
        }

        /**
         * Clears pending tasks first, then posts the error to the listener on the UI thread. A
         * null error becomes a generic exception, and without a listener the error is not
         * delivered.
         */
        @JvmStatic
        fun J(state: ConnectionState, error: Exception?) {
            (state.pendingTasks as ArrayList<*>).clear()
            val session = state.session as RemoteSession
            val exception = error ?: Exception("Unknown error")
            val listener = session.listenerHolder.listener as RemoteSession?
            if (listener != null) {
                UiThread.post(listener, ErrorDelivery(listener, exception))
            }
        }

        @JvmStatic
        suspend fun L(): RemoteSession? {
            val result = Scopes.runScoped(HubLookup.INSTANCE)
            // A scoped result of any other type gives null.
            return result as? RemoteSession
        }

        @JvmStatic
        suspend fun M(state: ConnectionState) {
            (state.deviceRepository as DeviceRepository?)?.loadDevices()
            // Cleared only after loadDevices returns; a null repository skips loading but still
            // clears the flag.
            state.isConnecting = false
        }

        @JvmStatic
        fun Any?.N() {
            // Only a Failure rethrows its exception; any other value, including null, passes
            // silently.
            if (this is Failure) throw this.exception
        }

        // Java class of an inline class declaration, or null for any other declaration
        @JvmStatic
        fun O(declaration: DeclarationDescriptor?): Class<*>? {
            // Throws instead of returning null when an inline class has no Java class, so null
            // means only "not an inline class".
            if (declaration !is ClassDescriptor || !InlineClasses.isInlineClass(declaration)) return null
            return JavaClasses.toJavaClass(declaration)
                ?: throw KotlinReflectionInternalError(
                    "Class object for the class ${declaration.name} " +
                            "cannot be found (classId=${DescriptorNames.classIdOf(declaration)})"
                )
        }

        @JvmStatic
        fun P(type: KotlinType): Class<*>? {
            val klass = O(type.constructor.declarationDescriptor) ?: return null
            // A non-null inline type always maps to its class.
            if (!TypeNullability.isNullable(type)) return klass

            // A nullable inline type is only usable when its underlying type is neither nullable nor primitive
            val underlyingType = InlineClasses.unsubstitutedUnderlyingType(type)
            if (underlyingType == null || TypeNullability.isNullable(underlyingType) ||
                BuiltinChecks.isPrimitiveType(underlyingType)
            ) return null
            return klass
        }

        @JvmStatic
        fun String.Q(): String {
            var first = -1
            for (index in 0 until length) {
                val char = this[index]
                if (char in 'A'..'Z') {
                    first = index
                    break
                }
            }
            // Without any ASCII uppercase letter the same instance is returned and nothing is
            // copied. For example "fooBAR" becomes "foobar"; letters outside ASCII are left
            // unchanged.
            if (first == -1) return this

            val chars = toCharArray()
            for (index in first until chars.size) {
                val char = chars[index]
                if (char in 'A'..'Z') {
                    // Flip the case bit to lowercase an ASCII uppercase letter
                    chars[index] = (char.code xor 0x20).toChar()
                }
            }
            return String(chars)
        }

        @JvmStatic
        fun String.R(): String {
            var first = -1
            for (index in 0 until length) {
                val char = this[index]
                if (char in 'a'..'z') {
                    first = index
                    break
                }
            }
            // Without any ASCII lowercase letter the same instance is returned. For example
            // "FOObar" becomes "FOOBAR".
            if (first == -1) return this

            val chars = toCharArray()
            for (index in first until chars.size) {
                val char = chars[index]
                if (char in 'a'..'z') {
                    // Flip the case bit to uppercase an ASCII lowercase letter
                    chars[index] = (char.code xor 0x20).toChar()
                }
            }
            return String(chars)
        }

        /**
         * Appends vector local drawable params to any text view
         *
         * @param vectorTextViewParams the object that holds the params for the text view
         */
        @JvmStatic
        fun a(
            view: android.widget.TextView,
            vectorTextViewParams: VectorTextViewParams
        ) {
            val defWidthRes = vectorTextViewParams.fallbackResId
            var heightPx = vectorTextViewParams.heightPx
            // Height falls back from heightPx to heightRes to fallbackResId. Width follows the
            // same order, so the fallback resource sizes both.
            if (heightPx == null) {
                heightPx =
                    if (vectorTextViewParams.heightRes != null) view.context.resources.getDimensionPixelSize(
                        vectorTextViewParams.heightRes!!
                    ) else null
                if (heightPx == null) {
                    heightPx =
                        if (defWidthRes != null) view.context.resources.getDimensionPixelSize(
                            defWidthRes
                        ) else null
                }
            }
            var widthPx = vectorTextViewParams.widthPx
            if (widthPx == null) {
                widthPx =
                    if (vectorTextViewParams.widthRes != null) view.context.resources.getDimensionPixelSize(
                        vectorTextViewParams.widthRes!!
                    ) else null
                if (widthPx == null) {
                    widthPx =
                        if (defWidthRes != null) view.context.resources.getDimensionPixelSize(
                            defWidthRes
                        ) else null
                }
            }
            val tint = vectorTextViewParams.tint
            // All four drawables share the same width, height and tint.
            val startDrawable = vectorTextViewParams.startResId?.let { resId ->
                androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    view.context,
                    resId
                )?.let { drawable ->
                    c_2.t(
                        drawable,
                        view.context,
                        widthPx,
                        heightPx,
                    ).also { c_2.z(it, tint) }
                }
            }
            val endDrawable = vectorTextViewParams.endResId?.let { resId ->
                androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    view.context,
                    resId
                )?.let { drawable ->
                    c_2.t(
                        drawable,
                        view.context,
                        widthPx,
                        heightPx,
                    ).also { c_2.z(it, tint) }
                }
            }
            val bottomDrawable = vectorTextViewParams.bottomResId?.let { resId ->
                androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    view.context,
                    resId
                )?.let { drawable ->
                    c_2.t(
                        drawable,
                        view.context,
                        widthPx,
                        heightPx,
                    ).also { c_2.z(it, tint) }
                }
            }
            val topDrawable = vectorTextViewParams.topResId?.let { resId ->
                androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    view.context,
                    resId
                )?.let { drawable ->
                    c_2.t(
                        drawable,
                        view.context,
                        widthPx,
                        heightPx,
                    ).also { c_2.z(it, tint) }
                }
            }
            // Setting isEnd swaps the start and end drawables between the left and right slots;
            // top and bottom stay in place.
            when (vectorTextViewParams.isEnd) {
                true -> view.setCompoundDrawablesWithIntrinsicBounds(
                    endDrawable,
                    topDrawable,
                    startDrawable,
                    bottomDrawable
                )
                false -> view.setCompoundDrawablesWithIntrinsicBounds(
                    startDrawable,
                    topDrawable,
                    endDrawable,
                    bottomDrawable
                )
            }
            // paddingPx wins over paddingRes; with neither set, the existing padding is kept.
            if (vectorTextViewParams.paddingPx != null) view.compoundDrawablePadding =
                vectorTextViewParams.paddingPx!!
            else if (vectorTextViewParams.paddingRes != null) view.compoundDrawablePadding =
                view.context.resources.getDimensionPixelSize(vectorTextViewParams.paddingRes!!)

            // Always assigned, replacing any previous description.
            view.contentDescription = vectorTextViewParams.contentDescription
        }

        // Unboxes the value when the descriptor's receiver type is an inline class
        @JvmStatic
        fun d(value: Any?, descriptor: CallableMemberDescriptor): Any? {
            // The getter of the underlying property already yields the unboxed value, so it must
            // not be unboxed again.
            if (descriptor is PropertyGetterDescriptor &&
                InlineClasses.isUnderlyingPropertyAccessor(descriptor as PropertyAccessorDescriptor)
            )
                return value

            // A receiver type that is absent, or not usable as an inline class, leaves the value
            // as it is.
            val type = p(descriptor) ?: return value
            val klass = P(type) ?: return value
            return r(klass, descriptor).invoke(value)
        }

        @JvmStatic
        fun e(
            fqName: FqName,
            storageManager: StorageManager,
            module: ModuleDescriptor,
            stream: java.io.InputStream
        ): BuiltInsPackageFragment {
            // Assigned inside the use block but also read by the error message after it, so it
            // cannot be a val initialised in place.
            lateinit var version: BuiltInsBinaryVersion
            val ourVersion = BuiltInsBinaryVersion.INSTANCE
            // use closes the stream whether parsing returns, yields null or throws.
            val proto: PackageFragmentProto? = stream.use {
                version = c_2.q(stream)
                // Major version 0 needs an exact match, otherwise the major versions must match
                // and the minor version may not be newer than ours
                val compatible = if (version.major == 0) {
                    // With our version 0.5, a file at 0.5 is accepted and 0.4 or 0.6 is rejected.
                    // With our version 1.5, files 1.0 to 1.5 are accepted, while 1.6 and 2.0 are
                    // rejected.
                    ourVersion.major == 0 && version.minor == ourVersion.minor
                } else {
                    version.major == ourVersion.major && version.minor <= ourVersion.minor
                }
                if (!compatible)
                    // An incompatible version skips parsing entirely and leads to the
                    // UnsupportedOperationException below.
                    null
                else {
                    val registry = ExtensionRegistry()
                    BuiltInsProtocol.registerAllExtensions(registry)
                    val input = CodedInput(stream)
                    // Partial parsing does not enforce required fields; checkInitialized does that
                    // afterwards.
                    val message = PackageFragmentProto.PARSER.parsePartialFrom(input, registry)
                    try {
                        // Fails if parsing stopped on a nonzero tag instead of reaching the end of
                        // the input.
                        input.checkLastTagWas(0)
                    } catch (exception: InvalidProtocolBufferException) {
                        // The partly parsed message travels with the rethrown exception.
                        exception.a = message
                        throw exception
                    }
                    MessageChecks.checkInitialized(message)
                    message as PackageFragmentProto
                }
            }

            if (proto == null) {
                throw UnsupportedOperationException(
                    "Kotlin built-in definition format version is not supported: " +
                            "expected $ourVersion, actual $version. " +
                            "Please update Kotlin"
                )
            }
            // The version read from the stream is kept with the fragment, not our own version.
            return BuiltInsPackageFragment(fqName, storageManager, module, proto, version)
        }

        @JvmStatic
        fun f(exception: Throwable): Failure {
            return Failure(exception)
        }

        @JvmStatic
        fun <L> Looper?.g(
            listener: L, listenerType: String?
        ): ListenerHolder<L> {
            // Each argument is checked before the holder is built, and checkNotNull throws
            // NullPointerException with the given message.
            Preconditions.checkNotNull(listener, "Listener must not be null")
            Preconditions.checkNotNull(this, "Looper must not be null")
            Preconditions.checkNotNull(listenerType, "Listener type must not be null")
            return ListenerHolder(this, listener, listenerType)
        }

        // Wraps the caller when any part of the function's signature involves an inline class
        @JvmStatic
        fun h(descriptor: FunctionDescriptor, caller: Caller<*>, isDefault: Boolean): Caller<*> {
            val needsWrapper = InlineClasses.hasInlineClassSignature(descriptor) ||
                    descriptor.contextReceiverParameters.any { InlineClasses.isInlineClassType(it.type) } ||
                    descriptor.valueParameters.any { InlineClasses.isInlineClassType(it.type) } ||
                    descriptor.returnType.let { it != null && InlineClasses.isInlineClassReturnType(it) } ||
                    p(descriptor).let { it != null && InlineClasses.isInlineClassType(it) }
            return if (needsWrapper) InlineClassAwareCaller(descriptor, caller, isDefault) else caller
        }

        // ASCII-only case-insensitive comparison
        @JvmStatic
        fun i(first: String, second: String): Boolean {
            val length = first.length
            // Identical instances return at once, before the length check and the loop.
            if (first === second) return true
            if (length != second.length) return false
            for (index in 0 until length) {
                val firstChar = first[index]
                val secondChar = second[index]
                if (firstChar != secondChar) {
                    // Maps an ASCII letter of either case to 0..25, with 'A' and 'a' both giving
                    // 0. A code below 97 goes negative and wraps to a large Char, so the check on
                    // the next line treats it as a non-letter.
                    val lower = ((firstChar.code or 0x20) - 97).toChar()
                    // Differing characters match only if both are the same letter. For example '['
                    // (91) becomes 123 - 97 = 26 and is rejected, although 91 or 0x20 equals '{'.
                    if (lower >= '\u001a' || lower != ((secondChar.code or 0x20) - 97).toChar()) {
                        return false
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun j(signature: e): JvmMethodSignature {
            return when (signature) {
                is MethodSignature -> JvmMethodSignature(signature.name + signature.desc)
                is FieldSignature -> JvmMethodSignature(signature.name + "#" + signature.desc)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun m(activity: ConnectionActivity): OverlayView? {
            // A decor view that is not a ViewGroup, a missing tagged child or a missing overlay
            // each give null.
            val group = activity.window.decorView as? ViewGroup ?: return null
            // The overlay sits inside the decor child tagged with 89215
            val container = group.children.firstOrNull { it.tag == 89215 } as? ViewGroup ?: return null
            return container.children.firstOrNull { it is OverlayView } as? OverlayView
        }

        @JvmStatic
        suspend fun n(scanner: DeviceScanner, ip: String?): ContactableDevice? {
            for (device in scanner.devices) {
                // The first device with an equal IP wins; a null ip matches only a device
                // reporting a null IP.
                if (device.getIP() == ip) return device
            }
            return null
        }

        @JvmStatic
        fun p(descriptor: CallableMemberDescriptor): KotlinType? {
            val extensionReceiver = descriptor.extensionReceiverParameter
            val dispatchReceiver = descriptor.dispatchReceiverParameter
            return when {
                // The extension receiver takes priority over the dispatch receiver.
                extensionReceiver != null -> extensionReceiver.type
                // No dispatch receiver, as for a top-level function, gives null.
                dispatchReceiver == null -> null
                // Constructors use the dispatch receiver's type; other members use the containing
                // class's default type.
                descriptor is ConstructorDescriptor -> dispatchReceiver.type
                else -> (descriptor.containingDeclaration as? ClassDescriptor)?.defaultType
            }
        }

        @JvmStatic
        fun r(klass: Class<*>, descriptor: CallableMemberDescriptor): Method {
            return try {
                klass.getDeclaredMethod("unbox-impl")
            } catch (exception: NoSuchMethodException) {
                throw KotlinReflectionInternalError(
                    "No unbox method found in inline class: $klass (calling $descriptor)"
                )
            }
        }

        @JvmStatic
        fun t(type: SimpleType): ArrayList<Method>? {
            val fieldNames = u(TypeConversions.asSimpleType(type)) ?: return null
            // With fields x and p, where p holds a and b, this yields "unbox-impl-x",
            // "unbox-impl-p-a" and "unbox-impl-p-b".
            val methodNames = fieldNames.map { "unbox-impl-$it" }
            // Assumes the class resolves, since u returned a non-null list for a multi-field value
            // class.
            val klass = JavaClasses.toJavaClass(type.constructor.declarationDescriptor as ClassDescriptor)!!
            return methodNames.mapTo(ArrayList(methodNames.size)) { klass.getDeclaredMethod(it) }
        }

        // Flattened field names of a multi-field value class, nested fields joined with '-'
        @JvmStatic
        fun u(type: SimpleType): ArrayList<String>? {
            if (!InlineClasses.isMultiFieldValueClassType(type)) return null
            val classDescriptor = type.constructor.declarationDescriptor as ClassDescriptor
            // The !! below relies on the multi-field check above.
            val representation = classDescriptor.valueClassRepresentation as? MultiFieldValueClassRepresentation
            val result = ArrayList<String>()
            for ((name, fieldType) in representation!!.fields) {
                val nested = u(fieldType)
                // A nested multi-field value class is flattened recursively; a plain field keeps
                // its own name.
                val names = nested?.map { name.asString() + "-" + it } ?: listOf(name.asString())
                result.addAll(names)
            }
            return result
        }

        @JvmStatic
        suspend fun z(scanner: DeviceScanner, device: ContactableDevice): String? {
            val friendlyName = "portable sdk for"
            // Locale.ROOT keeps lowercasing independent of the device locale.
            val name = device.getName().lowercase(Locale.ROOT)
            if (!name.contains(friendlyName)) return null
            val services = device.getServices()
            // Only devices with the marker in their name and more than one service yield a result;
            // a single service gives null.
            if (services.size > 1) {
                // First service whose name does not carry the same marker
                return services.firstOrNull {
                    !it.name.lowercase(Locale.ROOT).contains(friendlyName)
                }?.name
            }
            return null
        }

    }

    abstract fun A(): Int

    abstract fun D(value: Float): Boolean

    abstract fun E(type: Class<*>?): Boolean

    abstract fun F(view: View?): Boolean

    abstract fun G(first: Float, second: Float): Boolean

    abstract fun K(view: View?, value: Float): Boolean

    abstract fun S(params: ViewGroup.MarginLayoutParams?, first: Int, second: Int)

    open fun T(auth: FirebaseAuth, value: String?, action: RecaptchaAction?): Task<*> {
        val fallback = RecaptchaStep(19, false)
        fallback.owner = this
        val config = auth.h()
        if (config != null) {
            // The provider flag is read while holding config.lock, and verification starts only
            // after the lock is released.
            val enabled = synchronized(config.lock) {
                val settings = config.settings as zzahk?
                settings != null && settings.zzc("EMAIL_PASSWORD_PROVIDER")
            }
            if (enabled) {
                val task = config.verify(value, false, action)
                val next = VerificationStep(value, config, action, fallback, 8)
                return task.continueWithTask(fallback).continueWithTask(next)
            }
        }
        // Used when there is no config, no settings, or the provider flag is off.
        val task = U(null)
        val next = VerificationStep(7, false)
        next.action = action
        next.auth = auth
        next.value = value
        next.fallback = fallback
        return task.continueWithTask(next)
    }

    abstract fun U(value: String?): Task<Any?>

    abstract fun b(params: ViewGroup.MarginLayoutParams?): Int

    abstract fun c(index: Int): Float

    abstract fun k(type: Class<*>?, field: Field?): Method?

    abstract fun l(type: Class<*>?): Constructor<*>?

    abstract fun o(): Int

    abstract fun q(): Int

    abstract fun s(): Int

    abstract fun v(): Int

    abstract fun w(view: View?): Int

    abstract fun x(layout: CoordinatorLayout?): Int

    abstract fun y(type: Class<*>?): Array<String>?
}
