/*
 * Bitmap target that shows a delivered bitmap in its ImageView. If the owning fragment has a
 * current asset, it then launches ImageMarkerLoader in the fragment's lifecycle scope on the main
 * dispatcher.
 */
package app.media.list;

import app.connection.ui.MediaFileInfo;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import targets.BitmapTarget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwnerKt;

public final class ImageTarget extends BitmapTarget {
    public final ImageView view;
    public final CastMediaFragment owner;

    public ImageTarget(ImageView imageView, CastMediaFragment castMediaFragment) {
        this.view = imageView;
        this.owner = castMediaFragment;
    }

    @Override
    public final void onReady(Object object) {
        Bitmap bitmap = (Bitmap)object;
        ImageView imageView = this.view;
        // The bitmap is set before the asset check, so the view is updated even when no asset is
        // current.
        imageView.setImageBitmap(bitmap);
        CastMediaFragment fragment = this.owner;
        MediaFileInfo mediaFileInfo = fragment.getCurrentAsset();
        if (mediaFileInfo == null) {
            return;
        }
        // The job runs in the fragment's lifecycle scope, so it is cancelled when that lifecycle
        // is destroyed. It captures the asset that was current at this moment.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getMain(), CoroutineStart.DEFAULT, new ImageMarkerLoader(fragment, imageView, mediaFileInfo, null));
    }

    @Override
    public final void onCleared(Drawable drawable) {
    }
}
