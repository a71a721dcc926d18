/*
 * Context-bound service contract that covers label and version lookups, record queries that take a
 * continuation and return Object, session opening, block reads, listener registration, and a
 * release call that takes no context.
 */
package app.bridge;

import android.content.Context;
import app.pelrelix.coroutines.ProcessOnlineCallback;
import coroutineimpl.ContinuationImpl;
import keyevent.ConfigHolder;
import keyevent.KeyBlock;

public interface ServiceBridge {
    String getLabel(Context context);

    Object queryRecord(Context context, String query, String serviceName, ContinuationImpl continuation);

    void attachListener(Context context, ProcessOnlineCallback callback);

    int getVersion(Context context);

    Object openSession(Context context, String protocol, ConfigHolder host);

    void release();

    Object readBlock(Context context, int index, KeyBlock block);
}
