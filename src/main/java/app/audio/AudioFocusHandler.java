/*
 * Ignores every focus change but holds the AudioManager that PlaybackTrack.stopPlayback uses to
 * abandon focus, so audioManager must be set before any stop.
 */
package app.audio;

import android.media.AudioManager;

public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
	public int focusState = 0;


	public AudioManager audioManager;
	
	@Override
	public final void onAudioFocusChange(int focusChange) {
		// focus changes are ignored
	}
}
