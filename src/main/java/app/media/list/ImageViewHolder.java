package app.media.list;

import databinding.ImageItemBinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for one image item. The binding's root must be a ConstraintLayout, or the cast throws.
 */
public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageItemBinding binding;

    public ImageViewHolder(ImageItemBinding binding) {
        super((ConstraintLayout)binding.root);
        this.binding = binding;
    }
}
