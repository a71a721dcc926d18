// The whole class as the first commit has it, lines unchanged; AdSignalUtils.kt keeps the members the IR
// remotes use. It stays out of the build (see README.md).
package app.signals

import adclient.ClientServices
import adclient.ClientSettings
import admob.ContextCallable
import adsupport.AdLogger
import adsupport.AdUtils
import adutil.AdLog
import android.app.KeyguardManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point
import android.graphics.Rect
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import animations.ViewAnimations
import animations.ViewEffect
import asn1.Asn1InputStream
import asn1.Asn1Sequence
import binaryclasses.BinaryClass
import callbacks.FragmentCallback
import callers.BoundFieldGetter
import callers.BoundFieldSetter
import callers.BoundInstanceMethodCaller
import callers.BoundJvmStaticCaller
import callers.BoundJvmStaticGetter
import callers.BoundJvmStaticSetter
import callers.BoundStaticMethodCaller
import callers.BoundUnboxCaller
import callers.Caller
import callers.FieldCaller
import callers.FieldGetter
import callers.FieldSetter
import callers.MethodCaller
import callers.ThrowingCaller
import callers.UnboundUnboxCaller
import classfinder.ClassFinder
import com.bumptech.glide.ClassFinders
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.ReflectionHelpers
import com.bumptech.glide.Registry
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.google.android.gms.internal.ads.zzbdc
import com.google.android.gms.internal.ads.zzfbt
import com.google.android.gms.internal.ads.zzfup
import com.google.android.gms.internal.ads.zzfvt
import com.google.android.gms.internal.flags.zzd
import com.google.crypto.asn1.x509.AuthorityKeyId
import com.google.crypto.asn1.x509.BasicConstraints
import com.google.crypto.asn1.x509.DistinguishedName
import com.google.crypto.asn1.x509.ExtendedKeyUsage
import com.google.crypto.asn1.x509.GeneralName
import com.google.crypto.asn1.x509.GeneralNames
import com.google.crypto.asn1.x509.KeyPurposes
import com.google.crypto.asn1.x509.KeyUsage
import com.google.crypto.asn1.x509.PublicKeyInfo
import com.google.crypto.asn1.x509.SubjectKeyId
import com.google.crypto.cert.CertificateGenerator
import com.google.firebase.storage.FirebaseStorage
import com.google.protobuf.ByteString
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.tools.MissingResourcesException
import connection.ConnectionError
import connection.ConnectionPhase
import connector.ConnectionStatus
import databinding.OverlayBinding
import descriptors.ClassKind
import descriptors.Visibilities
import deserialized.DeserializedProperty
import devicedetails.DeviceDetails
import deviceinfo.InfoRow
import deviceinfo.LinkRow
import digestkeys.DigestPublicKey
import featureservice.FeatureService
import features.Feature
import featureupdates.FeatureUpdates
import firebasecore.CoreApp
import firebasecore.StorageUris
import graphics.Transformable
import hashkeys.HashPublicKey
import imageparsing.HeaderParser
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.math.BigInteger
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPair
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SignatureException
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import jvmmetadata.JvmProtoUtil
import jvmmetadata.MetadataVersion
import jvmsource.BinarySourceElement
import jvmsource.JvmPackagePartSource
import keyalgorithms.AlgorithmLookup
import keyasn1.DigestKeyParams
import keyasn1.MultiTreeKeyParams
import keyasn1.MultiTreeKeyStructure
import keyasn1.PqcObjectIds
import keyasn1.TreeKeyParams
import keyasn1.TreeKeyStructure
import keys.KeyParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kreflect.PropertyRef
import lazyvalues.LazyValue
import media.OverlayType
import misc.SharedUtils
import names.ClassId
import names.FqName
import names.Name
import org.json.JSONException
import org.json.JSONObject
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import overlay.OverlayFragment
import overlay.OverlayTouchListener
import pairing.PairingManager
import pools.ByteArrayPool
import prefs.PrefsStore
import protocontainers.ClassProtoContainer
import protocontainers.PackageProtoContainer
import protocontainers.ProtoContainer
import protokinds.ClassKindProto
import rawkeys.RawPublicKey
import reflectimpl.DeclarationContainer
import reflectimpl.JavaFieldSignature
import reflectimpl.JavaMethodSignature
import reflectimpl.JvmAnnotations
import reflectimpl.KotlinPropertySignature
import reflectimpl.MappedPropertySignature
import reflectimpl.PropertyAccessor
import reflectimpl.SignatureMapper
import resolve.DescriptorChecks
import resolve.InlineClasses
import runtime.ReflectionInternalError
import saveddevices.SavedDevicesStore
import scanning.DeviceScanner
import securityerrors.GeneratorException
import services.KnownServices
import shared.SharedFunctions
import state.AppState
import streams.MarkableBufferedStream
import treekeys.MultiTreePublicKey
import treekeys.TreePublicKey
import types.TypeChecks
import x509ext.AlgorithmIdentifier
import x509ext.X509Extensions

/**
 * Subclasses must implement the six abstract members. registerComponents, applyOptions and onReset
 * do nothing by default, so overriding them is optional.
 */
abstract class AdSignalUtils {
    abstract fun setData(data: ByteString)
    abstract fun setTimestamp(endTime: Long)
    abstract fun setLabel(label: String)
    abstract fun stop()
    abstract fun setPivot(unused: Transformable?, f1: Float, f2: Float)
    abstract fun setRatio(ratio: Double)

    /**
     * Takes the context, Glide instance and registry; the empty default registers nothing.
     */
    open fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
    }

    open fun applyOptions(context: Context, builder: GlideBuilder) {}
    open fun onReset(){}



    companion object{
        /**
         * Read limit that the stream readers below pass to mark(). 5242880 is 5 * 1024 * 1024
         * bytes. If a parser reads further than this before reset(), the stream may no longer be
         * able to return to the mark.
         */
        private const val MAX_SIZE_AG = 5242880 // 5 MB mark limit

        /**
         * Cache for getPreferences. This class assigns it only inside that method's synchronized
         * block.
         */
        @JvmField
        var preferences: SharedPreferences? = null

        @JvmField
        var sharedState: AppState? = null

        /**
         * Returns false only when the first flag is on, the second flag is off and version is
         * above 15299999; every other combination returns true. For example, with both flags on,
         * any version passes. With the first flag on and the second off, 15299999 passes but
         * 15300000 does not.
         */
        @JvmStatic
        fun isSupportedVersion(version: Int): Boolean {
            // Each flag value is cast to the expected type, so a flag holding another type throws
            // ClassCastException.
            val flags = ClientSettings.instance.flags
            if (flags.zzb(zzbdc.zzdJ) as Boolean) {
                if (!(flags.zzb(zzbdc.zzdK) as Boolean) && version > 15299999) {
                    return false
                }
            }
            return true
        }

        /**
         * Uses the five-int constructor with -2 for width and height, which is WRAP_CONTENT, so
         * the popup sizes itself to its content. The flags and type given to the constructor are
         * then overwritten: flags from a remote flag value, type and gravity with fixed constants.
         */
        @JvmStatic
        fun buildPopupLayoutParams(): WindowManager.LayoutParams {
            val params = WindowManager.LayoutParams(-2, -2, 0, 0, -2)
            params.flags = ClientSettings.instance.flags.zzb(zzbdc.zzim) as Int
            params.type = 2
            params.gravity = 8388659
            return params
        }

        /**
         * Checks happen in order. A false zzN on the config always returns false. If the first
         * flag is on, its companion flag is the answer, whatever the package. Otherwise the app's
         * package name must match one of the entries taken from a flag string with ';' as the
         * separator argument. An empty string or a null context gives false.
         */
        @JvmStatic
        fun isEnabledForPackage(context: Context?, adConfig: zzfbt): Boolean {
            if (!adConfig.zzN) {
                return false
            }
            val flags = ClientSettings.instance.flags
            if (flags.zzb(zzbdc.zzik) as Boolean) {
                return flags.zzb(zzbdc.zzin) as Boolean
            }
            val packages = flags.zzb(zzbdc.zzil) as String
            if (packages.isNotEmpty() && context != null) {
                val packageName = context.packageName
                // Comparison is exact string equality, and the first match returns true at once.
                for (name in zzfvt.zzb(zzfup.zzc(';')).zzd(packages)) {
                    if (name == packageName) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Builds a certificate whose issuer and subject are the same name and signs it with the
         * pair's private key. Every extension is added as critical except the subject alternative
         * name. The serial number is the current time in milliseconds, so two certificates made in
         * the same millisecond share it. Errors from the generator propagate. Key-encoding and
         * digest failures are rethrown as RuntimeException with a fixed message.
         */
        @JvmStatic
        @Throws(
            GeneratorException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            SignatureException::class
        )
        fun generateSelfSignedCert(keyPair: KeyPair, x500NameString: String): X509Certificate? {
            // Create validity range.
            val c = Calendar.getInstance()
            // Calendar.set with year, month and day keeps the current time of day, so both
            // validity bounds carry the hour and minute at which the method runs.
            c.set(2009, Calendar.JANUARY, 1)
            val fromDate = Date(c.timeInMillis)
            c.set(2099, Calendar.JANUARY, 1)
            val toDate = Date(c.timeInMillis)

            // Calculate serial number.
            val serialNumber = BigInteger.valueOf(Math.abs(System.currentTimeMillis()))

            // Create the distinguished name.
            val dnName = DistinguishedName(x500NameString)

            // Fill in certificate fields.
            val v1CertGen = CertificateGenerator()
            v1CertGen.setSerialNumber(serialNumber)
            v1CertGen.setIssuerName(dnName)
            v1CertGen.setSubjectName(dnName)
            v1CertGen.setNotBefore(fromDate)
            v1CertGen.setNotAfter(toDate)
            v1CertGen.setPublicKey(keyPair.public)
            v1CertGen.setSignatureAlgorithm("SHA256WithRSAEncryption")
            // Basic constraints are built with false, so the certificate is not marked as a
            // certificate authority.
            v1CertGen.addExtension(
                X509Extensions.basicConstraints,
                true,
                BasicConstraints(false)
            )
            v1CertGen.addExtension(
                X509Extensions.keyUsage,
                true,
                KeyUsage(164)
            )
            v1CertGen.addExtension(
                X509Extensions.extendedKeyUsage,
                true,
                ExtendedKeyUsage(
                    KeyPurposes.defaultPurposes()
                )
            )
            val key: Key = keyPair.public
            val generalName = GeneralName(dnName)
            // The authority key identifier is built from the certificate's own public key, its
            // name and its serial number. This matches a self-signed certificate, where issuer and
            // subject are the same.
            val publicKeyInfo: PublicKeyInfo = try {
                PublicKeyInfo(Asn1InputStream(key.encoded).readObject() as Asn1Sequence)
            } catch (e: IOException) {
                throw RuntimeException("Error encoding public key")
            }
            val authorityKeyIdentifier = AuthorityKeyId(
                publicKeyInfo,
                GeneralNames(generalName),
                serialNumber
            )
            v1CertGen.addExtension(X509Extensions.authorityKeyIdentifier, true, authorityKeyIdentifier)

            val subjectKeyIdentifierOid = X509Extensions.subjectKeyIdentifier
            // The subject key identifier is the SHA-1 digest of the key data inside the encoded
            // public key info, not of the whole encoding.
            val encodedKeyInfo = PublicKeyInfo.fromEncoded(keyPair.public.encoded)
            val sha1 = try {
                MessageDigest.getInstance("SHA-1")
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException("Could not get SHA-1 digest instance")
            }
            val subjectKeyIdentifier = SubjectKeyId(
                sha1.digest(encodedKeyInfo.getKeyData().getBytes())
            )
            v1CertGen.addExtension(subjectKeyIdentifierOid, true, subjectKeyIdentifier)

            val emailAddressSubject =
                GeneralName(1, "android-tv-remote-support@google.com")
            // The subject alternative name holds the fixed address in emailAddressSubject. It is
            // the only extension added as non-critical.
            v1CertGen.addExtension(X509Extensions.subjectAlternativeName, false, GeneralNames(emailAddressSubject))

            // Generate certificate.
            return v1CertGen.generate(keyPair.private)
        }

        /**
         * Every read goes through FeatureService.instanceLazy, so the first access runs its
         * initialiser and later reads return the same value. The cast throws if the lazy holds
         * anything other than a FeatureService.
         */
        @JvmStatic
        val singleton: FeatureService
            /**
             * Returns singleton instance of the Feature service.
             */
            get() = FeatureService.instanceLazy.value as FeatureService


        /**
         * A feature counts as updated when its current number of updates differs from the count
         * stored under its name plus "_last_updates_count", which defaults to 0. A drop in the
         * count also counts. For example, 3 updates with 3 stored is left out. 3 updates with 2
         * stored, or with nothing stored, is included. 0 updates with nothing stored is left out.
         */
        @JvmStatic
        fun getUpdatedFeatures(): ArrayList<Feature> {
            val updated = ArrayList<Feature>()
            for (feature in Feature.entries) {
                val lastFetchedSized = PrefsStore.getInstance().getInt(feature.name + "_last_updates_count", 0)
                val currentSized = FeatureUpdates.getUpdates(feature).size
                val hasUpdated: Boolean = currentSized != lastFetchedSized
                if (hasUpdated) {
                    updated.add(feature)
                }
            }
            return updated
        }

        /**
         * MATCH_PARENT maps to 3, WRAP_CONTENT to 4, and every fixed pixel size to 2. Callers
         * subtract 1, so the signals report 2, 3 and 1.
         */
        @JvmStatic
        fun toLayoutType(lp: Int): Int {
            when (lp) {
                ViewGroup.LayoutParams.MATCH_PARENT -> return 3
                ViewGroup.LayoutParams.WRAP_CONTENT -> return 4
            }

            return 2
        }

        @JvmStatic
        fun createFieldAccessor(
            propertyDescriptor: PropertyAccessor,
            isGetter: Boolean,
            field: Field
        ): FieldCaller {
            val descriptor = propertyDescriptor.property().propertyDescriptor()
            val propertyContainerDescriptor = descriptor.containingDeclaration()
            // A companion object's field is an instance field unless the companion belongs to an
            // interface or annotation class and the property was not moved out of it.
            var isCompanionField = false
            if (DescriptorChecks.isCompanionObject(propertyContainerDescriptor)) {
                val outerDescriptor = propertyContainerDescriptor.containingDeclaration()
                // && binds tighter than ||. So a deserialized property moved out of an interface
                // companion counts as a companion field, whatever kind the outer class is.
                isCompanionField =
                    !DescriptorChecks.isKindOf(outerDescriptor, ClassKind.INTERFACE)
                            && !DescriptorChecks.isKindOf(outerDescriptor, ClassKind.ANNOTATION_CLASS)
                            || descriptor is DeserializedProperty && JvmProtoUtil.isMovedFromInterfaceCompanion(descriptor.proto)
            }

            if (!isCompanionField && Modifier.isStatic(field.modifiers)) {
                // The @JvmStatic check reads annotations from the property descriptor, not from
                // the field itself.
                if (propertyDescriptor.property().propertyDescriptor().annotations.hasAnnotation(JvmAnnotations.jvmStaticName)) {
                    if (isGetter) {
                        return if (propertyDescriptor.isBound()) {
                            BoundJvmStaticGetter(field, false)
                        } else FieldGetter(field, true, 1)
                    }
                    return if (propertyDescriptor.isBound()) {
                        val box = isNotUnitType(propertyDescriptor)
                        BoundJvmStaticSetter(field, box, false)
                    } else {
                        val box = isNotUnitType(propertyDescriptor)
                        FieldSetter(field, box, true, 1)
                    }
                }
                // Static fields without @JvmStatic ignore isBound, so a bound reference still gets
                // the same static caller as an unbound one.
                if (isGetter) {
                    return FieldGetter(field, false, 2)
                }
                val box = isNotUnitType(propertyDescriptor)
                return FieldSetter(field, box, false, 2)
            }

            // Instance fields. Bound references capture the coerced receiver from getBoundReceiver
            // when the caller is created; unbound ones take none here.
            if (isGetter) {
                return if (propertyDescriptor.isBound()) {
                    val unbox = getBoundReceiver(propertyDescriptor)
                    BoundFieldGetter(field, unbox)
                } else FieldGetter(field, true, 0)
            }
            return if (propertyDescriptor.isBound()) {
                val box = isNotUnitType(propertyDescriptor)
                val unbox = getBoundReceiver(propertyDescriptor)
                BoundFieldSetter(field, box, unbox)
            } else {
                val box = isNotUnitType(propertyDescriptor)
                FieldSetter(field, box, true, 0)
            }
        }

        @JvmStatic
        fun createPropertyAccessor(propertyDescriptor: PropertyAccessor, isGetter: Boolean): Caller {
            // Local properties get ThrowingCaller at once. No signature is mapped, and the result
            // is not passed through wrapCaller at the end.
            if (DeclarationContainer.localPropertySignature.matches(
                    propertyDescriptor.property().signature
                )
            ) {
                return ThrowingCaller.INSTANCE
            }

            // The mapped signature's kind picks the strategy. Kotlin signatures look up the
            // accessor method named in the metadata, falling back to an inline class unbox method
            // or the backing field. Java fields go to createFieldAccessor. Java method properties
            // and mapped signatures use their getter or setter method. Any other kind throws
            // NoWhenBranchMatchedException.
            val calleeDescriptor: Caller = when (val descriptor =
                SignatureMapper.mapPropertySignature(propertyDescriptor.property().propertyDescriptor())) {
                is KotlinPropertySignature -> {
                    val signature = descriptor.signature
                    val accessor = if (isGetter) {
                        // The 4 mask in bitField guards the getter signature and the 8 mask the
                        // setter. When the mask bit is clear, accessor stays null, and the method
                        // == null branch below handles it.
                        if ((signature.bitField and 4) == 4) signature.getter else null
                    } else if ((signature.bitField and 8) == 8) {
                        signature.setter
                    } else null

                    val method: Method? =
                        if (accessor != null) {
                            // The accessor's name and descriptor are string indexes in the
                            // metadata. nameResolver turns them into strings, and the container
                            // class is searched for a method with that signature.
                            propertyDescriptor.property().container.findMethodBySignature(
                                descriptor.nameResolver.getString(accessor.nameIndex),
                                descriptor.nameResolver.getString(accessor.descIndex)
                            )
                        } else null

                    when {
                        method == null -> {
                            // Only a public underlying property of an inline class reads through
                            // the unbox method. A non-public one falls through to the backing
                            // field.
                            if (InlineClasses.isUnderlyingPropertyOfInlineClass(propertyDescriptor.property().propertyDescriptor()) &&
                                propertyDescriptor.property().propertyDescriptor().visibility == Visibilities.PUBLIC
                            ) {
                                // The underlying property of an inline class is read through its unbox method.
                                val inlineClass = ReflectionHelpers.toInlineClass(
                                    propertyDescriptor.property().propertyDescriptor().containingDeclaration()
                                )
                                    ?: throw ReflectionInternalError(
                                        "Underlying property of inline class ${propertyDescriptor.property()} should have a field"
                                    )
                                val unboxMethod =
                                    ReflectionHelpers.getUnboxMethod(
                                        inlineClass,
                                        propertyDescriptor.property().propertyDescriptor()
                                    )
                                if (propertyDescriptor.isBound()) {
                                    BoundUnboxCaller(
                                        unboxMethod,
                                        getBoundReceiver(propertyDescriptor)
                                    )
                                } else {
                                    UnboundUnboxCaller(
                                        unboxMethod,
                                        listOf(unboxMethod.declaringClass)
                                    )
                                }
                            } else {
                                // The lazy field lookup is forced only when no accessor method was
                                // found. If there is no field either, ReflectionInternalError is
                                // thrown.
                                val field =
                                    (propertyDescriptor.property().javaFieldLazy as Lazy<*>).value as Field?
                                        ?: throw ReflectionInternalError("No accessors or field is found for property ${propertyDescriptor.property()}")
                                createFieldAccessor(propertyDescriptor, isGetter, field)
                            }
                        }
                        // Checked in order: an instance method first, then a static method with
                        // @JvmStatic, then any other static method. For bound references the last
                        // case still receives the coerced receiver.
                        !Modifier.isStatic(method.modifiers) ->
                            if (propertyDescriptor.isBound())
                                BoundInstanceMethodCaller(
                                    method,
                                    getBoundReceiver(propertyDescriptor)
                                )
                            else MethodCaller(0, method)
                        propertyDescriptor.property().propertyDescriptor().annotations.hasAnnotation(JvmAnnotations.jvmStaticName) ->
                            if (propertyDescriptor.isBound()) BoundJvmStaticCaller(method)
                            else MethodCaller(1, method)
                        else ->
                            if (propertyDescriptor.isBound())
                                BoundStaticMethodCaller(
                                    method,
                                    false,
                                    getBoundReceiver(propertyDescriptor)
                                )
                            else MethodCaller(2, method)
                    }
                }
                is JavaFieldSignature -> createFieldAccessor(propertyDescriptor, isGetter, descriptor.field)
                is JavaMethodSignature -> {
                    // A getter request always uses getterMethod. A setter request throws
                    // ReflectionInternalError when the Java property has no setter.
                    val c = when {
                        isGetter -> descriptor.getterMethod
                        else -> descriptor.setterMethod ?: throw ReflectionInternalError("No source found for setter of Java method property: ${descriptor.getterMethod}")
                    }
                    if (propertyDescriptor.isBound())
                        BoundInstanceMethodCaller(c, getBoundReceiver(propertyDescriptor))
                    else MethodCaller(0, c)
                }
                is MappedPropertySignature -> {
                    val accessor =
                        if (isGetter) descriptor.getterSignature
                        else descriptor.setterSignature ?: throw ReflectionInternalError("No setter found for property ${propertyDescriptor.property()}")
                    val memberSignature = accessor.signature
                    val method = propertyDescriptor.property().container.findMethodBySignature(
                        memberSignature.name,
                        memberSignature.desc
                    ) ?: throw ReflectionInternalError("No accessor found for property ${propertyDescriptor.property()}")
                    // This return leaves the function, so callers for mapped signatures are not
                    // passed through wrapCaller below.
                    return if (propertyDescriptor.isBound())
                        BoundInstanceMethodCaller(
                            method,
                            getBoundReceiver(propertyDescriptor)
                        )
                    else MethodCaller(0, method)
                }
                else -> throw NoWhenBranchMatchedException()
            }

            // Callers from the Kotlin, Java field and Java method branches are wrapped here
            // together with the accessor descriptor.
            return ReflectionHelpers.wrapCaller(
                propertyDescriptor.accessorDescriptor(),
                calleeDescriptor,
                false
            )
        }

        /**
         * Supplies the box argument for the setters above: true for every property type except
         * Unit.
         */
        @JvmStatic
        fun isNotUnitType(descriptor: PropertyAccessor): Boolean {
            return !TypeChecks.isUnitType(descriptor.property().propertyDescriptor().type)
        }

        @JvmStatic
        fun invokeAndReturn(member: LazyValue, argument: PropertyRef): Any? {
            return member.invoke()
        }

        @JvmStatic
        @Throws(Exception::class)
        fun getPreferences(context: Context?): SharedPreferences? {
            // Creates the preferences once, under a lock on the SharedPreferences class object, so
            // first calls made at the same time produce a single instance. Later calls return the
            // cached value and ignore context. If creation throws, the exception propagates and
            // the cache stays null, so the next call tries again.
            synchronized(SharedPreferences::class.java) {
                if (preferences == null) {
                    preferences = zzd.zza(
                        ContextCallable(
                            context,
                            1
                        )
                    ) as SharedPreferences
                }
                return preferences
            }
        }


        /**
         * Width is right minus left and height is bottom minus top; x and y are the top-left
         * corner. All four go through toDp. For example, left 10, top 20, right 110, bottom 70
         * gives a 100 by 50 pixel box at 10, 20 before conversion. relative_to is always "self".
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun buildRectSignals(context: Context?, rect: Rect): JSONObject {
            val rectSignals = JSONObject()
            rectSignals.put(
                "width",
                ClientServices.instance.displayUtils.toDp(context, rect.right - rect.left)
            )
            rectSignals.put(
                "height",
                ClientServices.instance.displayUtils.toDp(context, rect.bottom - rect.top)
            )
            rectSignals.put("x", ClientServices.instance.displayUtils.toDp(context, rect.left))
            rectSignals.put("y", ClientServices.instance.displayUtils.toDp(context, rect.top))
            rectSignals.put("relative_to", "self")
            return rectSignals
        }


        // Collects the bounding box, template type and layout types of the native ad view.
        @JvmStatic
        fun buildNativeAdViewInfo(context: Context?, nativeAdView: View?): JSONObject {
            // A null view gives an empty object. Otherwise the object gets frame and
            // visible_bounds, native_template_type, and the layout types when their flag is on.
            val viewBboxInfo = JSONObject()
            if (nativeAdView != null) {
                try {
                    val adViewLocation = IntArray(2)
                    nativeAdView.getLocationOnScreen(adViewLocation)
                    // Starts at the view's measured size and takes the smaller value against each
                    // ancestor ViewGroup's measured size. For example, a 400 by 800 view in a 360
                    // by 600 parent inside a 1080 by 500 root gives 360 by 500. The loop stops at
                    // the first parent that is not a ViewGroup.
                    val maximumVisibleSize =
                        intArrayOf(nativeAdView.measuredWidth, nativeAdView.measuredHeight)
                    var currentView: ViewParent? = nativeAdView.parent

                    // Clamp the visible size to the measured size of every enclosing ViewGroup.
                    while (currentView is ViewGroup) {
                        val viewGroup = currentView as ViewGroup
                        maximumVisibleSize[0] = Math.min(
                            viewGroup.measuredWidth, maximumVisibleSize[0]
                        )
                        maximumVisibleSize[1] = Math.min(
                            viewGroup.measuredHeight, maximumVisibleSize[1]
                        )
                        currentView = viewGroup.parent
                    }
                    // x and y come from getLocationOnScreen. Width and height are the view's
                    // measured size, not the clamped size, which is reported separately.
                    val frame = JSONObject()
                    frame.put(
                        "width",
                        ClientServices.instance.displayUtils.toDp(
                            context,
                            nativeAdView.measuredWidth
                        )
                    )
                    frame.put(
                        "height",
                        ClientServices.instance.displayUtils.toDp(
                            context,
                            nativeAdView.measuredHeight
                        )
                    )
                    frame.put(
                        "x",
                        ClientServices.instance.displayUtils.toDp(
                            context,
                            adViewLocation[0]
                        )
                    )
                    frame.put(
                        "y",
                        ClientServices.instance.displayUtils.toDp(
                            context,
                            adViewLocation[1]
                        )
                    )
                    frame.put(
                        "maximum_visible_width",
                        ClientServices.instance.displayUtils.toDp(
                            context,
                            maximumVisibleSize[0]
                        )
                    )
                    frame.put(
                        "maximum_visible_height",
                        ClientServices.instance.displayUtils.toDp(
                            context,
                            maximumVisibleSize[1]
                        )
                    )
                    frame.put("relative_to", "window")
                    viewBboxInfo.put("frame", frame)
                    val clipRect = Rect()
                    // When no part of the view is visible, visible_bounds still gets an entry:
                    // zero width and height at the view's location, relative to "window".
                    if (nativeAdView.getGlobalVisibleRect(clipRect)) {
                        viewBboxInfo.put(
                            "visible_bounds", buildRectSignals(
                                context, clipRect
                            )
                        )
                    } else {
                        val visibleBounds = JSONObject()
                        visibleBounds.put("width", 0)
                        visibleBounds.put("height", 0)
                        visibleBounds.put(
                            "x",
                            ClientServices.instance.displayUtils.toDp(
                                context,
                                adViewLocation[0]
                            )
                        )
                        visibleBounds.put(
                            "y",
                            ClientServices.instance.displayUtils.toDp(
                                context,
                                adViewLocation[1]
                            )
                        )
                        visibleBounds.put("relative_to", "window")
                        viewBboxInfo.put("visible_bounds", visibleBounds)
                    }
                } catch (e: Exception) {
                    // A failure here is only logged. The object keeps whatever was put before the
                    // failure, and the template and layout signals below still run.
                    AdLog.warning("Unable to get native ad view bounding box")
                }
                val parent = nativeAdView.parent
                // The parent is probed by reflection for a getTemplateTypeName method, so any
                // parent class that offers one takes part. A missing method, or a failed call,
                // gives an empty name, which maps to 0 below.
                val templateTypeName = if (parent != null) {
                    try {
                        val getTemplateTypeName =
                            parent.javaClass.getMethod("getTemplateTypeName")
                        getTemplateTypeName.invoke(parent) as String
                    } catch (e: NoSuchMethodException) {
                        ""
                    } catch (e: SecurityException) {
                        AdLog.error("Cannot access method getTemplateTypeName: ", e)
                        ""
                    } catch (e: IllegalAccessException) {
                        AdLog.error("Cannot access method getTemplateTypeName: ", e)
                        ""
                    } catch (e: InvocationTargetException) {
                        AdLog.error("Cannot access method getTemplateTypeName: ", e)
                        ""
                    }
                } else {
                    ""
                }
                try {
                    viewBboxInfo.put(
                        "native_template_type",
                        when (templateTypeName) {
                            "small_template" -> 1
                            "medium_template" -> 2
                            else -> 0
                        }
                    )
                } catch (e: JSONException) {
                    AdLog.error("Could not log native template signal to JSON", e)
                }
                val flags = ClientSettings.instance.flags
                // Layout types are added only when this flag is on. A view without layout params
                // throws on lp.width, which the catch below logs.
                if (flags.zzb(zzbdc.zzii) as Boolean) {
                    try {
                        val lp = nativeAdView.layoutParams
                        viewBboxInfo.put(
                            "view_width_layout_type", toLayoutType(lp.width) - 1
                        )
                        viewBboxInfo.put(
                            "view_height_layout_type", toLayoutType(lp.height) - 1
                        )
                    } catch (e: Exception) {
                        AdLogger.warn("Unable to get native ad view layout types")
                    }
                }
            }
            return viewBboxInfo
        }

        /**
         * A null view gives an empty object. is_keyguard_locked is false when context is null or
         * the system service is not a KeyguardManager. A JSON failure is logged and leaves the
         * fields already put.
         */
        @JvmStatic
        fun buildLockScreenInfo(context: Context?, nativeAdView: View?): JSONObject {
            val lockScreenInfo = JSONObject()
            if (nativeAdView != null) {
                try {
                    lockScreenInfo.put("can_show_on_lock_screen", AdUtils.canShowOnLockScreen(nativeAdView))
                    var isKeyguardLocked = false
                    if (context != null) {
                        val service = context.getSystemService(Context.KEYGUARD_SERVICE)
                        val keyguardManager = if (service != null && service is KeyguardManager) {
                            service
                        } else {
                            null
                        }
                        isKeyguardLocked = keyguardManager != null && keyguardManager.isKeyguardLocked
                    }
                    lockScreenInfo.put("is_keyguard_locked", isKeyguardLocked)
                } catch (e: JSONException) {
                    AdLog.warning("Unable to get lock screen information")
                }
            }
            return lockScreenInfo
        }

        @JvmStatic
        fun buildScrollViewInfo(nativeAdView: View?): JSONObject {
            val scrollViewInfo = JSONObject()
            try {
                if (nativeAdView != null) {
                    val flags = ClientSettings.instance.flags
                    // With this flag on, the answer is whether any ancestor is a ScrollView, and
                    // the method returns before the adapter check.
                    if (flags.zzb(zzbdc.zzig) as Boolean) {
                        var scrollParent: ViewParent? = nativeAdView.parent
                        while (scrollParent != null && scrollParent !is ScrollView) {
                            scrollParent = scrollParent.parent
                        }
                        scrollViewInfo.put("contained_in_scroll_view", scrollParent != null)
                        return scrollViewInfo
                    }

                    // With the flag off, the answer is whether an ancestor AdapterView returns a
                    // position other than -1 for the view. Having no AdapterView ancestor gives -1
                    // and so false.
                    var adapterParent: ViewParent? = nativeAdView.parent
                    while (adapterParent != null && adapterParent !is AdapterView<*>) {
                        adapterParent = adapterParent.parent
                    }
                    val position = if (adapterParent == null) {
                        -1
                    } else {
                        (adapterParent as AdapterView<*>).getPositionForView(nativeAdView)
                    }
                    scrollViewInfo.put("contained_in_scroll_view", position != -1)
                }
            } catch (e: Exception) {
            }
            // Any exception above is swallowed silently. The object keeps what was put before it
            // and may be empty.
            return scrollViewInfo
        }

        /**
         * Reads the default display's metrics and converts width and height to dp. It returns null
         * only if a JSON put fails. The cast requires the context to return a WindowManager.
         */
        @JvmStatic
        fun buildScreenSize(context: Context): JSONObject? {
            val screenInfo = JSONObject()
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displaymetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displaymetrics)
            return try {
                screenInfo.put(
                    "width", ClientServices.instance.displayUtils.toDp(
                        context, displaymetrics.widthPixels
                    )
                )
                screenInfo.put(
                    "height", ClientServices.instance.displayUtils.toDp(
                        context, displaymetrics.heightPixels
                    )
                )
                screenInfo
            } catch (e: JSONException) {
                null
            }
        }

        /**
         * Adds one JSON object per asset, keyed by asset name. Views whose WeakReference has been
         * cleared are skipped. Frame x and y are offsets from the native ad view's screen
         * position. For example, a view at 150, 300 on screen inside an ad view at 100, 200 gets
         * 50, 100 before dp conversion. A JSON failure drops only that asset.
         */
        @JvmStatic
        fun buildAssetViewsInfo(
            context: Context?,
            assetViews: Map<String, WeakReference<View>>?,
            clickableAssets: Map<String?, *>?,
            nativeAdView: View?,
            scaleType: ImageView.ScaleType?
        ): JSONObject {
            val assetInfo = JSONObject()
            if (assetViews != null && nativeAdView != null) {
                val nativeAdViewLocation = IntArray(2)
                nativeAdView.getLocationOnScreen(nativeAdViewLocation)
                for ((assetName, value) in assetViews) {
                    val view: View? = value.get()
                    if (view == null) {
                        continue
                    }
                    val viewLocation = IntArray(2)
                    view.getLocationOnScreen(viewLocation)
                    try {
                        val individualAsset = JSONObject()
                        val frame = JSONObject()
                        frame.put(
                            "width", ClientServices.instance.displayUtils.toDp(
                                context, view.measuredWidth
                            )
                        )
                        frame.put(
                            "height", ClientServices.instance.displayUtils.toDp(
                                context, view.measuredHeight
                            )
                        )
                        frame.put(
                            "x", ClientServices.instance.displayUtils.toDp(
                                context, viewLocation[0] - nativeAdViewLocation[0]
                            )
                        )
                        frame.put(
                            "y", ClientServices.instance.displayUtils.toDp(
                                context, viewLocation[1] - nativeAdViewLocation[1]
                            )
                        )
                        frame.put("relative_to", "ad_view")
                        individualAsset.put("frame", frame)
                        val clipRect = Rect()
                        // getLocalVisibleRect gives bounds in the view's own coordinates, unlike
                        // the global rect used for the ad view in buildNativeAdViewInfo.
                        if (view.getLocalVisibleRect(clipRect)) {
                            individualAsset.put(
                                "visible_bounds", buildRectSignals(
                                    context, clipRect
                                )
                            )
                        } else {
                            // A hidden asset still gets visible_bounds: zero width and height at
                            // its offset inside the ad view.
                            val visibleBounds = JSONObject()
                            visibleBounds.put("width", 0)
                            visibleBounds.put("height", 0)
                            visibleBounds.put(
                                "x", ClientServices.instance.displayUtils.toDp(
                                    context,
                                    viewLocation[0] - nativeAdViewLocation[0]
                                )
                            )
                            visibleBounds.put(
                                "y", ClientServices.instance.displayUtils.toDp(
                                    context,
                                    viewLocation[1] - nativeAdViewLocation[1]
                                )
                            )
                            visibleBounds.put("relative_to", "ad_view")
                            individualAsset.put("visible_bounds", visibleBounds)
                        }
                        // The extra media signals are added only for the asset named "3010", each
                        // behind its own flag.
                        if (assetName == "3010") {
                            val flags = ClientSettings.instance.flags
                            if (flags.zzb(zzbdc.zzih) as Boolean) {
                                individualAsset.put(
                                    "mediaview_graphics_matrix",
                                    view.matrix.toShortString()
                                )
                            }
                            if (flags.zzb(zzbdc.zzii) as Boolean) {
                                val lp = view.layoutParams
                                individualAsset.put(
                                    "view_width_layout_type", toLayoutType(lp.width) - 1
                                )
                                individualAsset.put(
                                    "view_height_layout_type", toLayoutType(lp.height) - 1
                                )
                            }
                            if (flags.zzb(zzij) as Boolean) {
                                // Path of view ids from the view up through its ancestors, such as Id1/Id2/Id3.
                                val path = ArrayList<Int>()
                                path.add(view.id)
                                var viewParent: ViewParent? = view.parent
                                // The walk stops at the first parent that is not a View. The path
                                // lists the view's own id first, then each ancestor's id, for
                                // example 7/3/1 for a view with id 7 inside parents with ids 3 and
                                // 1.
                                while (viewParent is View) {
                                    path.add((viewParent as View).id)
                                    viewParent = viewParent.parent
                                }
                                individualAsset.put("view_path", TextUtils.join("/", path))
                            }
                            if (scaleType != null) {
                                // Sends the enum ordinal, so the number follows the declaration
                                // order of ImageView.ScaleType.
                                individualAsset.put("mediaview_scale_type", scaleType.ordinal)
                            }
                        }
                        // font_size is TextView.textSize, which is in pixels and is not converted
                        // to dp like the frames. text_color is the packed ARGB int.
                        if (view is TextView) {
                            view.getCurrentTextColor().also { individualAsset.put("text_color", it) }
                            view.textSize.also { individualAsset.put("font_size", it) }
                            view.text.also { individualAsset.put("text", it) }
                        }
                        // is_clickable needs all three: a clickableAssets map, the asset name as a
                        // key in it, and the view itself being clickable.
                        individualAsset.put(
                            "is_clickable",
                            clickableAssets != null && clickableAssets.containsKey(
                                assetName
                            ) && view.isClickable
                        )
                        assetInfo.put(assetName, individualAsset)
                    } catch (e: JSONException) {
                        AdLog.warning("Unable to get asset views information")
                    }
                }
            }
            return assetInfo
        }

        private val zzij get() = zzbdc.zzij

        /**
         * Returns null only if creating the empty JSONObject throws. Otherwise the object is
         * returned even after errors. If any coordinate fails, click_point is put as null, and
         * JSONObject.put with a null value removes the key, so click_point is then absent. A null
         * eventId likewise leaves asset_id out. x and y come from endPoint; start_x and start_y
         * from startPoint.
         */
        @JvmStatic
        fun buildClickSignals(
            eventId: String?, context: Context?,
            startPoint: Point, endPoint: Point
        ): JSONObject? {
            val clickSignals: JSONObject = try {
                JSONObject()
            } catch (e: Exception) {
                AdLog.error("Error occurred while grabbing click signals.", e)
                return null
            }
            try {
                var clickPoint: JSONObject? = null
                val point = JSONObject()
                try {
                    point.put("x", ClientServices.instance.displayUtils.toDp(context, endPoint.x))
                    point.put("y", ClientServices.instance.displayUtils.toDp(context, endPoint.y))
                    point.put("start_x", ClientServices.instance.displayUtils.toDp(context, startPoint.x))
                    point.put("start_y", ClientServices.instance.displayUtils.toDp(context, startPoint.y))
                    clickPoint = point
                } catch (e: JSONException) {
                    AdLog.error("Error occurred while putting signals into JSON object.", e)
                }
                clickSignals.put("click_point", clickPoint)
                clickSignals.put("asset_id", eventId)
                return clickSignals
            } catch (e: Exception) {
                AdLog.error("Error occurred while grabbing click signals.", e)
                return clickSignals
            }
        }

        /**
         * Runs these steps in order. Load the saved device and create a connector; either failure
         * reports a ConnectionError and returns. Show a status based on reconnectAttempts, and
         * stop unless the phase is still CONNECTING. Mark the connector CONNECTING, observe its
         * status and start the timeout watcher. Register the device with PairingManager. Require a
         * referer and fetch its target name. Scan for devices and, if still CONNECTING, connect on
         * Dispatchers.IO.
         */
        @JvmStatic
        suspend fun connectToSavedDevice(activity: ConnectionActivity) {
            val device: SavedContactableDevice? = SharedFunctions.loadSavedDevice(SavedDevicesStore)
            if (device == null) {
                activity.updateState(ConnectionError(MissingResourcesException(), false))
                return
            }
            val connector = activity.createConnector()
            if (connector == null) {
                activity.updateState(ConnectionError(MissingResourcesException(), false))
                return
            }
            val attempt = activity.reconnectAttempts
            // Attempt 0 shows the first-connect message. Attempt 2 shows "Attempting reconnect
            // (#2)..." with progress 0.
            if (attempt == 0) {
                activity.showStatus("Connecting...")
            } else {
                activity.showStatus("Attempting reconnect (#$attempt)...", progress = 0.0f)
            }
            // Any phase other than CONNECTING ends the attempt without reporting an error. The
            // same check is repeated after the scan.
            if (activity.phase != ConnectionPhase.CONNECTING) {
                return
            }
            connector.status.value = ConnectionStatus.CONNECTING
            // The activity is the LiveData owner, so the observer follows the activity's
            // lifecycle.
            connector.status.observe(activity, activity.statusObserver)
            // The timeout watcher runs as a separate coroutine stored in watchJob, so this
            // function goes on without waiting for it.
            activity.watchJob = activity.lifecycleScope.launch {
                activity.watchConnectionTimeout()
            }
            val pairingManager = PairingManager
            val deviceName = DeviceDetails.fetchName(device)
            val deviceAddress = DeviceDetails.fetchAddress(device)
            pairingManager.register(deviceName, deviceAddress)

            val referer = activity.referer
            if (referer == null) {
                // Unlike the earlier failures, this error is reported inside
                // withContext(Dispatchers.Main), after reconnectAttempts is set to 100.
                activity.reconnectAttempts = 100
                val error = Exception("Error: missing referer!")
                withContext(Dispatchers.Main) {
                    activity.updateState(ConnectionError(error, false))
                }
                return
            }
            referer.prepare()
            val targetName = referer.fetchTargetName()
            activity.showStatus("Connecting to $targetName...")

            val scanner = DeviceScanner
            val services = KnownServices.ALL
            val port = DeviceDetails.fetchPort(device)
            // The scan uses the referer's target name, every entry of KnownServices.ALL and the
            // saved device's port.
            val foundDevices = scanner.scan(targetName, services, port)
            if (activity.phase != ConnectionPhase.CONNECTING) {
                return
            }
            val lifecycleScope = activity.lifecycleScope
            // connect runs on Dispatchers.IO and receives the activity's lifecycleScope, read
            // before the switch.
            withContext(Dispatchers.IO) {
                connector.connect(activity, lifecycleScope, device, foundDevices)
            }
        }



        /**
         * Builds a PublicKeyInfo according to the concrete key type, checked in the order written.
         * The hash branch gets its identifier from AlgorithmLookup. The other four pair an object
         * id from PqcObjectIds with any parameters in an AlgorithmIdentifier. The first three use
         * the key bytes; the two tree branches use a structure made from seed and root. Any other
         * type throws IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getImageTypeFromKeyParams(factory: KeyParameters): PublicKeyInfo {
            when (factory) {
                is HashPublicKey -> {
                    val algo = AlgorithmLookup.forHashKey(factory.params)
                    val iv = SharedFunctions.copyBytes(factory.keyData)
                    return PublicKeyInfo(algo, iv)
                }

                is DigestPublicKey -> {
                    val m = PqcObjectIds.digestKey
                    val digestAlgo = AlgorithmLookup.forDigestKey(factory.digest)
                    val scheme = DigestKeyParams(digestAlgo)
                    val algo1 = AlgorithmIdentifier(m, scheme)
                    val iv = SharedFunctions.copyBytes(factory.keyData)
                    return PublicKeyInfo(algo1, iv)
                }

                is RawPublicKey -> {
                    val m = PqcObjectIds.rawKey
                    val algo = AlgorithmIdentifier(m)
                    val iv = SharedFunctions.copyBytes(factory.keyData)
                    return PublicKeyInfo(algo, iv)
                }

                is TreePublicKey -> {
                    val m = PqcObjectIds.treeKey
                    // Tree parameters combine the key's height with the identifier that
                    // AlgorithmLookup returns for its digest. The multi-tree branch adds the layer
                    // count.
                    val params = TreeKeyParams(
                        factory.params.height,
                        AlgorithmLookup.forTreeDigest(
                            factory.digest
                        )
                    )
                    val algo = AlgorithmIdentifier(m, params)
                    val aad = SharedUtils.cloneBytes(factory.seed)
                    val nonce = SharedUtils.cloneBytes(factory.root)
                    val gcmParams = TreeKeyStructure(aad, nonce)
                    return PublicKeyInfo(algo, gcmParams)
                }

                is MultiTreePublicKey -> {
                    val m = PqcObjectIds.multiTreeKey
                    val p = factory.params
                    val g = AlgorithmLookup.forTreeDigest(factory.digest)
                    val dhParams = MultiTreeKeyParams(p.height, p.layers, g)

                    val algo = AlgorithmIdentifier(m, dhParams)
                    val aad = SharedUtils.cloneBytes(factory.seed)
                    val nonce = SharedUtils.cloneBytes(factory.root)
                    val gcmParams = MultiTreeKeyStructure(aad, nonce)
                    return PublicKeyInfo(algo, gcmParams)
                }

                else -> throw IOException("key parameters not recognized")
            }
        }

        /**
         * Null, empty and odd-length input throw IllegalArgumentException through require. Each
         * pair of characters is parsed in base 16, so "0aff" gives 0x0a and 0xff, the latter
         * stored as -1 in a signed byte. A character that is not hex throws NumberFormatException.
         */
        @JvmStatic
        fun hexToBytes(hexString: String?): ByteArray {
            // Check for sanity.
            require(!(hexString == null || hexString.isEmpty() || hexString.length % 2 != 0)) { "Bad input string." }

            // Retrieve each byte and place it into our byteArray.
            var i = 0
            val byteArray = ByteArray(hexString.length / 2)
            while (i < byteArray.size) {
                byteArray[i] =
                    hexString.substring(2 * i, 2 * (i + 1)).toInt(16).toByte()
                i++
            }
            return byteArray
        }

        /**
         * Big-endian: 0x01020304 gives 1, 2, 3, 4. Negative values keep their two's complement
         * bytes, so -1 gives four 0xFF bytes.
         */
        @JvmStatic
        fun intToBytes(i: Int): ByteArray {
            val bytes = ByteArray(4)
            bytes[0] = (i shr 24 and 0xFF).toByte()
            bytes[1] = (i shr 16 and 0xFF).toByte()
            bytes[2] = (i shr 8 and 0xFF).toByte()
            bytes[3] = (i and 0xFF).toByte()

            return bytes
        }

        /**
         * Reverses intToBytes as an unsigned value: four 0xFF bytes give 4294967295, not -1. Bytes
         * after the fourth are ignored, and an array shorter than 4 throws.
         */
        @JvmStatic
        fun bytesToLong(bytes: ByteArray): Long {
            // Reads the first 4 bytes as an unsigned big-endian integer.
            return ((((bytes[0].toLong() and 0xFF) shl 8 or (bytes[1].toLong() and 0xFF)) shl 8
                    or (bytes[2].toLong() and 0xFF)) shl 8
                    or (bytes[3].toLong() and 0xFF))
        }


        /**
         * Asks each parser in list order and returns the first type other than UNKNOWN. A null
         * buffer returns UNKNOWN before the list is touched. A null list with a buffer throws at
         * the !!. Items that are not HeaderParser throw ClassCastException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getImageTypeFromBuffer(
            parsers: ArrayList<*>?,
            byteBuffer: ByteBuffer?
        ): ImageType {
            if (byteBuffer == null) {
                return ImageType.UNKNOWN
            }
            val size: Int = parsers!!.size
            for (i in 0 until size) {
                val parser =
                    parsers[i] as HeaderParser
                // The finally block rewinds the buffer to position 0 after every attempt,
                // including a successful one and one that throws. So each parser, and the caller,
                // read the buffer from the start.
                try {
                    val type: ImageType = parser.readTypeFromBuffer(byteBuffer)
                    if (type !== ImageType.UNKNOWN) {
                        return type
                    }
                } finally {
                    (byteBuffer as Buffer).position(0)
                }
            }
            return ImageType.UNKNOWN
        }

        /**
         * Two hex digits per byte, with leading zeros kept: {0x00, 0x0f} gives "000f". Digits are
         * lowercase. Null or empty input gives an empty string.
         */
        @JvmStatic
        fun bytesToHex(bytes: ByteArray?): String {
            if (bytes == null || bytes.isEmpty()) {
                return ""
            }
            val bi = BigInteger(1, bytes)
            return String.format("%0${bytes.size * 2}x", bi)
        }

        /**
         * Returns the first orientation other than -1 from the parsers in list order. A null
         * stream, or no parser giving an answer, returns -1.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getOrientationFromStream(
            parsers: ArrayList<*>?,
            `is`: InputStream?,
            byteArrayPool: ByteArrayPool
        ): Int {
            // Reassigned so that a wrapping stream replaces the argument for the rest of the
            // method; the caller's own reference is unchanged.
            var `is`: InputStream? = `is`
            if (`is` != null) {
                if (!`is`.markSupported()) {
                    `is` = MarkableBufferedStream(`is`, byteArrayPool)
                }
                // Marks once before the loop, so every parser starts reading from the same
                // position.
                `is`.mark(MAX_SIZE_AG)
                val size: Int =
                    parsers!!.size
                for (i in 0 until size) {
                    val parser =
                        parsers[i] as HeaderParser
                    try {
                        val orientation: Int =
                            parser.readOrientation(`is`, byteArrayPool)
                        if (orientation != -1) {
                            return orientation
                        }
                    } finally {
                        // Reset runs in finally, so the stream returns to the mark after each
                        // parser, whether it succeeded or threw.
                        `is`.reset()
                    }
                }
            }
            return -1
        }

        /**
         * The same mark-and-reset loop as getOrientationFromStream, but asking for image types. A
         * null stream returns UNKNOWN before the parsers list is read.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getImageTypeFromStream(
            parsers: ArrayList<*>?,
            _is: InputStream?,
            byteArrayPool: ByteArrayPool
        ): ImageType {
            var _is = _is
            if (_is == null) {
                return ImageType.UNKNOWN
            }
            if (!_is.markSupported()) {
                _is = MarkableBufferedStream(_is, byteArrayPool)
            }
            _is.mark(MAX_SIZE_AG)
            val size: Int =
                parsers!!.size
            for (i in 0 until size) {
                val parser =
                    parsers[i] as HeaderParser
                try {
                    val type: ImageType = parser.readTypeFromStream(_is)
                    if (type !== ImageType.UNKNOWN) {
                        return type
                    }
                } finally {
                    _is.reset()
                }
            }
            return ImageType.UNKNOWN
        }

        /**
         * checkNotDeleted runs before the options are read and again before the instance is
         * created.
         */
        @JvmStatic
        fun getFirebaseStorage(): FirebaseStorage {
            val firebaseApp = CoreApp.getInstance()
            firebaseApp.checkNotDeleted()
            val options = firebaseApp.options
            // Without a storageBucket option, the instance is created with a null URI. Otherwise
            // the bucket name is prefixed with the gs scheme and parsed. A parse failure is logged
            // and rethrown as IllegalArgumentException.
            val bucketUrl = options.storageBucket ?: return FirebaseStorage.getInstanceImpl(firebaseApp, null)
            return try {
                firebaseApp.checkNotDeleted()
                FirebaseStorage.getInstanceImpl(
                    firebaseApp, StorageUris.parse(
                        "gs://" + options.storageBucket
                    )
                )
            } catch (e: UnsupportedEncodingException) {
                Log.e(
                    "FirebaseStorage",
                    "Unable to parse bucket:$bucketUrl",
                    e
                )
                throw IllegalArgumentException("The storage Uri could not be parsed.")
            }
        }

        /**
         * Finds the binary class that holds the metadata of a property declared in the given container,
         * or null when the container itself should be used.
         */
        @JvmStatic
        fun findCompanionClassId(
            container: ProtoContainer,
            isConst: Boolean,
            isMemberOf: Boolean,
            isInsideCompanionObjectWithHiddenAccessors: Boolean?,
            isInterfaceCompanion: Boolean,
            c: ClassFinder,
            jvmMetadataVersion: MetadataVersion,
        ): BinaryClass? {
            val interfaceKind = ClassKindProto.INTERFACE
            val source = container.source

            // For const properties, isInsideCompanionObjectWithHiddenAccessors must be non-null,
            // otherwise IllegalStateException is thrown. An interface container then uses its
            // nested DefaultImpls class. A package container with hidden accessors uses the facade
            // class named by its JVM part source.
            if (isConst) {
                if (isInsideCompanionObjectWithHiddenAccessors == null) {
                    throw IllegalStateException("isConst should not be null for property (container=$container)")
                }
                if (container is ClassProtoContainer && container.kind == interfaceKind) {
                    val defaultImplsClassId = Name.identifier("DefaultImpls")
                    return ClassFinders.findBinaryClass(
                        c, container.ownClassId.createNestedClassId(defaultImplsClassId), jvmMetadataVersion
                    )
                } else if (isInsideCompanionObjectWithHiddenAccessors
                    && container is PackageProtoContainer
                ) {
                    val jvmClassName = (source as? JvmPackagePartSource)?.facadeClassName
                    if (jvmClassName != null) {
                        val internalName = jvmClassName.internalName
                        // Slashes in the internal name become dots, then the name is split into
                        // package and short name. For example, a/b/FooKt gives package a.b and
                        // class FooKt.
                        val fqName = FqName(internalName.replace('/', '.'))
                        return ClassFinders.findBinaryClass(
                            c,
                            ClassId(
                                fqName.parent(),
                                fqName.unsafeName.shortName()
                            ), jvmMetadataVersion
                        )
                    }
                }
            }

            // A member of a companion object is looked up in the outer class when that class is a
            // class or enum class. With isInterfaceCompanion, an interface or annotation class
            // also qualifies.
            if (isMemberOf && container is ClassProtoContainer) {
                if (container.kind == ClassKindProto.COMPANION_OBJECT) {
                    val outerClass = container.outerClass
                    if (outerClass != null) {
                        val outerClassKind = outerClass.kind
                        if (outerClassKind == ClassKindProto.CLASS ||
                            outerClassKind == ClassKindProto.ENUM_CLASS ||
                            (isInterfaceCompanion &&
                                    (outerClassKind == interfaceKind || outerClassKind == ClassKindProto.ANNOTATION_CLASS))
                        ) {
                            // Gives null when the outer class source is not a BinarySourceElement.
                            return (outerClass.source as? BinarySourceElement)?.binaryClass
                        }
                    }
                }
            }

            // Package members use the part source's known binary class and search by classId only
            // when that is null. Every container not matched above returns null.
            if (container is PackageProtoContainer && source is JvmPackagePartSource) {
                return source.knownBinaryClass ?: ClassFinders.findBinaryClass(
                    c,
                    source.classId,
                    jvmMetadataVersion
                )
            }

            return null
        }

        /**
         * Bound field getters and setters, unbox callers, and instance and static method callers
         * in this class all get their receiver here. The raw bound receiver is passed with the
         * property descriptor to ReflectionHelpers.coerceReceiver first.
         */
        @JvmStatic
        fun getBoundReceiver(propertyDescriptor: PropertyAccessor): Any? {
            val property = propertyDescriptor.property()
            return ReflectionHelpers.coerceReceiver(property.rawBoundReceiver, property.propertyDescriptor())
        }
    }
}
