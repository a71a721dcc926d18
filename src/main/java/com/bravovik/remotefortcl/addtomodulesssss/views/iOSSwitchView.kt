/*
 * Draws a toggle switch by hand using a four-value state machine: UNCHECKED, HALF_UNCHECKED,
 * HALF_CHECKED and CHECKED. onSizeChanged derives all geometry and the track path from the view
 * size, and onDraw depends on those values. A tap moves to a half state and then to the opposite
 * full state, setting two progress counters to 1. Each onDraw lowers both counters by step and
 * invalidates until they reach 0, which animates the thumb and the track overlay. On a tap the
 * listener is notified, and the new value may also be written to preferences under the view's tag.
 * setChecked and animateChecked change the state from code.
 */
package com.bravovik.remotefortcl.addtomodulesssss.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import app.dispatch.SettingSwitchListener
import common.AppContext
import app.settings.SettingsAdapter
import app.ui.styledtext.OnCheckedChangeListener
import app.ui.styledtext.SavedState
import com.bravovik.remotefortcl.R

open class iOSSwitchView : View {

    /**
     * View's states
     */
    private var state = UNCHECKED

    /**
     * view's previous state
     */
    private var previousState = UNCHECKED

    /**
     * The current checked state of the switch
     */
    @JvmField
    var checked = false

    /**
     * the thumb's left limit
     */
    private var posStart = 0f

    /**
     * the thumb's right limit
     */
    private var posEnd = 0f
    /**
     * Geometry values are all written by onSizeChanged; before the first size change they are 0
     * and nothing visible is drawn.
     */
    private var viewWidth = 0f
    private var trackHeight = 0f
    private var trackBottom = 0f
    private var trackWidth = 0f
    private var thumbRadius = 0f
    private var thumbInset = 0f
    private var thumbBorder = 0f
    private var thumbDiameter = 0f

    /**
     * the x position of the horizontal center of the view
     */
    private var centerX = 0f

    /**
     * the y position of the vertical center of the view
     */
    private var centerY = 0f

    /**
     * the delta between the bottom of this view and bottom of the switch
     * works as top margin
     */
    private var verticalOffset = 0f

    /**
     * Used on value changes after touch event.
     */
    private var thumbMaxX = 0f

    /**
     * Used on value changes after touch event.
     */
    private var thumbMinX = 0f
    private var onColor: Int = DEFAULT_ON_COLOR
    private var offColor = DEFAULT_OFF_COLOR

    /**
     * Largest scale of the white track overlay, set to 1 - thumbBorder / thumbDiameter so a
     * coloured rim of about the border width stays visible.
     */
    private var thumbScale = 0f
    /**
     * Starts at 1 when a check or uncheck begins and falls by step each frame; it drives the track
     * overlay scale.
     */
    private var transitionProgress = 0f
    /**
     * Starts at 1 on each state change made through a tap or animateToState and falls by step each
     * frame; it drives the thumb position and stretch.
     */
    private var toggleProgress = 0f

    /**
     * A single Paint shared by all draw calls; it is reset at the end of onDraw, so each frame
     * sets anti-aliasing, style and colour again.
     */
    private val paint = Paint()

    private val trackPath = Path()
    private val thumbPath = Path()

    private var shadowGradient: RadialGradient? = null
    private val thumbRect: RectF = RectF()

    /**
     * With a step of 0.1, a counter goes from 1 to 0 in 10 frames.
     */
    private val step = 0.1f

    /**
     * A factor of 2 gives t to the fourth power, so movement starts slowly; progress 0.5 maps to
     * 0.0625.
     */
    private val interpolator = AccelerateInterpolator(2f)

    private var listener: OnCheckedChangeListener? = null

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Each attribute falls back to its constant default when absent; DEFAULT_STATE is 0, so
        // the switch starts unchecked by default.
        val a = getContext().obtainStyledAttributes(attributeSet, R.styleable.iOSSwitchView)
        try {
            onColor = a.getColor(R.styleable.iOSSwitchView_onColor,
                DEFAULT_ON_COLOR
            )
            offColor =
                a.getColor(R.styleable.iOSSwitchView_offColor,
                    DEFAULT_OFF_COLOR
                )
            checked = a.getBoolean(R.styleable.iOSSwitchView_isChecked,
                DEFAULT_STATE != 0
            )
            // state is set directly while previousState stays UNCHECKED, so a view created checked
            // is first drawn with the thumb at thumbMaxX, through the CHECKED - UNCHECKED branch.
            state = if (checked) CHECKED else UNCHECKED
        } finally {
            a.recycle()
        }

        // All drawing of this view, including the radial shadow, goes through a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * checked changes only for the full states; half states leave it alone. previousState is saved
     * first because onDraw picks the thumb motion from state minus previousState. postInvalidate
     * may be called from any thread.
     */
    private fun updateState(newState: Int) {
        if (!checked && newState == CHECKED) {
            checked = true
        } else if (checked && newState == UNCHECKED) {
            checked = false
        }
        previousState = state
        state = newState
        postInvalidate()
    }

    @Synchronized
    private fun animateToState(newState: Int) {
        // Half states are ignored here. Coming from the opposite side restarts transitionProgress,
        // and toggleProgress always restarts, so every full-state change animates the thumb.
        if (newState == CHECKED || newState == UNCHECKED) {
            if (newState == CHECKED && (previousState == UNCHECKED || previousState == HALF_UNCHECKED)) {
                // Will begin checked state process, we should start checked state from
                // the first half of the transition process
                transitionProgress = 1.0f
            } else if (newState == UNCHECKED && (previousState == CHECKED || previousState == HALF_CHECKED)) {
                // Will begin unchecked state process, we should start unchecked state from
                // the first half of the transition process
                transitionProgress = 1.0f
            }
            toggleProgress = 1.0f
            updateState(newState)
        }
    }

    /**
     * Listener used to dispatch state change events.
     *
     * @param listener the listener to notify.
     */
    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    /**
     * Does nothing if the value is unchanged. Otherwise checked is set at once, and after 300 ms
     * the state switches and the listener is told. The progress counters are not reset, so the
     * state switches directly.
     */
    fun animateChecked(isChecked: Boolean) {
        if (isChecked == checked) return
        checked = isChecked
        postDelayed({
            updateState(if (isChecked) CHECKED else UNCHECKED)
            listener?.onCheckedChanged(this, isChecked)
        }, 300)
    }

    /**
     * Fills the whole track in the on or off colour, then draws a white copy of the track on top.
     * In the on state that copy shrinks to scale 0 as transitionProgress falls, revealing the
     * colour. In the off state it grows back to thumbScale, leaving only a coloured rim.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.isAntiAlias = true
        val isOnState = (state == HALF_CHECKED) || (state == CHECKED)
        paint.style = Paint.Style.FILL
        paint.color = if (isOnState) onColor else offColor
        canvas.drawPath(trackPath, paint)

        // Both counters are clamped at 0 so the interpolator never receives a negative value.
        transitionProgress = if (transitionProgress - step > 0.0f) transitionProgress - step else 0.0f
        toggleProgress = if (toggleProgress - step > 0.0f) toggleProgress - step else 0.0f

        val transitionValue = interpolator.getInterpolation(transitionProgress)
        val toggleValue = interpolator.getInterpolation(toggleProgress)

        val trackScale =
            thumbScale * (if (isOnState) transitionValue else 1f - transitionValue)
        // The white overlay shrinks toward the thumb's right edge when on and toward the centre
        // when off; the shift reaches its full size when on and is 0 when off.
        val trackDeltaX =
            (thumbMaxX + thumbRadius - centerX) * (if (isOnState) 1f - transitionValue else transitionValue)

        // Draw the on/off background track
        canvas.save()
        canvas.scale(trackScale, trackScale, centerX + trackDeltaX, centerY)
        paint.color = Color.WHITE
        canvas.drawPath(trackPath, paint)
        canvas.restore()
        canvas.save()
        // The state codes 1 to 4 make the difference identify the motion. A tap from unchecked
        // gives CHECKED after HALF_UNCHECKED, a difference of 2, so deltaX goes from 0 to
        // thumbMaxX as toggleValue falls from 1 to 0. A tap from checked gives UNCHECKED after
        // HALF_CHECKED, a difference of -2, so the thumb moves from thumbMinX to 0.
        val deltaX = when (state - previousState) {
            UNCHECKED - CHECKED -> 0f + (thumbMaxX - 0f) * toggleValue
            UNCHECKED - HALF_CHECKED -> {
                when (state) {
                    UNCHECKED -> 0f + (thumbMinX - 0f) * toggleValue
                    HALF_UNCHECKED -> 0f + (thumbMaxX - 0f) * toggleValue
                    else -> 0f
                }
            }
            HALF_CHECKED - CHECKED -> {
                when (state) {
                    HALF_CHECKED -> thumbMinX + (thumbMaxX - thumbMinX) * toggleValue
                    UNCHECKED -> 0f + (0f - 0f) * toggleValue
                    else -> 0f
                }
            }
            CHECKED - HALF_CHECKED -> {
                when (state) {
                    HALF_UNCHECKED -> 0f - (0f - 0f) * toggleValue
                    CHECKED -> thumbMaxX - (thumbMaxX - thumbMinX) * toggleValue
                    else -> 0f
                }
            }
            CHECKED - HALF_UNCHECKED -> {
                when (state) {
                    CHECKED -> thumbMaxX - (thumbMaxX - 0f) * toggleValue
                    CHECKED -> thumbMinX - (thumbMinX - 0f) * toggleValue
                    else -> 0f
                }
            }
            // A direct change from unchecked to checked, as from setChecked, places the thumb at
            // thumbMaxX once toggleValue reaches 0.
            CHECKED - UNCHECKED -> thumbMaxX - (thumbMaxX - 0f) * toggleValue
            else -> 0f
        }

        // posStart cancels out, so the canvas moves right by deltaX and down by verticalOffset.
        canvas.translate(posStart + deltaX - posStart, verticalOffset)

        // In a half state the stretch grows as the counter falls instead of shrinking.
        var progress = toggleValue
        if (state == HALF_CHECKED || state == HALF_UNCHECKED) progress =
            1.0f - progress // change direction
        // The thumb is two half circles joined into a pill; top and bottom come from thumbRect as
        // set in onSizeChanged, and only left and right change here.
        thumbPath.reset()

        // Draw the thumb outline
        // Left arc
        thumbRect.left = thumbBorder / 2 + posStart
        thumbRect.right = trackWidth - thumbBorder / 2
        thumbPath.arcTo(thumbRect, 90f, 180f)

        // Right arc
        val rectInset = progress * thumbInset
        thumbRect.left = rectInset + posStart + thumbBorder / 2
        thumbRect.right = rectInset + trackWidth - thumbBorder / 2
        thumbPath.arcTo(thumbRect, 270f, 180f)
        thumbPath.close()

        // Draw thumb shadow
        paint.style = Paint.Style.FILL
        paint.color = SHADOW_COLOR
        // The shadow uses the radial gradient centred at half the thumb diameter and is drawn
        // verticalOffset lower than the thumb body, so it shows below it.
        paint.shader = shadowGradient
        canvas.drawPath(thumbPath, paint)
        paint.shader = null

        // Draw thumb background
        canvas.translate(0f, -verticalOffset)
        // Shrinks the thumb body by 2% around its centre.
        canvas.scale(0.98f, 0.98f, thumbDiameter / 2, thumbDiameter / 2)
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        canvas.drawPath(thumbPath, paint)

        // Draw thumb border
        paint.style = Paint.Style.STROKE
        // The border is half as thick as thumbBorder and uses the same on or off colour as the
        // track.
        paint.strokeWidth = 0.5f * thumbBorder
        paint.color =
            if (isOnState) onColor else offColor
        canvas.drawPath(thumbPath, paint)
        canvas.restore()
        paint.reset()

        // Keep redrawing while an animation is running
        if (transitionProgress > 0.0f || toggleProgress > 0.0f) invalidate()
    }

    /**
     * The height spec and both spec modes are ignored: the height is always 65% of the given
     * width, so 100 px wide gives 65 px tall.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = (parentWidth * 0.65f).toInt()
        setMeasuredDimension(parentWidth,parentHeight)
    }

    public override fun onRestoreInstanceState(state: Parcelable) {
        // Throws if the Parcelable is not this view's SavedState. The state jumps straight to the
        // saved full state and previousState is left unchanged.
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        checked = savedState.checked
        this.state = if(checked) CHECKED else UNCHECKED
    }

    public override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        savedState.checked = this.checked
        return savedState
    }

    /**
     * Moves to the full state with no listener call and no progress reset. It compares against
     * state rather than checked, so from a half state it always runs.
     */
    fun setChecked(checked: Boolean){
        val newState = if(checked) CHECKED else UNCHECKED
        if (newState == state) return
        updateState(newState)
    }

    /**
     * Example with w=100 and h=65: trackHeight is 59.15 and verticalOffset is 5.85. thumbRadius is
     * 28.10, thumbInset is 5.62 and thumbBorder is 2.96. thumbMaxX is 40.85, thumbMinX is 35.23
     * and thumbScale is 0.95.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val padding = 0f
        viewWidth = w.toFloat()
        trackHeight = .91f * h.toFloat()
        posStart = padding
        posEnd = viewWidth - padding
        centerX = (viewWidth + padding) / 2
        centerY = (trackHeight + padding) / 2
        verticalOffset = h - trackHeight
        trackBottom = trackHeight
        trackWidth = trackHeight
        thumbDiameter = trackHeight - 2 * padding
        val thumbRadiusTemp = (thumbDiameter / 2)
        // The thumb is smaller than the track
        thumbRadius = 0.95f * thumbRadiusTemp
        // 0 <= thumbInset <= ~thumbRadius
        thumbInset = 0.2f * thumbRadius
        // 0 <= thumbBorder < ~thumbRadius
        thumbBorder = 2 * (thumbRadiusTemp - thumbRadius)
        // Right border of the track
        posEnd = viewWidth - padding
        thumbMaxX = posEnd - thumbDiameter
        thumbMinX = thumbMaxX - thumbInset
        thumbScale = 1 - thumbBorder / thumbDiameter

        // Pre-compute track path
        val arcRadius = RectF(
            0f, 0f,
            trackHeight, trackHeight
        )
        trackPath.reset()
        trackPath.arcTo(arcRadius, 90f, 180f)

        arcRadius.left = viewWidth - trackHeight
        arcRadius.right = viewWidth
        trackPath.arcTo(arcRadius, 270f, 180f)
        trackPath.close()

        // Pre-compute thumb bounding rect
        thumbRect.left = posStart
        thumbRect.right = trackWidth
        thumbRect.top = padding + thumbBorder / 2
        thumbRect.bottom = trackBottom - thumbBorder / 2

        // Pre-compute shadow gradient
        val center = thumbDiameter / 2
        // The shadow fades from black at the thumb centre to transparent at a radius of half the
        // thumb diameter.
        shadowGradient = RadialGradient(
            center, center, center,
            Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are handled only in a full state and when at least one progress counter is 0.
        // Taps while both counters are still running are passed to the superclass.
        if ((state == UNCHECKED || state == CHECKED) && transitionProgress * toggleProgress == 0f) {
            when (event.action) {
                // Returning true on ACTION_DOWN is what makes this view receive the matching
                // ACTION_UP.
                MotionEvent.ACTION_DOWN -> return true
                MotionEvent.ACTION_UP -> {

                    previousState = state
                    if (state == UNCHECKED) updateState(HALF_UNCHECKED) else if (state == CHECKED) updateState(
                        HALF_CHECKED
                    )
                    toggleProgress = 1.0f
                    invalidate()

                    // Goes straight from the half state to the opposite full state within the same
                    // event, which flips checked through updateState.
                    if (state == HALF_UNCHECKED) animateToState(CHECKED) else if (state == HALF_CHECKED) animateToState(
                        UNCHECKED
                    )

                    // setting new setting
                    listener?.let {
                        val isChecked = checked
                        // Requires the listener to be a SettingSwitchListener whose target is a
                        // SettingsAdapter, and requires the tag to be a String; otherwise these
                        // casts throw. The preference is written only while the adapter has an
                        // activity.
                        if (((it as SettingSwitchListener).target as SettingsAdapter).activity != null) {
                            val key = tag as String
                            AppContext.prefs().putBoolean(key, isChecked)
                        }
                        // The listener is called whether or not the preference was written.
                        it.onCheckedChanged(this, isChecked)
                    }
                }
            }
        }
        // Every event still reaches the superclass, including the ACTION_UP handled above.
        return super.onTouchEvent(event)
    }

    companion object {
        /**
         * The four state codes rise in order from 1 to 4, which gives onDraw distinct differences
         * to tell transitions apart.
         */
        const val UNCHECKED =
            1
        private const val HALF_UNCHECKED = 2
        private const val HALF_CHECKED = 3
        private const val CHECKED =
            4
        private const val SHADOW_COLOR = -0xcccccd
        private const val DEFAULT_ON_COLOR = -0xac2897
        private const val DEFAULT_OFF_COLOR = -0x1c1c1d
        /**
         * The constructor compares this with 0 to pick the default checked value, so 0 means
         * unchecked.
         */
        const val DEFAULT_STATE = 0
    }
}
