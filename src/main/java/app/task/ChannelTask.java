/*
 * Runs one channel action, picked by the kind code fixed at construction, against the owning
 * ChannelImpl's state. Kind 0 cancels the idle timer. Kinds 1 and the default enter idle mode.
 * Kind 2 leaves idle mode and asks the balancer for a connection. Kind 3 moves to SHUTDOWN, and
 * kind 4 shuts subchannels down now.
 */
package app.task;

import app.sorting.Balancer;
import app.sorting.ChannelState;

public final class ChannelTask implements Runnable {
	public final ChannelImpl owner;
public final int kind;
	
	public ChannelTask(ChannelImpl owner,int type) {
this.kind=type;this.owner = owner;
	}

	@Override
	public final void run() {switch(kind){
	case 0:
		
		owner.cancelIdleTimer(true);
		break;
	case 1:
		if (owner.shutdown.get() || owner.lbHelper == null) {
			return;
		}
		owner.cancelIdleTimer(false);
		ChannelImpl.enterIdleMode(owner);
		break;
	case 2:
		owner.exitIdleMode();
		if (owner.subchannelPicker != null) {
			owner.subchannelPicker.getClass();
		}
		
		LbHelper helper = owner.lbHelper;
		if (helper != null) {
			((Balancer) helper.balancer.delegate).requestConnection();
		}
		
		break;
	case 3:
		ChannelState state = ChannelState.SHUTDOWN;
		owner.channelLogger.log(2, "Entering SHUTDOWN state");
		owner.stateManager.gotoState(state);				
			
		break;
	// The shutdownNowed flag makes kind 4 act at most once.
	case 4:if (owner.shutdownNowed) {
		return;
	}
	owner.shutdownNowed = true;
	ChannelImpl.maybeShutdownNowSubchannels(owner);
	
	break;
	default:
		if (owner.lbHelper != null) {
			ChannelImpl.enterIdleMode(owner); }
	break;
	
}}
}
