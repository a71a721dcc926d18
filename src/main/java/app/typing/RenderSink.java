/*
 * Contract for a render target that is started, stopped, paused, resumed, flushed and reset, and
 * is set up with flags, a name renderer and a reporter.
 */
package app.typing;

import java.util.Set;

public interface RenderSink {
    void begin();

    void end();

    void flush();

    void pause();

    void reset();

    void resume();

    void setFlags(Set flags);

    void setNameRenderer(NameRenderer nameRenderer);

    void setReporter(Reporter reporter);

    void start();

    void stop();
}
