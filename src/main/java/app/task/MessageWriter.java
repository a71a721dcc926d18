/*
 * Replays a buffered message on an attempt: the call's method turns it into a stream, which is
 * written and then flushed.
 */
package app.task;

import com.google.protobuf.MessageLite;

public final class MessageWriter implements BufferedOperation {

	public final MessageLite arg0;
	public final RetryingCall type;
	
	public MessageWriter(RetryingCall mcb,MessageLite obj) {
		arg0 = obj;
		type = mcb;
	}

	@Override
	public void apply(StreamAttempt p1) {
		p1.stream.writeMessage(type.method.streamRequest(arg0));
		p1.stream.flush();
	}

}
