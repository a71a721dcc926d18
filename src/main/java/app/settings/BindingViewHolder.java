/*
 * RecyclerView holder that keeps a view binding and passes the binding's root view to the base
 * holder as its item view.
 */
package app.settings;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final ViewBinding binding;

    public BindingViewHolder(ViewBinding viewBinding) {
        super(viewBinding.getRoot());
        this.binding = viewBinding;
    }
}
