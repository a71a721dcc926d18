package ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * The "missing remote" row of the remote-select carousel (list_item_missing_remote). layoutKind is
 * the caller's, as in the other hand-made bindings here.
 */
public final class ShimmerLayoutBinding implements ViewBinding {

    public final int layoutKind;
    public final View rootView;

    public ShimmerLayoutBinding(View rootView, int layoutKind) {
        this.layoutKind = layoutKind;
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
