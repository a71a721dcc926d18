// Members of DimOverlayHelper for dragging the dialog (ResetAction kind 5, ViewTouchHandler kind 1),
// which are not built yet. Kept out of the build.
import actions.ResetAction;
import app.dorvizo.ViewTouchHandler;
import kotlin.Lazy;

    public final Lazy lazyResetAction;
    public final ViewTouchHandler touchHandler;
        this.lazyResetAction = com.bumptech.glide.c_2.n(new ResetAction(this, 5));
        this.touchHandler = new ViewTouchHandler(this, 1);
