/*
 * Concrete RemoteSession that adds no behavior: it passes the device, channel, voice input and
 * packet builder straight to the base constructor.
 */
package app.tcp;

import session.SessionChannel;
import protocol.PacketBuilder;

public final class BasicRemoteSession extends RemoteSession {
    public BasicRemoteSession(RemoteDevice remoteDevice, SessionChannel sessionChannel, VoiceInput voiceInput, PacketBuilder packetBuilder) {
        super(remoteDevice, sessionChannel, voiceInput, packetBuilder);
    }
}
