package app.media.list;

import app.connection.ui.MediaFileInfo;

import loaders.MediaLoader;

import coroutines.CoroutineScope;

import runtime.Unit;

import android.widget.ImageView;

import coroutineimpl.SuspendLambda;

import continuations.Continuation2;

import functions.Function2;

import app.coroutine.CoroutineSingletons;

/**
 * Suspend lambda that loads one media item into an ImageView through the fragment's media loader.
 */
public final class ImageMarkerLoader extends SuspendLambda implements Function2 {
    public final ImageView view;
    public final MediaFileInfo info;
    public final CastMediaFragment owner;

    public ImageMarkerLoader(CastMediaFragment castMediaFragment, ImageView imageView, MediaFileInfo mediaFileInfo, Continuation2 continuation) {
        super(2, continuation);
        this.owner = castMediaFragment;
        this.view = imageView;
        this.info = mediaFileInfo;
    }

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation) {
        // Each start gets a new instance with the same view, info and fragment.
        return new ImageMarkerLoader(this.owner, this.view, this.info, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The result of invokeSuspend is discarded and Unit is returned.
        object = (ImageMarkerLoader)this.create((CoroutineScope)object, (Continuation2)object2);
        object2 = Unit.INSTANCE;
        ((ImageMarkerLoader)object).invokeSuspend(object2);
        return object2;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(object);
        // The loader is read when the body runs, not when the lambda is created. A loader cleared
        // in between means nothing is loaded.
        MediaLoader mediaLoader = this.owner.mediaLoader;
        if (mediaLoader != null) {
            mediaLoader.loadInto(this.view, this.info);
        }
        return Unit.INSTANCE;
    }
}
