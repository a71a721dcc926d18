// The members of RemoteHelpers.kt whose dependencies are not in the build yet; this file stays
// out of the build (see README.md) until they are.
package app.remote
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import app.remote.assets.RemoteUtils
import app.touch.feedback.TouchFeedback
import app.details.BottomDeviceDetailsDialogView
import app.reconnect.ConnectionMaintainer
import app.network.fetch.HeaderFetcher
import ssdp.cache.SsdpPacketResponse
import app.version.AppEntry
import arrayutil.ByteArrays
import asn1.Asn1ApplicationSpecific
import asn1.Asn1Boolean
import asn1.Asn1Encodable
import asn1.Asn1Enumerated
import asn1.Asn1GeneralizedTime
import asn1.Asn1Integer
import asn1.Asn1ObjectIdentifier
import asn1.Asn1OctetString
import asn1.Asn1Primitive
import asn1.Asn1Sequence
import asn1.Asn1Set
import asn1.Asn1TaggedObject
import asn1.Asn1UtcTime
import asn1.BerApplicationSpecific
import asn1.BerOctetString
import asn1.BerSequence
import asn1.BerSet
import asn1.BerTaggedObject
import asn1.DerApplicationSpecific
import asn1.DerBmpString
import asn1.DerExternal
import asn1.DerGraphicString
import asn1.DerIa5String
import asn1.DerNull
import asn1.DerPrintableString
import asn1.DerSequence
import asn1.DerSet
import asn1.DerT61String
import asn1.DerUtf8String
import asn1.DerVideotexString
import asn1.DerVisibleString
import com.google.p001c.p008b.C3363b
import componentfactories.ContextFactory
import componentfactories.ValueFactory
import components.ServiceComponent
import components.ServiceDependency
import detailsview.DetailsItemState
import devicedetails.SavedDeviceDetailsItem
import devicedetails.UnsavedDeviceDetailsItem
import dialog.ReconnectDialog
import galois.GfMath
import hexcodec.HexCodec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import mceliece.BinaryMatrix
import mceliece.FieldPolynomial
import mceliece.GaloisField
import metadata.NameLookup
import naming.ClassIdentifier
import naming.QualifiedName
import naming.SimpleName
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import protolite.ExtensibleMessage
import protolite.MessageExtension
import scopes.NameScope
import sdkversion.SdkVersion
import textcodec.ByteStrings
import versionreader.VersionReader
import java.io.IOException
import java.math.BigInteger
import java.util.ArrayList
import java.util.HashSet
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.reflect.KFunction
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

fun toClassId(topLevelFqName: QualifiedName): ClassIdentifier =
    ClassIdentifier(topLevelFqName.parent(), topLevelFqName.unsafeName.shortName())

fun appendAsn1Dump(indent: String, obj: Asn1Primitive, buffer: StringBuffer) {
    val nl = ByteStrings.lineSeparator
    when (obj) {
        is Asn1Sequence -> {
            val e = obj.objects()
            // Each nesting level indents four more spaces.
            val tab = "$indent    "
            buffer.append(indent)
            when (obj) {
                is BerSequence -> {
                    buffer.append("BER Sequence")
                }

                is DerSequence -> {
                    buffer.append("DER Sequence")
                }

                else -> {
                    buffer.append("Sequence")
                }
            }
            buffer.append(nl)
            while (e.hasMoreElements()) {
                val o = e.nextElement()
                // In a sequence, both a missing element and DerNull print as NULL. The set branch
                // prints NULL only for a missing element.
                if (o == null || o == DerNull.instance) {
                    buffer.append(tab)
                    buffer.append("NULL")
                    buffer.append(nl)
                }
                else if (o is Asn1Primitive) {
                    appendAsn1Dump(tab, o, buffer)
                } else {
                    appendAsn1Dump(tab, (o as Asn1Encodable).toAsn1Primitive(), buffer)
                }
            }
        }
        is Asn1TaggedObject -> {
            val tab = "$indent    "
            buffer.append(indent)
            if (obj is BerTaggedObject) {
                buffer.append("BER Tagged [")
            } else {
                buffer.append("Tagged [")
            }
            buffer.append(obj.tagNo.toString())
            buffer.append(']')
            // Only implicit tags are marked. Explicit tagging prints no marker.
            if (!obj.explicit) {
                buffer.append(" IMPLICIT ")
            }
            buffer.append(nl)
            appendAsn1Dump(tab, obj.taggedObject(), buffer)
        }
        is Asn1Set -> {
            val e = obj.items.elements()
            val tab = "$indent    "
            buffer.append(indent)
            when {
                obj is BerSet -> buffer.append("BER Set")
                obj is DerSet -> buffer.append("DER Set")
                else -> buffer.append("Set")
            }

            buffer.append(nl)
            while (e.hasMoreElements()) {
                val o = e.nextElement()
                if (o == null) {
                    buffer.append(tab)
                    buffer.append("NULL")
                    buffer.append(nl)
                }
                else if (o is Asn1Primitive) {
                    appendAsn1Dump(tab, o, buffer)
                } else {
                    appendAsn1Dump(tab, (o as Asn1Encodable).toAsn1Primitive(), buffer)
                }
            }
        }
        is Asn1OctetString -> {
             if (obj is BerOctetString) {
                 buffer.append("${indent}BER Constructed Octet String[${obj.octets().size}] ").append(nl)
            } else {
                 buffer.append("${indent}DER Octet String[${obj.octets().size}] ").append(nl)
            }
        }
        is Asn1ObjectIdentifier -> {
            buffer.append("${indent}ObjectIdentifier(${obj.identifier})").append(nl)
        }
        is Asn1Boolean -> {
            buffer.append("${indent}Boolean(${obj.isTrue()})").append(nl)
        }
        is Asn1Integer -> {
            buffer.append("${indent}Integer(${obj.value()})").append(nl)
        }
        is C3363b -> {
            buffer.append("${indent}DER Bit String[${obj.f6156a().size}, ${obj.b_2}] ").append(nl)
        }
        is DerIa5String -> {
            buffer.append("${indent}IA5String(${ByteStrings.fromBytes(obj.data)}) ").append(nl)
        }
        is DerUtf8String -> {
            buffer.append("${indent}UTF8String(${obj.string}) ").append(nl)
        }
        is DerPrintableString -> {
            buffer.append("${indent}PrintableString(${ByteStrings.fromBytes(obj.data)}) ").append(nl)
        }
        is DerVisibleString -> {
            buffer.append("${indent}VisibleString(${ByteStrings.fromBytes(obj.data)}) ").append(nl)
        }
        is DerBmpString -> {
            buffer.append("${indent}BMPString(${obj.string}) ").append(nl)
        }
        is DerT61String -> {
            buffer.append("${indent}T61String(${ByteStrings.fromBytes(obj.data)}) ").append(nl)
        }
        is DerGraphicString -> {
            buffer.append("${indent}GraphicString(${ByteStrings.fromBytes(obj.data)}) ").append(nl)
        }
        is DerVideotexString -> {
            buffer.append("${indent}VideotexString(${ByteStrings.fromBytes(obj.data)}) ").append(nl)
        }
        is Asn1UtcTime -> {
            buffer.append("${indent}UTCTime(${obj.time()}) ").append(nl)
        }
        is Asn1GeneralizedTime -> {
            buffer.append("${indent}GeneralizedTime(${obj.time()}) ").append(nl)
        }
        is BerApplicationSpecific -> {
            buffer.append(appendApplicationSpecific("BER", indent, obj, nl))
        }
        is DerApplicationSpecific -> {
            buffer.append(appendApplicationSpecific("", indent, obj, nl))
        }
        is Asn1Enumerated -> {
            // The enumerated value is read as a big-endian two's-complement integer.
            buffer.append("$indent" + "DER Enumerated(${BigInteger(obj.bytes)})" + nl)
        }
        is DerExternal -> {
            val tab = "$indent    "
            buffer.append("${indent}External $nl")
            if (obj.directReference != null) {
                buffer.append("${tab}Direct Reference: ${obj.directReference.identifier}").append(nl)
            }
            if (obj.indirectReference != null) {
                buffer.append("${tab}Indirect Reference: ${obj.indirectReference.toString()}").append(nl)
            }
            val c = obj.dataValueDescriptor
            if (c != null) {
                appendAsn1Dump(tab, c, buffer)
            }
            buffer.append("${tab}Encoding: ${obj.encoding}").append(nl)
            // External content is always dumped. The descriptor is dumped only when present.
            appendAsn1Dump(tab, obj.externalContent, buffer)
        }
        else -> {
            buffer.append("${indent}${obj.toString()}").append(nl)
        }
    }
}

fun createComponent(script: String, scriptName: String): ServiceComponent {
    val sdkVersion = SdkVersion(script, scriptName)
    return ServiceComponent.builder(SdkVersion::class.java).apply {
        type = 1
        factory = ValueFactory(sdkVersion, 4)
    }.build()
}

// Builds the binary parity check matrix for the given field and polynomial.
fun buildCodeTables(fieldParams: GaloisField, H: FieldPolynomial): BinaryMatrix {
    // The built matrix has one column per field element, 2^degree of them; degree 11 gives 2048
    // columns.
    val degree = fieldParams.degree
    val m = 1 shl degree
    var matrixRows = H.coefficients.size - 1
    if (H.coefficients[matrixRows] == 0) {
        matrixRows = -1
    }
    val matrixT = Array(matrixRows) { IntArray(m) }
    val s = Array(matrixRows) { IntArray(m) }
    for (i2 in 0 until m) {
        // At least one row is needed here, so H must have degree 1 or more.
        val firstRow = s[0]
        // Horner evaluation of H at field element i2, so row 0 of s holds 1/H(j) for each column
        // j.
        var value = H.coefficients[H.degree]
        for (k in H.degree - 1 downTo 0) {
            value = H.coefficients[k] xor GfMath.gfMultiply(value, i2, H.field.polynomial)
        }
        firstRow[i2] = fieldParams.inverse(value)
    }
    for (i in 1 until matrixRows) {
        for (j in 0 until m) {
            // Each row is the previous row times j, giving s[i][j] = j^i / H(j).
            s[i][j] = GfMath.gfMultiply(s[i - 1][j], j, fieldParams.polynomial)
        }
    }
    for (i in 0 until matrixRows) {
        for (j in 0 until m) {
            for (k in 0..i) {
                // matrixT[i][j] sums s[k][j] times the coefficient at index matrixRows + k - i for
                // k = 0..i. Row 0 uses only the leading coefficient.
                matrixT[i][j] = GfMath.gfMultiply(
                    s[k][j],
                    H.coefficient(matrixRows + k - i), fieldParams.polynomial
                ) xor matrixT[i][j]
            }
        }
    }
    // Adding 31 before shifting right by 5 rounds up to whole 32-bit words. m = 40 gives 71 >> 5 =
    // 2 words.
    val cols = m + 0x1f
    val rows = matrixRows * degree
    val tmpMatrixH = Array(rows) { IntArray(cols ushr 5) }
    for (j in 0 until m) {
        val word = j ushr 5
        // Column j lives in word j / 32 at bit j mod 32.
        val bit = 1 shl (j and 0x1f)
        for (i in 0 until matrixRows) {
            val submatrixEntry = matrixT[i][j]
            for (ii in 0 until degree) {
                if ((submatrixEntry ushr ii) and 0x1 != 0) {
                    // Each field entry expands into degree binary rows, lowest bit at the bottom
                    // of its block. With degree 4 and i = 0, bit 0 goes to row 3 and bit 3 to row
                    // 0.
                    val row = (i + 1) * degree - ii - 1
                    tmpMatrixH[row][word] = tmpMatrixH[row][word] xor bit
                }
            }
        }
    }
    val matrix = BinaryMatrix()
    val firstRow = tmpMatrixH[0]
    // Every row must be exactly ceil(m / 32) words wide.
    if (firstRow.size != cols shr 5) {
        throw ArithmeticException("Int array does not match given number of columns.")
    }
    matrix.numColumns = m
    matrix.numRows = tmpMatrixH.size
    matrix.rowLength = firstRow.size
    val rest = m and 0x1f
    // Clears the padding bits past column m in the last word. m = 40 leaves 8 used bits and mask
    // 0xFF. When m is a multiple of 32, -1 keeps the whole word.
    val mask = if (rest == 0) -1 else (1 shl rest) - 1
    for (i in 0 until matrix.numRows) {
        tmpMatrixH[i][matrix.rowLength - 1] = tmpMatrixH[i][matrix.rowLength - 1] and mask
    }
    matrix.rows = tmpMatrixH
    return matrix
}

fun asn1ToString(fromJson: Asn1Primitive): String {
    val buffer = StringBuffer()
    if (androidx.constraintlayout.core.parser.a_2.v(fromJson)) {
        appendAsn1Dump("", fromJson, buffer)
    } else if (androidx.constraintlayout.core.parser.a_2.v(fromJson)) {
        appendAsn1Dump(
            "",
            fromJson.toAsn1Primitive(),
            buffer
        )
    } else {
        return "unknown object type $fromJson"
    }
    return buffer.toString()
}

// Returns the union of the elements in sets, or null if sets contain an unknown set.
fun unionOfSets(sets: Iterable<NameScope>): HashSet<Any?>? {
    val unionedSet = HashSet<Any?>()
    for (set in sets) {
        // One scope with unknown names makes the whole union unknown. An empty input gives an
        // empty set.
        val known = set.classifierNames() ?: return null
        unionedSet.addAll(known)
    }
    return unionedSet
}

fun createContextComponent(fqName: String, extractor: VersionReader): ServiceComponent {
    return ServiceComponent.builder(SdkVersion::class.java).apply {
        type = 1
        add(ServiceDependency.required(Context::class.java))
        factory = ContextFactory(1, fqName, extractor)
    }.build()
}

fun parseClassId(string: String, isLocal: Boolean): ClassIdentifier {
    // Slashes at or after the first backtick belong to the class name, not the package. "a/b/C.D"
    // gives package "a.b" and class "C.D".
    val indexOfGraveAccent = string.indexOf('`')
    val length = if (indexOfGraveAccent == -1) string.length else indexOfGraveAccent
    var packageFqName: String
    var relativeClassName: String

    val indexOfLastSlashBeforeName = string.lastIndexOf("/", length)
    if (indexOfLastSlashBeforeName == -1) {
        packageFqName = ""
        // With no slash the package is the root, and backticks are removed from the name.
        relativeClassName = string.replace("`", "")
    } else {
        packageFqName = string.substring(0, indexOfLastSlashBeforeName).replace('/', '.')
        relativeClassName = string.substring(indexOfLastSlashBeforeName + 1).replace("`", "")
    }
    return ClassIdentifier(QualifiedName(packageFqName), QualifiedName(relativeClassName), isLocal)
}

fun NameLookup.getClassId(index: Int): ClassIdentifier =
    parseClassId(getQualifiedClassName(index), isLocalClassName(index))

fun ExtensibleMessage.getExtensionOrNull(extension: MessageExtension): Any? =
    if (hasExtension(extension)) getExtension(extension) else null

fun ExtensibleMessage.getRepeatedExtension(extension: MessageExtension, index: Int): Any? {
    verifyExtension(extension)
    val descriptor = extension.descriptor
    // Only repeated extensions can be read by index.
    if (!descriptor.repeated) {
        throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
    }
    val fields = extensions.fields
    val value = fields.get(descriptor) as List<*>?
    if (index < (value?.size ?: 0)) {
        verifyExtension(extension)
        if (!descriptor.repeated) {
            throw IllegalArgumentException("getRepeatedField() can only be called on repeated fields.")
        }
        val list = fields.get(descriptor) as List<*>? ?: throw IndexOutOfBoundsException()
        return extension.fromFieldSetType(list[index])
    }
    return null
}

fun NameLookup.getName(index: Int): SimpleName = SimpleName.of(getString(index))

fun appendApplicationSpecific(type: String, indent: String, obj: Asn1ApplicationSpecific, nl: String): String {
    val app = Asn1ApplicationSpecific.getInstance(obj)
    val buf = StringBuffer()

    // Constructed contents are parsed as a sequence, and each element is dumped one level deeper.
    if (app.constructed) {
        try {
            val inner = Asn1Sequence.getInstance(app.baseObject())
            buf.append("$indent$type ApplicationSpecific[${app.tag}]$nl")
            val e = inner.objects()
            val tab = "$indent    "
            while (e.hasMoreElements()) {
                appendAsn1Dump(tab, e.nextElement() as Asn1Primitive, buf)
            }
        } catch (e: IOException) {
            // A parse failure appends the exception text in place of the elements.
            buf.append(e)
        }
        return buf.toString()
    }
    val bytes = ByteArrays.decryptBytes(app.contents)
    return "$indent$type ApplicationSpecific[${app.tag}] (${ByteStrings.fromBytes(HexCodec.encode(0, bytes.size, bytes))})$nl"
}

