/*
 * Runs one of many small deferred actions on a stored target object, chosen by an integer kind, so
 * a single Runnable class can be posted to handlers, executors or threads for unrelated jobs. The
 * constructor only stores the pair; run() switches on kind, casts target to the type that branch
 * expects and acts on it, so a kind paired with the wrong target type fails with
 * ClassCastException only when run. Branches include flushing and submitting tasks, closing a
 * write session, raising a shared counter, restarting a connection worker, a blocking TCP read
 * loop and store error reporting. Any kind not listed runs a full video transcode that probes
 * rotation and resolution, normalises settings, runs the engine and reports the outcome.
 */
package app.task;

import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaCodec;
import android.media.MediaMetadataRetriever;
import android.net.wifi.WifiManager;
import android.opengl.EGL14;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import app.billing.StoreCallback;
import app.callbacks.TranscodeListener;
import app.config.ControllerConfig;
import app.dialog.ActionDialog;
import app.events.EventWrapper;
import app.export.TranscodeHandler;
import app.filter.DefaultFilter;
import app.geometry.Rotations;
import app.holders.ValueHolder;
import app.io.DataBuffer;
import app.io.DataSink;
import app.limits.IncreaseTask;
import app.listeners.ConnectionListener;
import app.logging.TranscodeLogger;
import app.media.PlaybackController;
import app.protocol.Protocol;
import app.receivers.ScreenReceiver;
import app.tcp.DispatchTask;
import app.remote.RemoteClient;
import app.tcp.RemoteDevice;
import app.remote.RemoteManager;
import app.tcp.RemoteSession;
import app.remote.TcpClient;
import app.tcp.VoiceInputTask;
import app.remote.connection.RemoteConnection;
import app.search.SearchCallback;
import cast.CompositeHelper;
import app.source.MediaSource;
import app.status.ConnectionStatus;
import app.store.StoreClient;
import app.store.StoreResult;
import app.store.StoreResults;
import app.timing.PendingOperation;
import app.transcoder.TranscodeEngine;
import app.transcoder.Transcoder;
import app.transport.TransportHandler;
import app.transport.WriteSession;
import app.googletv.connection.GoogleTvConnection;
import app.ui.TaskRequestBuilder;
import app.pairing2.VoiceLinkSession;
import app.wire.Messages;
import app.wire.PacketReader;

import com.bumptech.glide.n_2;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.internal.H_2;
import com.google.android.gms.common.api.internal.V_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Immutable pair of target and kind; both fields are final, so one instance always runs the same
 * branch on the same object each time it is run.
 */
public final class TaskDispatcher implements Runnable {
   /**
    * Values 0 to 20 select a specific branch; any other value, including a negative one, falls to
    * the transcode branch.
    */
   public final int kind;
   /**
    * Typed as Object because each branch casts it to a different class.
    */
   public final Object target;

   public TaskDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Holds PendingOperation.LOCK across both the startTime check and finish(15), so the check and
    * the finish happen as one step for any other code that also locks on it; a startTime of -1
    * skips finish.
    */
   private final void releaseIfPending() {
      PendingOperation session = (PendingOperation)this.target;

      synchronized(PendingOperation.LOCK) {
         if (session.startTime != -1L) {
            session.finish(15);
         }

      }
   }

   @Override
   public final void run() {
      switch(this.kind) {
         case 0: {
            TaskController owner = (TaskController)this.target;
            // A stopped controller leaves its queue untouched; the flush only happens while it is
            // still running.
            if (!owner.stopped) {
               owner.queue.flush();
            }

            return;
         }
         case 1: {
            TaskHolder holder = (TaskHolder)this.target;
            TaskController owner = (TaskController)holder.scope.owner;
            TaskItem item = holder.item;
            ControllerConfig config = TaskController.DEFAULT_CONFIG;
            // The controller is reached through the holder's scope rather than held directly, and
            // the holder's item is handed to it.
            owner.submit(item);
            return;
         }
         case 2:
            ((ProxyHandler)this.target).handle();
            return;
         case 3: {
            WriteSession session = (WriteSession)this.target;
            TransportHandler listener = session.listener;

            // Write, sink close and socket close each sit in their own try, so an IOException in
            // one step is passed to the listener and the later steps still run; no IOException
            // leaves this branch.
            try {
               DataSink sink = session.sink;
               if (sink != null) {
                  DataBuffer buffer = session.buffer;
                  long size = buffer.size;
                  // An empty buffer skips the write; otherwise the whole buffered size is written
                  // in one call.
                  if (size > 0L) {
                     sink.write(size, buffer);
                  }
               }
            } catch (IOException e) {
               listener.onException(e);
            }

            try {
               DataSink sink = session.sink;
               if (sink != null) {
                  sink.close();
               }
            } catch (IOException e) {
               listener.onException(e);
            }

            try {
               Socket socket = session.socket;
               if (socket != null) {
                  socket.close();
               }
            } catch (IOException e) {
               listener.onException(e);
            }

            return;
         }
         case 4: {
            IncreaseTask request = (IncreaseTask)this.target;
            long current = request.current;
            // Doubles the value read into the request, e.g. 100 becomes 200.
            long max = Math.max(2L * current, current);
            CoroutineResult result = (CoroutineResult)request.owner;
            // compareAndSet only succeeds if the counter still holds the value the request saw, so
            // if another thread changed it first, nothing is raised and nothing is logged.
            if (result.counter.compareAndSet(current, max)) {
               Logger logger = CoroutineResult.LOGGER;
               Level l = Level.WARNING;
               Long boxedMax = max;
               logger.log(l, "Increased {0} to {1}", new Object[]{result.name, boxedMax});
            }

            return;
         }
         case 5: {
            ((TransportHandler)this.target).getClass();
            TransportHandler listener = (TransportHandler)this.target;
            // The listener's task is handed to its executor before the stream limit is lifted
            // below.
            listener.executor.execute(listener.task);
            // Setting maxStreams and starting pending streams under the handler's lock keeps both
            // in one step relative to other code that holds that lock.
            synchronized(((TransportHandler)this.target).lock) {
               TransportHandler handler = (TransportHandler)this.target;
               handler.maxStreams = Integer.MAX_VALUE;
               handler.startPendingStreams();
            }

            ((TransportHandler)this.target).getClass();
            return;
         }
         case 6: {
            TaskRequestBuilder builder = (TaskRequestBuilder)this.target;
            // The posted flag is cleared at the start of every run, before either path below.
            builder.posted = false;
            ViewDragHelper helper = ((BottomSheetBehavior)builder.behavior).M;
            // continueSettling(true) returns true while the drag helper is still moving the view,
            // in which case settling toward targetState is continued; otherwise l is applied with
            // targetState only when field L equals 2.
            if (helper != null && helper.continueSettling(true)) {
               builder.continueSettlingToState(builder.targetState);
            } else {
               BottomSheetBehavior sheet = (BottomSheetBehavior)builder.behavior;
               if (sheet.L == 2) {
                  sheet.l(builder.targetState);
               }
            }

            return;
         }
         case 7: {
            n_2 request = (n_2)this.target;
            request.c.a(request);
            return;
         }
         case 8:
            ((H_2)this.target).f();
            return;
         case 9: {
            g client = ((H_2)((CompositeHelper)this.target).target).b_2;
            // The message passed on is the client's runtime class name followed by a fixed suffix.
            client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
            return;
         }
         case 10:
            ((V_2)this.target).B.u(new ConnectionStatus(4));
            return;
         case 11: {
            VoiceLinkSession session = (VoiceLinkSession)this.target;
            session.getClass();

            // Waits for the previous connection thread to end before creating a new worker, so the
            // old and new threads do not run at once; any exception from join, including
            // interruption, is ignored and the new worker still starts.
            try {
               Thread connection = session.connection;
               if (connection != null) {
                  connection.join();
               }
            } catch (Exception ignored) {
            }

            GoogleTvConnection worker = new GoogleTvConnection();
            // The owner is set before start(), and Thread.start makes that write visible to the
            // new thread.
            worker.owner = session;
            session.worker = worker;
            worker.start();
            return;
         }
         case 12:
            ((PlaybackController)this.target).setActive(false);
            return;
         case 13:
            ((ActionDialog)this.target).onAction.invoke();
            return;
         case 14:
            releaseIfPending();
            return;
         case 15: {
            // jumpDrawablesToCurrentState after the click makes the view's drawables show their
            // new state at once instead of animating.
            View view = ((TextInputLayout)this.target).c.B;
            view.performClick();
            view.jumpDrawablesToCurrentState();
            return;
         }
         case 16: {
            RemoteConnection connection = (RemoteConnection)((RemoteDevice)this.target).channel.connection;
            // The flag is cleared even when no listener is set; the listener, if present, is then
            // told the POLO protocol is required.
            connection.connected = false;
            ConnectionListener listener = connection.listener;
            if (listener != null) {
               listener.onProtocolRequired(Protocol.POLO);
            }

            return;
         }
         case 17: {
            // Walks from the event's source through the manager, client and device to the
            // connection's listener; any null link along the chain throws NullPointerException.
            ConnectionListener listener = ((RemoteConnection)((RemoteClient)((RemoteManager)((EventWrapper)this.target).source).state.owner.client).device.channel.connection).listener;
            if (listener != null) {
               listener.onConnectionLost();
            }

            return;
         }
         case 18: {
            // Screen on and off broadcasts are received only while this loop runs; the receiver is
            // unregistered once the loop ends.
            IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            TcpClient session = (TcpClient)this.target;
            Context context = session.context;
            WifiManager.WifiLock lock = session.wifiLock;
            ScreenReceiver receiver = session.screenReceiver;
            context.registerReceiver(receiver, filter);
            // One 64 KiB buffer is reused for every read; each result is copied into an array of
            // exactly cnt bytes, e.g. 10 bytes read give a 10-byte packet, so the parser never
            // sees stale bytes.
            byte[] readBuffer = new byte[65536];

            int cnt;
            while(true) {
               Socket socket = session.socket;
               // The loop ends as soon as the socket is null or no longer connected, which is
               // checked before each read.
               if (socket == null || !socket.isConnected()) {
                  break;
               }

               try {
                  cnt = PacketReader.read(session.input, readBuffer);
                  // A read result of -5 disconnects and leaves the loop; any other negative
                  // result, or a packet the parser rejects with a negative value, is reported to
                  // the handler as message 6 with the count as arg1.
                  if (-5 == cnt) {
                     session.disconnect();
                     break;
                  }

                  Handler handler = session.handler;
                  if (cnt >= 0) {
                     byte[] packet = new byte[cnt];
                     System.arraycopy(readBuffer, 0, packet, 0, cnt);
                     if (session.parser.parse(packet) < 0) {
                        handler.sendMessage(handler.obtainMessage(6, cnt, 0));
                     }
                  } else {
                     handler.sendMessage(handler.obtainMessage(6, cnt, 0));
                  }
               } catch (Throwable e) {
                  Log.e("AtvRemote.TcpClient", "Packet parser threw an exception", e);
                  session.disconnect();
               }
            }

            session.context.unregisterReceiver(receiver);

            try {
               // The lock is released only if held, and any exception from that is ignored.
               if (lock.isHeld()) {
                  lock.release();
               }
            } catch (Exception ignored) {
            }

            return;
         }
         case 19: {
            // Sends the START message to the device, then posts a kind-2 DispatchTask for the same
            // callback onto the device.
            SearchCallback callback = (SearchCallback)((VoiceInputTask)this.target).request.callback;
            RemoteSession session = (RemoteSession)callback.session;
            RemoteDevice device = session.device;
            // getClass() here only throws NullPointerException when the session's config is null.
            session.config.getClass();
            device.sendBytes(Messages.START);
            DispatchTask task = new DispatchTask(callback, 2, (byte)0);
            session.device.postRunnable(task);
            return;
         }
         case 20: {
            StoreCallback holder = (StoreCallback)this.target;
            StoreClient builder = (StoreClient)holder.client;
            // Resets the client state to 0, logs the ERROR result and delivers that same result to
            // the callback.
            builder.setState(0);
            StoreResult field = StoreResults.ERROR;
            builder.logResult(24, 6, field);
            holder.onResult(field);
            return;
         }
         default: {
            // Transcode branch: probes the source, fills defaults, runs the engine, then reports
            // success or failure through the Transcoder.
            Transcoder target = (Transcoder)this.target;
            if (target.logger == null) {
               // A logger is created only when the caller did not supply one.
               target.logger = new TranscodeLogger(2);
            }

            target.engine = new TranscodeEngine(target.logger);
            // Progress callbacks are wrapped around this dispatcher.
            target.engine.progressCallback = new SearchCallback(this);

            MediaSource mediaDataSource = target.source;
            Integer rotation;
            MediaMetadataRetriever retriever = null;

            try {
               retriever = new MediaMetadataRetriever();
               retriever.setDataSource((FileDescriptor)mediaDataSource.fileDescriptor);
               // metadata key 24 is the video rotation in degrees
               String rotationString = retriever.extractMetadata(24);
               // A missing rotation key leaves rotation null, which later sends the job to the
               // unsupported-file failure; any exception instead sets rotation to 0, including a
               // non-numeric value, whose NumberFormatException is an IllegalArgumentException.
               if (rotationString != null) {
                  rotation = Integer.valueOf(rotationString);
               } else {
                  rotation = null;
               }
            } catch (IllegalArgumentException e) {
               target.logger.getClass();
               Log.e("MediaMetadataRetriever", "getVideoRotation IllegalArgumentException", e);
               rotation = 0;
            } catch (RuntimeException e) {
               target.logger.getClass();
               Log.e("MediaMetadataRetriever", "getVideoRotation RuntimeException", e);
               rotation = 0;
            } catch (Exception e) {
               target.logger.getClass();
               Log.e("MediaMetadataRetriever", "getVideoRotation Exception", e);
               rotation = 0;
            } finally {
               // Released in finally so the retriever is freed on success and failure alike;
               // release errors are logged, except IOException, which is rethrown unchecked.
               if (retriever != null) {
                  try {
                     retriever.release();
                  } catch (RuntimeException e) {
                     target.logger.getClass();
                     Log.e("e", "AuthenticationFailed to release mediaMetadataRetriever.", e);
                  } catch (IOException e) {
                     throw new RuntimeException(e);
                  }
               }

            }

            mediaDataSource = target.source;
            Size videoResolution;
            MediaMetadataRetriever resolutionRetriever = null;

            try {
               resolutionRetriever = new MediaMetadataRetriever();
               resolutionRetriever.setDataSource((FileDescriptor)mediaDataSource.fileDescriptor);
               // metadata keys 18 and 19 are the video width and height
               String wVideo = resolutionRetriever.extractMetadata(18);
               String hVideo = resolutionRetriever.extractMetadata(19);
               // Width and height must both be present; a missing key, a non-numeric value or any
               // other exception leaves videoResolution null.
               if (wVideo != null && hVideo != null) {
                  videoResolution = new Size(Integer.parseInt(wVideo), Integer.parseInt(hVideo));
               } else {
                  videoResolution = null;
               }
            } catch (IllegalArgumentException e) {
               videoResolution = null;
               target.logger.getClass();
               Log.e("MediaMetadataRetriever", "getVideoResolution IllegalArgumentException", e);
            } catch (RuntimeException e) {
               videoResolution = null;
               target.logger.getClass();
               Log.e("MediaMetadataRetriever", "getVideoResolution RuntimeException", e);
            } catch (Exception e) {
               videoResolution = null;
               target.logger.getClass();
               Log.e("MediaMetadataRetriever", "getVideoResolution Exception", e);
            } finally {
               if (resolutionRetriever != null) {
                  try {
                     resolutionRetriever.release();
                  } catch (RuntimeException e) {
                     target.logger.getClass();
                     Log.e("e", "AuthenticationFailed to release mediaMetadataRetriever.", e);
                  } catch (IOException e) {
                     throw new RuntimeException(e);
                  }
               }

            }

            // Both probes must succeed; if either is null the code skips to the unsupported-file
            // failure at the end.
            if (videoResolution != null && rotation != null) {
               if (target.filter == null) {
                  target.filter = new DefaultFilter();
               }

               // Computed only when the caller set no output size; e.g. a 1920x1080 source with 90
               // degree rotation gives 1080x1920.
               if (target.outputResolution == null) {
                  int rotationDegree = Rotations.fromDegrees(rotation);
                  // 90 and 270 degree rotations swap width and height
                  if (rotationDegree != 2 && rotationDegree != 4) {
                     target.outputResolution = videoResolution;
                  } else {
                     target.outputResolution = new Size(videoResolution.getHeight(), videoResolution.getWidth());
                  }
               }

               float speed = target.speed;
               // Speed is clamped to the range 0.125 to 8, e.g. 10 becomes 8 and 0.05 becomes
               // 0.125.
               if (speed < 0.125F) {
                  target.speed = 0.125F;
               } else if (speed > 8.0F) {
                  target.speed = 8.0F;
               }

               if (target.eglContext == null) {
                  // EGL_NO_CONTEXT means no existing EGL context is shared with the engine.
                  target.eglContext = EGL14.EGL_NO_CONTEXT;
               }

               // Each log call first checks the logger with getClass(), then writes to Log under
               // tag "e".
               TranscodeLogger log = target.logger;
               String message = "rotation = " + rotation.intValue();
               log.getClass();
               Log.d("e", message);
               log = target.logger;
               int rotationValue = Rotations.fromDegrees(rotation);
               String rotationName;
               // The rotation name is built only for the log line below.
               switch(rotationValue) {
                  case 1:
                     rotationName = "NORMAL";
                     break;
                  case 2:
                     rotationName = "ROTATION_90";
                     break;
                  case 3:
                     rotationName = "ROTATION_180";
                     break;
                  case 4:
                     rotationName = "ROTATION_270";
                     break;
                  default:
                     rotationName = "null";
               }

               message = "rotation = ".concat(rotationName);
               log.getClass();
               Log.d("e", message);
               log = target.logger;
               message = "inputResolution width = " + videoResolution.getWidth() + " height = " + videoResolution.getHeight();
               log.getClass();
               Log.d("e", message);
               log = target.logger;
               message = "outputResolution width = " + target.outputResolution.getWidth() + " height = " + target.outputResolution.getHeight();
               log.getClass();
               Log.d("e", message);
               log = target.logger;
               // The fill mode is logged as a fixed string and is not passed to the engine.
               message = "fillMode = ".concat("PRESERVE_ASPECT_FIT");
               log.getClass();
               Log.d("e", message);

               try {
                  // A negative bitrate is derived from the output size as width times height times
                  // 7.5, e.g. 1280x720 gives 6,912,000.
                  if (target.bitrate < 0) {
                     int bitrate = (int)(target.outputResolution.getWidth() * 7.5 * target.outputResolution.getHeight());
                     log = target.logger;
                     String bitrateMessage = "bitrate=" + bitrate;
                     log.getClass();
                     Log.d("e", bitrateMessage);
                     target.bitrate = bitrate;
                  }

                  TranscodeEngine engine = target.engine;
                  MediaSource source = target.source;
                  String outputPath = target.outputPath;
                  Size outputResolution = target.outputResolution;
                  DefaultFilter filter = target.filter;
                  int bitrate = target.bitrate;
                  int rotationType = Rotations.fromDegrees(rotation);
                  // The listener and cleanup steps below run only after compose returns without
                  // throwing.
                  engine.compose(source, outputPath, outputResolution, filter, bitrate, rotationType, videoResolution, target.speed, target.mute, target.eglContext);
               } catch (Exception e) {
                  // Both failure kinds log a different message and report through notifyFailed,
                  // then return before the listener and cleanup code below.
                  if (e instanceof MediaCodec.CodecException) {
                     target.logger.getClass();
                     Log.e("e", "This devicel cannot codec with that setting. Check width, height, bitrate and video format.", e);
                     Transcoder.notifyFailed(target, e);
                  } else {
                     target.logger.getClass();
                     Log.e("e", "Unable to compose the engine", e);
                     Transcoder.notifyFailed(target, e);
                  }

                  return;
               }

               if (target.listener != null) {
                  // Only a non-canceled run reports the output file; a canceled run does nothing
                  // beyond a null check on the listener.
                  if (!target.engine.canceled) {
                     File exportedFile = new File(target.outputPath);
                     TranscodeListener listener = target.listener;
                     listener.getClass();
                     ValueHolder holder = (ValueHolder)((ValueHolder)listener.callback).value;
                     // Each link is checked: a null inner holder skips finishTranscode.
                     if (holder != null) {
                        ((TranscodeHandler)holder.value).finishTranscode(exportedFile);
                     }
                  } else {
                     target.listener.getClass();
                  }
               }

               // Shuts the executor and drops the engine reference once the result has been
               // handled.
               target.executor.shutdown();
               target.engine = null;
               return;
            }

            // Reached only when rotation or resolution could not be read; the source's string form
            // goes into the message.
            Transcoder.notifyFailed(target, new UnsupportedOperationException("File type unsupported, path: " + target.source));
            return;
         }
      }
   }
}
