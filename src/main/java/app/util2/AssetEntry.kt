package app.util2

import android.media.AudioManager
import app.audio.PlaybackTrack
import cast.CompositeHelper
import player.ScheduledTask
import kotlin.math.PI
import kotlin.math.sin

/**
 * What the audio-jack IR sender hands the player (kind 1): the key's pattern made into sound and
 * played. An IR LED pair wired across the two channels is the emitter: during a mark the channels
 * carry a tone at half the carrier frequency in opposite phase, so one LED or the other lights on
 * each half-wave, at the carrier frequency; during a space both are silent.
 */
class AssetEntry(val kind: Int, private val player: ScheduledTask, private val cue: CompositeHelper) : Runnable {

    override fun run() {
        val pcm = buildSignal()
        if (pcm.isEmpty()) return
        val track = PlaybackTrack(player.focus, SAMPLE_RATE, pcm)
        synchronized(player) {
            // A signal still playing is stopped first, so keys do not overlap.
            (player.current as PlaybackTrack?)?.stopPlayback()
            track.player = player
            player.current = track
        }
        player.focus.audioManager?.requestAudioFocus(
            player.focus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
        track.track?.play()
    }

    /** 16-bit stereo PCM at SAMPLE_RATE: the once sequence, then the repeat sequence once. */
    fun buildSignal(): ByteArray {
        val frames = ArrayList<Short>()
        for (segment in cue.tracks) {
            val tone = segment.frequency / 2.0
            segment.samples.forEachIndexed { index, micros ->
                val count = (micros.toLong() * SAMPLE_RATE / 1_000_000L).toInt()
                for (n in 0 until count) {
                    val value = if (index % 2 == 0) (sin(2 * PI * tone * n / SAMPLE_RATE) * Short.MAX_VALUE).toInt() else 0
                    frames.add(value.toShort())
                    frames.add((-value).toShort())
                }
            }
        }
        val bytes = ByteArray(frames.size * 2)
        frames.forEachIndexed { i, s ->
            bytes[2 * i] = (s.toInt() and 0xff).toByte()
            bytes[2 * i + 1] = (s.toInt() shr 8 and 0xff).toByte()
        }
        return bytes
    }

    companion object {
        const val SAMPLE_RATE = 48000
    }
}
