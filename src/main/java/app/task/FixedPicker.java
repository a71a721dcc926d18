/*
 * Picker that returns one stored outcome for every pick, whatever the arguments. The result
 * constructor stores a given non-null outcome and sets type 1. The error constructor builds an
 * outcome carrying an INTERNAL status with the error as its cause and sets type 0. The type also
 * selects the toString format.
 */
package app.task;

import app.sorting.CallStatus;
import app.sorting.PickOutcome;
import app.sorting.PickerBase;
import app.util4.AppUtilsKt;
import common.ToStringHelper;

public final class FixedPicker extends PickerBase {
	
	public final PickOutcome kind;
	public final int type;
	
	
	public FixedPicker(PickOutcome result) {
		super();
		type = 1;
		
		AppUtilsKt.requireNotNull(result, "result");
		this.kind = result;
	}
	
	public FixedPicker(Throwable error) {
		super();
		type = 0;
		
		CallStatus status = CallStatus.INTERNAL.withDescription("Panic! This is a bug!").withCause(error);
		PickOutcome none = PickOutcome.NONE;
		// checkState rejects an OK status for this outcome, so the built outcome always carries a
		// failure status.
		AppUtilsKt.checkState("drop status shouldn't be OK", !status.isOk());
		
		this.kind= new PickOutcome(null, null,
			status, true);
	}
	
	
	
	@Override
	public PickOutcome pick(PickArgs ar) {switch(this.type){
	case 0:
		return kind;
	default:return kind;
	}
	}


	
	
	@Override
	public String toString() {switch(this.type){
	case 0:
		ToStringHelper helper = new ToStringHelper(FixedPicker.class.getSimpleName());
		helper.add(kind, "panicPickResult");
		return helper.toString();
	default:
		return "FixedResultPicker(" + kind + ")";
}}
	
	
	
	
}
