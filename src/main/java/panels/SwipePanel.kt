package panels

/**
 * A screen with a sheet the finger drags up and down (the cast screen's grid of picked items):
 * the drag's state, which CommonUtils.handleSwipeTouch keeps, and where the sheet rests when
 * lowered (headerOffset, its bottom margin).
 */
interface SwipePanel {
    var touchStartX: Float
    var touchStartY: Float
    var touchCurrentY: Float
    var touchStartTime: Long
    var isDragging: Boolean
    var headerOffset: Int
}
