/*
 * Contract for sending a text command with a context and continuation, and for listing items.
 */
package app.devices;

import android.content.Context;

import coroutineimpl.BaseContinuation;

import java.util.ArrayList;

public interface CommandSender {
    Object sendCommand(Context context, String command, BaseContinuation cont);

    ArrayList getItems();
}
