// The members of SlideshowSettingsFragment.kt for the seconds tooltip, the illustration's tap and the
// toolbar's handler: the tooltip classes and the handlers they stand on are not in the tree; this
// file stays out of the build (see README.md). The music row's members stand in the fragment.
import app.balloon.PhotoSource
import app.callbacks.ScaleCallbacks
import app.toolbar.ToolbarClickListener

    var photoSource: PhotoSource? = null

        b.sculptureIv.setOnTouchListener(ScaleTouchListener(ScaleCallbacks(5)))
        b.photoDurationSeekBar.setOnSeekBarChangeListener(SeekBarListener(this, 0))

        b.toolbar.setNavigationOnClickListener(ToolbarClickListener(this, 2))
