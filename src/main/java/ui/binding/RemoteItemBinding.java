package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * A remote's row in the remote-select carousel (list_item_remote): its picture. layoutKind is the
 * caller's, as in the other hand-made bindings here.
 */
public final class RemoteItemBinding implements ViewBinding {

    public final int layoutKind;
    public final View rootView;
    public final AppCompatImageView imageView;

    public RemoteItemBinding(View rootView, AppCompatImageView imageView, int layoutKind) {
        this.layoutKind = layoutKind;
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
