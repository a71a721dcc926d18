/*
 * Builds the touchpad instructions overlay and fades it in over the whole activity window.
 * showInstructions takes the pages from the remote config and adds a last page about customizing
 * the top strip. It hands these pages to the fragment's InstructionalOverlayController and sets up
 * a horizontal, paged RecyclerView with a dot indicator. The presentation is wrapped in a
 * full-size ConstraintLayout tagged 27211. That wrapper is added as the last child of the decor
 * view, where the controller later finds and removes it.
 */
package actions

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import app.presentation.InstructionalPresentationView
import app.presentation.PresentationItem
import app.touch.feedback.ScaleTouchListener
import app.util4.fadeIn
import app.listeners.animateBackgroundColor
import app.listeners.ensureViewId
import app.listeners.setTintRes as setTint
import me.relex.circleindicator.CircleIndicator2
import java.util.Locale

/**
 * The stored flag that the instructions overlay was dismissed once. Until it is set, the overlay
 * opens by itself each time the touchpad opens; after that only the question mark opens it.
 */
const val INSTRUCTIONS_SEEN_KEY = "touch_pad_instructions_seen"

/**
 * The context is checked before loadRemoteConfig suspends, and the activity is checked after it. A
 * fragment that detaches during the wait therefore shows nothing.
 */
suspend fun showInstructions(fragment: TouchPadFragment) {
    val context: Context = fragment.context ?: return
    val remote = fragment.loadRemoteConfig() ?: return
    val activity: AppCompatActivity = fragment.activity as? AppCompatActivity ?: return
    val presentation = InstructionalPresentationView(context).apply {
        tag = "InstructionalPresentationView"
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
    @Suppress("UNCHECKED_CAST")
    val list = (remote.instructions() as ArrayList<PresentationItem>).toMutableList().apply {
        add(
            PresentationItem(
                R.string.add_buttons,
                R.string.customize_top_strip,
                R.drawable.instructions_top_strip,
                60F,
                180F
            )
        )
    }
    fragment.binding?.let {
        (it.root.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
    }
    val color = ContextCompat.getColor(context, R.color.colorTouchPadInstructionalBackground)
    ContextCompat.getColor(context, R.color.colorTouchPadInstructionalBtnBackground)
    val btnTextColor = ContextCompat.getColor(context, R.color.colorTouchPadInstructionalBtnText)
    val controller = fragment.instructionsOverlayController.apply {
        buttonTextColor = btnTextColor
        selectedIndex = -1
        items = ArrayList(list)
    }
    presentation.callback = controller
    presentation.setBackgroundColor(color)
    Glide.with(presentation.context)
        .load(R.drawable.instructional_cancel_btn)
        .into(presentation.closeButton)
    presentation.closeButton.setTint(R.color.lightPurple)
    presentation.closeButton.setOnTouchListener(
        ScaleTouchListener(ItemClickHandler(controller, 1))
    )
    // The size includes the added page, so the adapter count and ItemClickHandler's last-page
    // check both count it. For example, 3 remote pages give 4, and the button tagged 3 dismisses.
    val size = controller.items.size
    val adapter = presentation.adapter.apply { itemsCount = size }
    val presentationBinding = presentation.binding
    (presentationBinding.panelView as RecyclerView).adapter = adapter
    // The third argument reverses the layout when the default locale is right to left, so in that
    // case pages run from the right.
    val manager = LinearLayoutManager(
        presentation.context,
        LinearLayoutManager.HORIZONTAL,
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != 0
    )
    val recyclerView = presentationBinding.panelView as RecyclerView
    recyclerView.layoutManager = manager
    // PagerSnapHelper settles the list on one page per fling. The indicator shares the same
    // helper, so its dots follow the snapped page.
    val helper = PagerSnapHelper().also { it.attachToRecyclerView(recyclerView) }
    val indicator = presentationBinding.labelView as CircleIndicator2
    indicator.attachToRecyclerView(recyclerView, helper)
    presentation.ensureViewId()
    // The wrapper starts transparent; its background is animated to color afterwards.
    val layout: ConstraintLayout = ConstraintLayout(activity).apply {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        setBackgroundColor(0)
        // 27211 tags the overlay wrapper so it can be found again in the decor view
        tag = 27211
    }
    layout.apply {
        // Alpha is set to 0 before adding, so the presentation stays invisible until fadeIn
        // starts.
        presentation.alpha = 0f
        addView(presentation)
    }
    val decor = activity.window.decorView as ViewGroup
    // Adding at childCount places the wrapper last, so it draws above the activity content.
    decor.addView(layout, decor.childCount)
    val decorGroup = activity.window.decorView as? ViewGroup
    // This finds the first tagged child. That is the wrapper just added, unless an older overlay
    // is still in the decor view.
    val wrapper = decorGroup?.children?.firstOrNull {
        it.tag == 27211
    } as? ViewGroup
    if (wrapper != null) {
        wrapper.children.firstOrNull()?.let { fadeIn(it, 500L) }
        // The background goes from transparent to color over 500 ms, the reverse of
        // dismissInstructions fading it to 0.
        wrapper.animateBackgroundColor(color, 500L, null)
    }
}
