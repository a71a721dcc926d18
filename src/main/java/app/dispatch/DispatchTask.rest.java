// The kinds of DispatchTask.run()'s switch that stay out of the build, lines unchanged; DispatchTask.java
// keeps the class and the kind the media pad uses (its default, mended there). See README.md.
package app.dispatch;

import android.view.View;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.profileinstaller.DeviceProfileWriter;
import app.zenveza.PostedAction;
import app.zenveza.RemoteListAdapter;
import app.touch.feedback.TouchFeedback;
import app.util3.CoreUtils;
import java.util.concurrent.CopyOnWriteArraySet;

// In run()'s switch (kind):
            case 0:
                HealthStream stream = (HealthStream) ((StreamHolder) target).stream;
                String simpleName = stream.getClass().getSimpleName();
                // Logged with %x so separate stream instances of the same class can be told apart
                // in the log.
                Integer identityHash = System.identityHashCode(stream);
                Integer boxedFlag = flag;
                com.google.protobuf.a_2 completeWatchEndpoint = (com.google.protobuf.a_2) payload;

                CoreUtils.logFirestore(1, simpleName, "(%x) Stream received (%s): %s", identityHash, boxedFlag, completeWatchEndpoint);
                // Only flag 1 takes the first-message path; every other value is treated as a
                // later message.
                if (flag == 1) {
                    stream.handleFirstMessage(completeWatchEndpoint);
                } else {
                    stream.handleMessage(completeWatchEndpoint);
                }
                return;

            case 1:
                View target2 = (View) target;
                PostedAction runnable = new PostedAction((RemoteListAdapter) payload, flag, 0);
                TouchFeedback.resetScale(target2, runnable, 2);
                return;

            case 2:
                CopyOnWriteArraySet listenerSnapshot = (CopyOnWriteArraySet) target;
                ListenerSet.a(listenerSnapshot, flag, (ListenerSet.Event) payload);
                return;

            case 3:
                DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher) target, (DrmSessionEventListener) payload, flag);
                return;

            case 4:
                DeviceProfileWriter.a((DeviceProfileWriter) target, flag, payload);
                return;
