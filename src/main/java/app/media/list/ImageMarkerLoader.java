/*
 * Coroutine body that loads a media file's image into an ImageView through the owning fragment's
 * MediaLoader. ImageTarget launches it on the main dispatcher after a bitmap arrives. create
 * copies the fragment, view and file info into each new instance, and invoke runs that instance
 * once and returns Unit.
 */
package app.media.list;

import app.connection.ui.MediaFileInfo;

import loader.MediaLoader;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.widget.ImageView;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ImageMarkerLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageView view;
    public final MediaFileInfo info;
    public final CastMediaFragment owner;

    public ImageMarkerLoader(CastMediaFragment castMediaFragment, ImageView imageView, MediaFileInfo mediaFileInfo, Continuation continuation) {
        super(2, continuation);
        this.owner = castMediaFragment;
        this.view = imageView;
        this.info = mediaFileInfo;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new ImageMarkerLoader(this.owner, this.view, this.info, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        object = (ImageMarkerLoader)this.create((CoroutineScope)object, (Continuation)object2);
        object2 = Unit.INSTANCE;
        ((ImageMarkerLoader)object).invokeSuspend(object2);
        return object2;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(object);
        // The loader is fetched when the coroutine runs, not when it is constructed. If the
        // fragment has no loader at that moment, the load is skipped and the coroutine still
        // completes with Unit.
        MediaLoader mediaLoader = this.owner.getMediaLoader();
        if (mediaLoader != null) {
            mediaLoader.loadInto(this.view, this.info);
        }
        return Unit.INSTANCE;
    }
}
