/*
 * Gathers several small interface implementations in one class whose kind picks the behaviour. It
 * sets up media sources for MediaExtractor and MediaMetadataRetriever, chooses between a remote
 * and a local font version, and maps the kind to a config value. A static helper puts a typeface
 * on a TextPaint. Kind 10 reads sources as AssetFileDescriptor, and every other kind reads them as
 * ParcelFileDescriptor.
 */
package app.media.probe

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Typeface
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.text.TextPaint
import app.flags.FlagSource
import app.flags.FlagSupplier
import app.listeners.CustomTypefaceSpan
import app.media.source.SourceInitializer
import app.text.NameResolver
import app.util.LoadOptions
import app.util.LoadPolicy
import app.util.LoadResult
import com.google.android.gms.internal.measurement.zzov
import com.google.android.gms.internal.measurement.zzpb
import com.google.android.gms.internal.measurement.zzpn
import com.google.android.gms.internal.measurement.zzpz
import com.google.android.gms.internal.measurement.zzqr
import com.google.android.gms.internal.measurement.zzqu
import com.google.android.gms.internal.measurement.zzrd
import com.google.android.gms.internal.measurement.zzrj
import com.google.android.gms.internal.measurement.zzrm
import com.google.android.gms.internal.measurement.zzrp
import java.io.IOException
import java.security.MessageDigest
import zenveza.setup.DigestUpdater

class MediaSourceLoader(val kind: Int) : LoadPolicy,
    DigestUpdater,
    SourceInitializer,
    NameResolver,
    FlagSupplier, FlagSource {

    override fun updateDigest(
        input: ByteArray,
        offset: Any,
        digest: MessageDigest
    ) {
    }

    /**
     * Configures a [MediaExtractor] with a source.
     * An [AssetFileDescriptor] is read through its file descriptor, offset and length.
     */
    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, descriptor: Any) {
        when (kind) {
            10 -> {
                val afd = descriptor as AssetFileDescriptor
                // An AssetFileDescriptor can cover just one region of a larger file, so
                // startOffset and length limit the reading to that region.
                extractor.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }

            else -> {
                val pfd = descriptor as ParcelFileDescriptor
                // Any kind but 10 needs a ParcelFileDescriptor here, or the cast throws; the whole
                // file behind its descriptor is read.
                extractor.setDataSource(pfd.fileDescriptor)
            }
        }
    }

    /**
     * Configures a [MediaMetadataRetriever] with a source, the same way as [setExtractorSource].
     */
    override fun setRetrieverSource(retriever: MediaMetadataRetriever, descriptor: Any) {
        when (kind) {
            10 -> {
                val afd = descriptor as AssetFileDescriptor
                retriever.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }

            else -> {
                val pfd = descriptor as ParcelFileDescriptor
                retriever.setDataSource(pfd.fileDescriptor)
            }
        }
    }

    override fun loadFont(context: Context, name: String, flags: LoadOptions): LoadResult {
        val result = LoadResult()

        // A nonzero remote version wins outright: selection becomes 1 and the local version is
        // never queried.
        result.remoteVersion = flags.getRemoteVersion(context, name, true)
        if (result.remoteVersion != 0) {
            result.selection = 1
            return result
        }


        // This runs only when the remote version is 0. A nonzero local version sets selection to
        // -1, and with both at 0 selection stays as LoadResult made it. For example, remote 0 and
        // local 3 give selection -1.
        result.localVersion = flags.getLocalVersion(context, name)
        if (result.localVersion != 0) {
            result.selection = -1
        }

        return result
    }

    override fun resolveName(familyName: String, name: String): String? {
        return null
    }

    override fun createConfigValue(): Any? {
        // Each listed kind maps to exactly one call. Kinds 17, 27, 13, 21 and 28 turn the returned
        // number into an Int, and any unlisted kind falls through to zzpb.zzaj().
        return when (kind) {
            26 -> zzov.zzc()
            25 -> zzpz.zzb()
            23 -> zzrm.zzb()
            22 -> zzqu.zzb()
            20 -> zzqr.zzh()
            18 -> zzrj.zzg()
            19 -> zzrj.zzb()
            16 -> zzrd.zzc()
            15 -> zzpn.zzc()
            14 -> zzrp.zzc()
            24 -> zzpb.zza()
            17 -> zzpb.zzS().toInt()
            27 -> zzpb.zzY().toInt()
            13 -> zzpb.zzab().toInt()
            21 -> zzpb.zzW().toInt()
            28 -> zzpb.zzaa().toInt()
            else -> zzpb.zzaj()
        }
    }

    companion object {

        /**
         * This is exposed to Java as a static mutable field and stays null until something assigns
         * it.
         */
        @JvmField
        var instance: MediaSourceLoader? = null

        /** Applies [typeface] to [paint], emulating weight/slant via paint flags when needed. */
        @JvmStatic
        fun applyTypeface(paint: TextPaint, typeface: Typeface) {
            val flags = CustomTypefaceSpan.DEFAULT_FLAGS
            val oldStyle = paint.typeface?.style ?: 0
            val want = typeface.style
            // fake holds the style bits of the paint's current typeface that the new typeface
            // lacks; a paint with no typeface counts as style 0. For example, old BOLD_ITALIC (3)
            // and new NORMAL (0) give fake 3, so fake bold is switched on and the text is skewed
            // by -0.25.
            val fake = oldStyle and want.inv()
            if ((fake and Typeface.BOLD) != 0) paint.isFakeBoldText = true
            if ((fake and Typeface.ITALIC) != 0) paint.textSkewX = -0.25f
            paint.setTypeface(typeface)
        }
    }
}
