/*
 * Abstract session that links a RemoteDevice, its SessionChannel, a VoiceInput and a
 * PacketBuilder, and starts microphone capture for voice input. Voice state lives in the shared
 * VoiceInput and is checked and changed here under its lock.
 */
package app.tcp;

import android.media.AudioRecord;
import android.util.Log;

import search.SearchCallback;
import session.SessionChannel;
import protocol.PacketBuilder;

public abstract class RemoteSession {
    public final SessionChannel channel;
    public final RemoteDevice device;
    public float gain;
    public final PacketBuilder packetBuffer;
    public final VoiceInput voiceInput;

    public RemoteSession(RemoteDevice remoteDevice, SessionChannel sessionChannel, VoiceInput voiceInput, PacketBuilder packetBuilder) {
        this.gain = 0.75f;
        this.device = remoteDevice;
        this.channel = sessionChannel;
        this.voiceInput = voiceInput;
        this.packetBuffer = packetBuilder;
    }

    public final void startVoiceInput() {
        VoiceInput voiceInput = this.voiceInput;
        SearchCallback callback = new SearchCallback(this);
        // Holding the lock makes the recording check and the start a single step, so two calls
        // cannot open two recorders.
        synchronized (voiceInput.lock) {
            if (voiceInput.recording) {
                return;
            }
            // The callback is replaced even if the recorder then fails; recording stays false, so
            // a later call tries again.
            voiceInput.callback = callback;
            try {
                // Records at 8000 Hz with a buffer of twice VoiceInput.bufferSize bytes.
                AudioRecord audioRecord = new AudioRecord(1, 8000, 16, 2, voiceInput.bufferSize * 2);
                voiceInput.audioRecord = audioRecord;
                if (audioRecord.getState() == 0) {
                    Log.e("AtvRemote.VoiceInput", "Voice input failed because AudioRecord is uninitialized");
                    audioRecord.release();
                } else {
                    voiceInput.audioRecord.startRecording();
                    // recording is set before the two VoiceInputTasks start, one posted to the
                    // voice handler and one run on a new thread.
                    voiceInput.recording = true;
                    voiceInput.handler.post(new VoiceInputTask(voiceInput, 0));
                    new Thread(new VoiceInputTask(voiceInput, 1)).start();
                }
            } catch (IllegalArgumentException e) {
                Log.e("AtvRemote.VoiceInput", "Initializing AudioRecord with illegal arguments.");
            }
        }
    }

    public final void dropCaller(long l) {
        Long l2 = l;
        // The sequence is boxed to a Long key; a missing entry only logs a warning.
        if (this.device.callers.remove(l2) != null) {
            return;
        }
        Log.w("ATVRemote.Responder", "Could not find caller for sequence " + l);
    }

}
