/*
 * Coroutine body that updates the top bar's action-container image. When highlighted, it first has
 * TopBarMenuController rotate the arrow view. It then picks one of four drawables by pressed state
 * and night mode and loads it into actionsContainerIV with Glide. The body has no suspension
 * points and returns Unit. Its inputs are fixed at construction and copied into each new instance
 * that create makes.
 */
package app.ui.topbar;

import app.coroutine.CoroutineSingletons;

import app.ui.styledtext.ThemeState;

import lang.Unit;

import coroutines.CoroutineScope;

import continuations.Continuation2;

import coroutineimpl.SuspendLambda;

import functions.Function2;

import ui.binding.TopBarLayoutBinding;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bravovik.remotefortcl.R;

public final class IconLoader extends SuspendLambda implements Function2 {
    public final TopBarLayoutBinding binding;
    public final boolean highlighted;
    public final boolean pressed;
    public final TopBarMenuController owner;

    /**
     * Arity 2 matches the (scope, continuation) arguments that invoke receives.
     */
    public IconLoader(boolean highlighted, TopBarMenuController topBarMenuController, TopBarLayoutBinding binding, boolean pressed, Continuation2 continuation2) {
        super(2, continuation2);
        this.highlighted = highlighted;
        this.owner = topBarMenuController;
        this.binding = binding;
        this.pressed = pressed;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 select1Call) {
        return new IconLoader(this.highlighted, this.owner, this.binding, this.pressed, select1Call);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body immediately on the new instance and returns Unit whatever the body
        // returns.
        IconLoader loader = (IconLoader) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object stuff) {
        CoroutineSingletons stuff1 = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(stuff);
        // The arrow rotates only when highlighted; the container image is set in both cases.
        if (this.highlighted) {
            AppCompatImageView arrow = this.binding.arrowIV;
            this.owner.getClass();
            TopBarMenuController.rotateArrow(arrow);
        }
        ThemeState themeState = ThemeState.INSTANCE;
        // Four cases: pressed at night, pressed by day, unpressed at night, unpressed by day.
        // Example: pressed=false with night mode on selects
        // top_bar_actions_container_unpressed_night.
        int iconRes = this.pressed ? themeState.isNightMode() ? R.drawable.top_bar_actions_container_pressed_night :
                R.drawable.top_bar_actions_container_pressed_day :
                themeState.isNightMode() ? R.drawable.top_bar_actions_container_unpressed_night :
                        R.drawable.top_bar_actions_container_unpressed_day;

        // Load failures are caught and printed so they do not escape the coroutine.
        try {
            Glide.with(this.binding.actionsContainerIV.getContext())
                    .load(new Integer(iconRes))
                    .into(this.binding.actionsContainerIV);
        } catch (Exception e) {
            System.out.println(e);
        }
        return Unit.INSTANCE;
    }
}
