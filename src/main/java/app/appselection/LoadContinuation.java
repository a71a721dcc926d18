/*
 * Continuation that stores the value it is resumed with and re-enters
 * AppSelectionFragment.populateLists, passing itself, so that call can continue from the state
 * kept in label.
 */
package app.appselection;

import bindings.LearnMoreBinding;
import coroutineimpl.ContinuationImpl;

import java.util.ArrayList;

public final class LoadContinuation extends ContinuationImpl {
    public ArrayList items;
    public AppSelectionFragment owner;
    public final AppSelectionFragment outer;
    public LearnMoreBinding holder;
    public int label;
    public Object result;

    public LoadContinuation(AppSelectionFragment appSelectionFragment, ContinuationImpl continuation) {
        super(continuation);
        this.outer = appSelectionFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entry and keeps the lower bits intact.
        this.label |= Integer.MIN_VALUE;
        return AppSelectionFragment.populateLists(this.outer, null, this);
    }
}
