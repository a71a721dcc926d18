/*
 * A recycler adapter that draws instruction pages from the controller held in model. The row count
 * comes only from itemsCount, which is set apart from model, so it must not exceed the
 * controller's items size or binding will index past the list. Each bound row gets a title, a
 * subtitle, an icon resized from dp, and an action button that carries its position as tag and
 * uses the controller's touch listener.
 */
package app.presentation

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.dpToPx
import actions.InstructionalOverlayController
import com.bravovik.remotefortcl.R

class PresentationListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be an InstructionalOverlayController when set, because onBindViewHolder casts it. While
     * it is null, rows are created but left unbound.
     */
    var model: PresentationCallback? = null
    var itemsCount: Int = 0

    override fun getItemCount() = itemsCount

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val presentationViewHolder = holder as PresentationViewHolder

        model?.let { callback ->
            val presentationModel = callback as InstructionalOverlayController
            val item = presentationModel.items[position]

            with(presentationViewHolder.titleView) {
                text = context.getString(item.titleRes)
                setTextColor(presentationModel.selectedIndex)
            }

            with(presentationViewHolder.subtitleView) {
                text = context.getString(item.subtitleRes)
                setTextColor(presentationModel.selectedIndex)
            }

            with(presentationViewHolder.iconView) {
                setImageResource(item.imgRes)
                imageTintList = ColorStateList.valueOf(Color.WHITE)

                val params = layoutParams
                // Item sizes are given in dp, converted to pixels, and truncated by toInt.
                params.width = dpToPx(item.itemWidth).toInt()
                params.height = dpToPx(item.itemHeight).toInt()
                layoutParams = params
            }

            with(presentationViewHolder.actionButton) {
                setTextColor(presentationModel.buttonTextColor)
                // The tag holds the row position for the touch listener, and every row shares that
                // same listener.
                tag = position

                // determine whether the button is next or done
                if (position == (presentationModel.items.size - 1)) {
                    // With three items, position 2 gets got_it and positions 0 and 1 get
                    // next_arrow.
                    setText(R.string.got_it)
                } else {
                    setText(R.string.next_arrow)
                }
                setOnTouchListener(presentationModel.touchListener)
            }
        }
    }

    /**
     * Every row inflates the same layout, and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_presentation_view, parent, false)
        return PresentationViewHolder(view)
    }
}
