/*
 * Plays a buffer of 16-bit stereo PCM once through a static AudioTrack and tears it down at the
 * end. The constructor loads the whole buffer, places a notification marker at the last frame and
 * registers itself as the listener. onMarkerReached then calls stopPlayback. stopPlayback gives up
 * audio focus and, only if the ScheduledTask still holds this object as current, releases the
 * track and clears the task.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import player.ScheduledTask;

public final class PlaybackTrack implements AudioTrack.OnPlaybackPositionUpdateListener {
    public AudioTrack track;
    public int durationMs;
    public ScheduledTask player;
    public final AudioFocusHandler focusListener;

    public PlaybackTrack(AudioFocusHandler focusListener, int sampleRate, byte[] data) {
        this.focusListener = focusListener;
        // With empty data no track is built: track stays null, durationMs stays 0 and no marker
        // ever fires.
        if (data.length > 0) {
            // 16-bit stereo: 4 bytes per frame
            int frameCount = data.length / 4;

            // In MODE_STATIC the buffer size is exactly data.length, so the single write below
            // fills it with the whole clip.
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, data.length, AudioTrack.MODE_STATIC);
            track.setAuxEffectSendLevel(0.0F);
            track.setVolume(AudioTrack.getMaxVolume());
            this.track = track;
            track.write(data, 0, data.length);
            track = this.track;
            // A marker at the frame count makes onMarkerReached fire when playback reaches the
            // last frame.
            track.setNotificationMarkerPosition(frameCount);
            // Example: 176400 bytes at 44100 Hz give 44100 frames, then 44100000 / 44100 = 1000
            // ms.
            this.durationMs = frameCount * 1000 / sampleRate;
            track = this.track;
            track.setPlaybackPositionUpdateListener(this);
        }

    }

    public final void stopPlayback() {
        AudioFocusHandler focusListener = this.focusListener;
        focusListener.audioManager.abandonAudioFocus(focusListener);
        ScheduledTask player = this.player;
        if (player != null) {
            // The identity check runs under the task's lock, so a track that is no longer current
            // leaves the task and the new current track untouched.
            synchronized (player) {
                PlaybackTrack current = (PlaybackTrack) player.current;
                if (current == this) {
                    current.player = null;
                    AudioTrack track = current.track;
                    if (track != null) {
                        // The track is paused before it is released, and the field is nulled so a
                        // later stop skips the release.
                        track.pause();
                        current.track.release();
                        current.track = null;
                    }

                    player.current = null;
                    // onTrackStopped runs while the lock on the task is still held.
                    player.onTrackStopped();
                }
            }
            return;
        }

    }

    @Override
    public final void onMarkerReached(AudioTrack track) {
        this.stopPlayback();
    }

    @Override
    public final void onPeriodicNotification(AudioTrack track) {
    }
}
