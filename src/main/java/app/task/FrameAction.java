/*
 * Replays a buffered stream setting on an attempt: kind 0 passes arg0 to request, any other kind
 * to setMaxMessageSize.
 */
package app.task;

public final class FrameAction implements BufferedOperation {
	
	
	public final int arg0;
	
	public final  int kind;
	
	public FrameAction(int time,int kind) {
		arg0 = time;
		this.kind = kind;
	}

	@Override
	public void apply(StreamAttempt p1) {switch(this.kind){
	case 0:
		p1.stream.request(arg0);
		break;
	default:
		p1.stream.setMaxMessageSize(arg0);
		
}}

}
