/*
 * Runs one completion step for a pending call, chosen by type. Type 1 aborts the call tracker and
 * type 0 completes it. Any other type removes the call from the channel's pending set.
 */
package app.task;

import java.util.Collection;

public final class ShutdownTask implements Runnable {

	public final PendingCall call;
	public final int type;
	
	public ShutdownTask(PendingCall closer,int kind) {
		call = closer;type=kind;
	}

	@Override
	public void run() {
		switch(this.type){
		case 1:
		call.callTracker.abort();
		break;
		case 0:
		call.callTracker.complete();
		break;
		default:
		
		 Collection collection = call.parent.channel.pendingCalls;
		
		if (collection != null) {
			
			collection.remove(call);
			// When the last pending call leaves, the set is marked not in use and nulled. If the
			// channel is shutting down, the registry also gets SHUTDOWN_STATUS.
			if (call.parent.channel.pendingCalls.isEmpty()) {
				call.parent.channel.inUseStateAggregator.updateObjectInUse(call.parent.channel.pendingCallsInUseObject, false);
				call.parent.channel.pendingCalls = null;
				if (call.parent.channel.shutdown.get()) {
					call.parent.channel.retriableStreamsRegistry.onShutdown(ChannelImpl.SHUTDOWN_STATUS);
				}
			}
		}
	}
	}

}
