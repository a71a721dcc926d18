/*
 * RecyclerView view holder for a media list item. It is built on a generated view binding whose
 * root is cast to ConstraintLayout, and it keeps that binding so the item's views can be reached.
 */
package app.media.list;

import com.bravovik.remotefortcl.databinding.MediaAssetListItemBinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final MediaAssetListItemBinding binding;

    public ImageViewHolder(MediaAssetListItemBinding binding) {
        super((ConstraintLayout)binding.getRoot());
        this.binding = binding;
    }
}
