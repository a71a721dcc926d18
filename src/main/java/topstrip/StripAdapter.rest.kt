package topstrip

import ui.binding.HeaderStripBinding
import ui.binding.ImageAndLabelStripBinding

// Branches of StripAdapter whose items and bindings (the bank's section headers, apps with a
// picture and a label) are not built yet.

// In bindItem:
                is HeaderStripBinding -> {
                    val castedItem = items[position] as StripItemHeaderType
                }
                is ImageAndLabelStripBinding -> {
                    val castedItem = items[position] as ImageAndLabelStripItem
                    it.title.text = castedItem.title
                    Glide.with(it.root.context).load(castedItem.imageUrl).into(it.image)
                }

// In getItemViewType:
        is ImageAndLabelStripItem -> 3

// In onCreateViewHolder:
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.strip_item_image_and_label_view, parent, false)
                val image = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv))
                val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.titleTV)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.titleTV))
                ImageAndLabelStripBinding(view as ConstraintLayout, image, title)
            }
