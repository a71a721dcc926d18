package app.holders;

import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.MusicTrackView;

/**
 * the view holder of a music row
 */
public final class BoundViewHolder extends RecyclerView.ViewHolder {
	public final MusicTrackView trackView;

	public BoundViewHolder(MusicTrackView trackView) {
		// The row is itself the item view handed to the holder.
		super(trackView);
		this.trackView = trackView;
	}
}
