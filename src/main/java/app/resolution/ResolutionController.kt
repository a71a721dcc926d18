package app.resolution

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.slideshow.SlideshowSettingsFragment
import com.bravovik.remotefortcl.databinding.ResolutionListItemBinding

/** The slideshow settings' resolution list: its rows, and what a chosen row does (callbacks). */
class ResolutionController {
    lateinit var fragment: SlideshowSettingsFragment
    lateinit var callbacks: ResolutionCallbacks

    val adapter = Adapter()

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<ResolutionOption> = emptyList()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                ResolutionListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val option = items[position]
            val row = ResolutionListItemBinding.bind(holder.itemView)
            option.text = row.root.context.getString(option.titleRes)
            row.titleTv.text = option.text
            row.subtitleTv.setText(option.subtitleRes)
            row.iconIv.setImageResource(option.iconRes)
            row.root.setOnClickListener { callbacks(option) }
        }
    }
}
