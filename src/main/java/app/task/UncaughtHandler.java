/*
 * Handles an exception thrown in the channel's synchronization context. It always logs the
 * exception and switches the channel into panic mode on the first occurrence only.
 */
package app.task;

import app.sorting.ChannelState;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
  public final ChannelImpl owner;

  public UncaughtHandler(ChannelImpl owner) {
    this.owner = owner;
  }

  @Override
  public void uncaughtException(Thread t, final Throwable e) {
    Logger logger = ChannelImpl.logger;
    logger.log(
        Level.SEVERE, "[" + owner.logId + "] Uncaught exception in the SynchronizationContext. Panic!",
        e);
    // After the first exception, panicMode makes later ones only log.
    if (owner.panicMode) {
      return;
    }
    owner.panicMode = true;
    owner.cancelIdleTimer(true);

    
        owner.shutdownResolverAndBalancer(false);
        // The new picker returns the same INTERNAL outcome, caused by e, for every pick. reprocess
        // hands it to calls waiting in the delayed transport before the state becomes
        // TRANSIENT_FAILURE.
        FixedPicker picker = new FixedPicker(e);
        owner.subchannelPicker = picker;
       
        owner.delayedTransport.reprocess(picker);
        owner.realChannel.updateConfigSelector(null);
        owner.channelLogger.log(4, "PANIC! Entering TRANSIENT_FAILURE");
        ChannelState state = ChannelState.TRANSIENT_FAILURE;
        owner.stateManager.gotoState(state);
       
    
  }
}
