// The whole class as the first commit has it, lines unchanged; ComponentHelper.kt keeps the members the IR
// remotes use. It stays out of the build (see README.md).
package app.util2

import analytics.EventLogger
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.media.ComponentFactory
import bytes.ByteHelper
import cache.ValueCache
import ciphers.CipherFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.firebase.components.ComponentRegistrar
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import config.HelperConfig
import deviceservices.DeviceService
import devices.DeviceSnapshot
import events.Receiver
import imaging.AppRequestManager
import java.io.Serializable
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.SecureRandom
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.spec.GCMParameterSpec
import keys.SecretKeyMaterial
import loaders.RemoteValuesLoader
import logsupport.LogSink
import org.jose4j.lang.JoseException
import providers.ValueProvider
import registry.ComponentEntry
import scheduling.PriorityConfig
import scheduling.ScheduleFlag
import scheduling.SchedulingConfig
import stacktrace.TrimStrategy
import strength.KeyStrengthCheck
import transport.DeliveryPriority
import wrappers.NamedFactory

/**
 * The kind given here picks the result of createRequestManager (0 or any other value) and of
 * create (19, 20 or any other value); the other members do not read it.
 */
class ComponentHelper(@JvmField val kind: Int) : Receiver, EventLogger, TrimStrategy, ComponentFactory, ValueProvider {

    /**
     * Helpers built from a config always get kind 16, so create returns a LinkedHashMap and
     * createRequestManager returns an AppRequestManager; the default name and the map made here
     * are not stored.
     */
    constructor(config: HelperConfig) : this(16) {
        val defaultName = HelperConfig.defaultName
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    companion object {
        /**
         * Volatile, so a helper stored here by one thread is seen by every other thread.
         */
        @Volatile
        @JvmField
        var instance: ComponentHelper? = null
    }

    /**
     * Accepted values are dropped.
     */
    override fun accept(value: Any?) {
    }

    fun createRequestManager(glide: Glide, lifecycle: ActivityLifecycle, treeNode: RequestTreeNode, context: Context): RequestManager {
        // Kind 0 gets a plain Glide RequestManager; every other kind, 16 included, gets an
        // AppRequestManager built from the same four arguments.
        return when (kind) {
            0 -> RequestManager(glide, lifecycle, treeNode, context)
            else -> AppRequestManager(glide, lifecycle, treeNode, context)
        }
    }

    /**
     * Wraps every failure from initialising or running the cipher in JoseException, so callers
     * such as isAvailable only need to handle one checked exception type.
     */
    @Throws(JoseException::class)
    fun encrypt(key: SecretKeyMaterial, iv: ByteArray, plaintext: ByteArray, aad: ByteArray) {
        val cipher = CipherFactory.getCipher("AES/GCM/NoPadding")
        try {
            // GCMParameterSpec takes the tag length in bits, not bytes.
            cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(ByteHelper.bitLength(16), iv))
        } catch (e: InvalidKeyException) {
            throw JoseException("Invalid key for AES/GCM/NoPadding", e)
        } catch (e: InvalidAlgorithmParameterException) {
            throw JoseException(e.toString(), e)
        }
        // Additional authenticated data goes in only when it is non-empty, and only between init
        // and doFinal, where Cipher requires it.
        if (aad.size > 0) {
            cipher.updateAAD(aad)
        }
        val output: ByteArray
        try {
            // In GCM encrypt mode, doFinal returns the ciphertext followed by the tag, so the
            // output is the plaintext length plus 16 bytes; the nine-byte sample from isAvailable
            // gives 25 bytes.
            output = cipher.doFinal(plaintext)
        } catch (e: IllegalBlockSizeException) {
            throw JoseException(e.toString(), e)
        } catch (e: BadPaddingException) {
            throw JoseException(e.toString(), e)
        }
        // Splits the output into ciphertext and the 16-byte tag; the copies are not kept.
        val tagOffset = output.size - 16
        // With 25 bytes of output, tagOffset is 9: bytes 0 to 8 are ciphertext and bytes 9 to 24
        // are the tag.
        System.arraycopy(output, 0, ByteArray(tagOffset), 0, tagOffset)
        System.arraycopy(output, tagOffset, ByteArray(16), 0, 16)
    }

    /**
     * Builds the snapshot from the device's session id, name and IP, plus one entry per service in
     * the order the services iterate; a device with no services gives an empty list.
     */
    suspend fun describeDevice(device: ContactableDevice): DeviceSnapshot {
        val services = device.getServices()
        val serviceEntries = ArrayList<Any?>()
        for (service in services as Iterable<DeviceService>) {
            serviceEntries.add(service.entry())
        }
        val sessionId = device.getSessionId()
        val name = device.getName()
        val ip = device.getIP()
        return DeviceSnapshot(sessionId, name, ip, serviceEntries)
    }

    /**
     * Loads at most once while a result is cached: once ValueCache.values is non-null, it is
     * returned without calling the loader again, and a null load leaves the cache empty so the
     * next call loads again.
     */
    suspend fun loadValues(): Serializable? {
        if (ValueCache.values == null) {
            ValueCache.values = RemoteValuesLoader.load() as HashMap<*, *>?
        }
        return ValueCache.values
    }

    /**
     * DEFAULT is given 30000 and HIGHEST 1000, both with no flags, and VERY_LOW is given 86400000
     * with DEVICE_IDLE; each also gets 86400000 as its second value.
     */
    override fun get(): Any {
        val clock = SimpleFactory(24)
        val configs = HashMap<DeliveryPriority, PriorityConfig>()
        val noFlags: Set<ScheduleFlag>? = Collections.emptySet()
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        configs[DeliveryPriority.DEFAULT] = PriorityConfig(30000L, 86400000L, noFlags)
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        configs[DeliveryPriority.HIGHEST] = PriorityConfig(1000L, 86400000L, noFlags)
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        val idleFlagArray = arrayOf(ScheduleFlag.DEVICE_IDLE)
        val idleFlags: Set<ScheduleFlag>? = Collections.unmodifiableSet(HashSet(Arrays.asList(*idleFlagArray)))
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        configs[DeliveryPriority.VERY_LOW] = PriorityConfig(86400000L, 86400000L, idleFlags)
        // Compares the configured keys with every DeliveryPriority constant, so a constant added
        // without a config here makes get throw IllegalStateException.
        if (configs.keys.size < DeliveryPriority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Any, Any>()
        return SchedulingConfig(clock, configs)
    }

    // Checks the cipher by encrypting a short sample with a random key and IV.
    fun isAvailable(logger: LogSink, keyByteLength: Int, algorithmName: String): Boolean {
        // Returns false without encrypting when KeyStrengthCheck rejects this key length for
        // AES/GCM.
        if (KeyStrengthCheck.isSupported(keyByteLength, "AES/GCM/NoPadding")) {
            val plaintext = byteArrayOf(112, 108, 97, 105, 110, 116, 101, 120, 116)
            val random = SecureRandom()
            // The key is keyByteLength random bytes, for example 16 for AES-128 or 32 for AES-256.
            val rawKey = ByteArray(keyByteLength)
            random.nextBytes(rawKey)
            val ivRandom = SecureRandom()
            // Twelve bytes is the usual GCM nonce length.
            val iv = ByteArray(12)
            ivRandom.nextBytes(iv)
            try {
                // Any Throwable from encrypt counts as unavailable, not only JoseException; the
                // cause is logged under algorithmName.
                encrypt(SecretKeyMaterial(rawKey, "AES"), iv, plaintext, byteArrayOf(97, 97, 100))
                return true
            } catch (e: Throwable) {
                logger.log("{} is not available ({}).", algorithmName, ByteHelper.describe(e))
                return false
            }
        }
        return false
    }

    override fun create(): Any {
        // Kind 19 gives an insertion-ordered set, 20 a sorted concurrent map, and anything else,
        // 21 included, an insertion-ordered map; TypeInstanceFactory.getConstructor picks 19, 20
        // and 21 for set, concurrent navigable map and non-String-keyed map types.
        return when (kind) {
            19 -> LinkedHashSet<Any?>()
            20 -> ConcurrentSkipListMap<Any?, Any?>()
            else -> LinkedHashMap<Any?, Any?>()
        }
    }

    override fun logEvent(params: Bundle?) {
        // The params are ignored; the only effect is a debug message, written when the tag allows
        // level 3, which is Log.DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    // Keeps the first and last 512 frames of an overly long stack trace.
    override fun trim(elements: Array<StackTraceElement?>): Array<StackTraceElement?> {
        // Traces of 1024 frames or fewer come back as the same array; for 1500 frames the result
        // holds frames 0 to 511, then frames 988 to 1499.
        if (elements.size <= 1024) {
            return elements
        }
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(elements, 0, trimmed, 0, 512)
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        return trimmed
    }

    /**
     * Keeps the registrar's order; each component with a name is rebuilt with the same fields but
     * with a NamedFactory wrapping it as its factory, and unnamed components are added unchanged.
     */
    fun wrapComponents(registrar: ComponentRegistrar): List<ComponentEntry> {
        val list = ArrayList<ComponentEntry>()
        for (component in registrar.components as List<ComponentEntry>) {
            var entry = component
            val name = component.name
            if (name != null) {
                val factory = NamedFactory(7, name, component)
                val type = component.type
                val publishedEvents = component.publishedEvents
                val providedTypes = component.providedTypes
                val dependencies = component.dependencies
                val instantiation = component.instantiation
                entry = ComponentEntry(name, providedTypes, dependencies, instantiation, type, factory, publishedEvents)
            }
            list.add(entry)
        }
        return list
    }
}
