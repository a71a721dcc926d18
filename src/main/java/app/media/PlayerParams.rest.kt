// The members of PlayerParams.kt whose kinds (the player's settings, the ad request data, the
// descriptor builder, the Bluetooth connector's events) are not built yet, lines unchanged;
// launchAudioPermission (the voice dialog's permission request) stands in PlayerParams.kt. This file
// stays out of the build (see README.md).
package app.media

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedText
import app.adrequest.AdRequestData
import app.annotations.AnnotationSet
import app.connection.BluetoothConnector
import app.core.InstanceSource
import app.descriptors.ConfigHolder
import app.descriptors.DescriptorBuilder
import app.descriptors.ModalityType
import app.descriptors.OwnerDeclaration
import app.descriptors.VisibilityLevel
import app.events.EventPayload
import app.inject.ValueSupplier
import app.items.ListItem
import app.names.SymbolName
import app.os.HandlerWrapper
import app.placeholders.PlaceholderFunction
import app.session.SessionChannel
import app.source.SourceInfo
import app.tasks.EventTask
import app.tasks.StartInputTask
import app.util.ActivityChecks
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.gson.JsonIOException
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.EnumMap
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONException
import org.json.JSONObject

/**
 * Wraps one value in playerParams; each method casts it to the type it needs, so calling a method
 * meant for another kind throws ClassCastException.
 */
public class PlayerParams (var playerParams: Any?) : ObjectCreator, ValueSupplier, DescriptorBuilder, InstanceSource {

    // The kind selects which value this instance wraps.
    public constructor(kind: Int) : this(null) {
        // Kinds 3, 9 and 10 build a queue, ad request data or JSON player settings; any other kind
        // builds an X.509 CertificateFactory.
        when (kind) {
            3 -> playerParams = ConcurrentLinkedQueue<Any>()
            9 -> {
                val delegate = AdRequestData()
                this.playerParams = delegate
                // saveAdMobExtras removes this test device id again when the extras ask for live
                // ads.
                delegate.testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB")
            }
            10 -> {
                // The JSONObject must be in place before putIntParam, which casts playerParams to
                // it. On/off settings are written as 0 or 1.
                playerParams = JSONObject()
                putIntParam(0, "autoplay")
                putIntParam(0, "mute")
                putIntParam(0, "controls")
                putIntParam(1, "enablejsapi")
                putIntParam(0, "fs")
                try {
                    (playerParams as JSONObject).put("origin", "https://www.youtube.com")
                } catch (e: JSONException) {
                    throw RuntimeException("Illegal JSON value origin: https://www.youtube.com")
                }
                putIntParam(0, "rel")
                putIntParam(0, "showinfo")
                putIntParam(3, "iv_load_policy")
                putIntParam(1, "modestbranding")
                putIntParam(0, "cc_load_policy")
            }
            else -> try {
                // Java platforms are required to provide X.509, so a failure here is rethrown as
                // an illegal state rather than a checked exception.
                playerParams = CertificateFactory.getInstance("X.509")
            } catch (e: CertificateException) {
                throw IllegalStateException("Couldn't find X.509 CertificateFactory!?!", e)
            }
        }
    }

    public constructor() : this(null)
    /**
     * Only valid for kind 10. JSONException is rethrown unchecked, with the key and value in the
     * message.
     */
    fun putIntParam(value: Int, key: String) {
        try {
            (playerParams as JSONObject).put(key, value)
        } catch (e: JSONException) {
            throw RuntimeException("Illegal JSON value $key: $value")
        }
    }

    /**
     * The DescriptorBuilder setters ignore their arguments and return this, so chained calls never
     * change playerParams.
     */
    override fun setParameters(parameters: List<*>): DescriptorBuilder {
        return this
    }

    override fun setKind(kind: Int): DescriptorBuilder {
        return this
    }

    /**
     * Only valid for kind 9. The extras are stored under the adapter's class name first, and the
     * test device id is then dropped if "_emulatorLiveAds" is true.
     */
    fun saveAdMobExtras(extras: Bundle?) {
        val requestData = playerParams as AdRequestData
        val dataItemName: String = AdMobAdapter::class.java.name
        requestData.networkExtras.putBundle(dataItemName, extras)
        if ((AdMobAdapter::class.java == AdMobAdapter::class.java) && extras!!.getBoolean(
                "_emulatorLiveAds"
            )
        ) {
            requestData.testDeviceIds.remove("B3EEABB8EE11C2BE770B684D95219ECB")
        }
    }

    /**
     * Fails unless playerParams holds a PlaceholderFunction.
     */
    override fun build(): ConfigHolder {
        return playerParams as PlaceholderFunction
    }

    override fun setType(type: ListItem): DescriptorBuilder {
        return this
    }

    override fun setOpen(): DescriptorBuilder {
        return this
    }

    override fun setFinal(): DescriptorBuilder {
        return this
    }

    override fun setAbstract(): DescriptorBuilder {
        return this
    }

    override fun setSuspend(): DescriptorBuilder {
        return this
    }

    /**
     * Returns the package name of the SessionChannel's context. A null name throws, because a
     * non-nullable provider may not return null.
     */
    override fun get(): Any {
        return ((playerParams as SessionChannel).context as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    override fun setModality(modality: ModalityType): DescriptorBuilder {
        return this
    }

    /**
     * playerParams must be a ParameterizedType. Its first type argument, the enum key class, keys
     * the map. For example, EnumMap<Color, String> yields an empty EnumMap keyed by Color.class. A
     * non-parameterized type, or a key that is not a plain Class, throws JsonIOException.
     */
    override fun createEnumMap(): Any {
        val elementType: Type = (playerParams as Type)
        if (elementType !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: $elementType")
        }
        val elementClass = elementType.actualTypeArguments[0]
        return if (elementClass is Class<*>) {
            @Suppress("UNCHECKED_CAST")
            EnumMap<Nothing, Any?>(elementClass as Class<Nothing>)
        } else {
            throw JsonIOException("Invalid EnumMap type: $elementType")
        }
    }

    override fun setInline(): DescriptorBuilder {
        return this
    }

    override fun setVisibility(visibility: VisibilityLevel): DescriptorBuilder {
        return this
    }

    override fun setExpect(): DescriptorBuilder {
        return this
    }

    override fun setOwner(owner: OwnerDeclaration): DescriptorBuilder {
        return this
    }

    override fun setAnnotations(additionalAnnotations: AnnotationSet): DescriptorBuilder {
        return this
    }

    override fun setName(name: SymbolName): DescriptorBuilder {
        return this
    }

    override fun setSource(source: SourceInfo): DescriptorBuilder {
        return this
    }

    override fun setActual(): DescriptorBuilder {
        return this
    }

    /**
     * The event runs later on the BluetoothConnector's handler, not on the caller's thread.
     */
    fun postEvent(event: Int, action: String, value: EventPayload?) {
        ((playerParams as BluetoothConnector).handler as HandlerWrapper)
            .post(EventTask(this, event, action, value, 2))
    }

    /**
     * Same handler hand-off as postEvent, carrying the start-input data.
     */
    fun postStartInput(info: EditorInfo?, firstFlag: Boolean, text: ExtractedText?, secondFlag: Boolean) {
        ((playerParams as BluetoothConnector).handler as HandlerWrapper)
            .post(StartInputTask(this, info, firstFlag, text, secondFlag, 4))
    }

}
