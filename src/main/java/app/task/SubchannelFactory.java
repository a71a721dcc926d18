/*
 * Hands out one fixed subchannel: every createSubchannel call ignores its arguments and returns
 * the instance given to the constructor.
 */
package app.task;

import app.sorting.SubchannelArgs;
import app.sorting.SubchannelAttributes;
import app.sorting.SubchannelFactoryBase;
import app.sorting.SubchannelHandle;

public final class SubchannelFactory extends SubchannelFactoryBase {
	public final StaticSubchannel subchannel;
	
	public SubchannelFactory(StaticSubchannel subchan) {
		super();
		subchannel = subchan;
	}

	@Override
	public SubchannelHandle createSubchannel(SubchannelArgs p1, SubchannelAttributes p2) {
		return subchannel;
	}

	
	
}
