package com.bravovik.remotefortcl.zenveza.implementer.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The remote-select carousel's list; ZenveZaLayoutManager scales and scrolls its rows. */
class SmoothRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs)
