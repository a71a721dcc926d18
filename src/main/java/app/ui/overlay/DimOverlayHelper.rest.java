// The first commit's drag members of DimOverlayHelper under its own names. The built class holds them
// under the names their callers use (lazyState, updateAction, dimStart/dimEnd/dimAlpha); its lazy
// offset is the dialog's bottom padding, as ResetAction (a dismiss callback returning Unit) can't
// give a number. Kept out of the build.
import actions.ResetAction;
import app.dorvizo.ViewTouchHandler;
import kotlin.Lazy;

    public final Lazy lazyResetAction;
    public final ViewTouchHandler touchHandler;
        this.lazyResetAction = com.bumptech.glide.c_2.n(new ResetAction(this, 5));
        this.touchHandler = new ViewTouchHandler(this, 1);
