// Stand-in for Media3's ExoPlayer (a library not served here): the members the app calls. The
// manual-connection screen holds a player only to stop and release it; nothing here plays.
package androidx.media3.exoplayer;

public interface ExoPlayer {
    void stop();

    void release();
}
