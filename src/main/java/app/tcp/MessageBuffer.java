/*
 * Mutable holder for a message's text, headers, byte buffer and count, with no behavior of its
 * own.
 */
package app.tcp;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public final class MessageBuffer {

    public String text;
    public Map headers;

    public ByteArrayOutputStream buffer;
    public int count;

}
