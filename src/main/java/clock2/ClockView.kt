/*
 * Draws a filled circle with a small dot at its center, sized to the smaller side of the view.
 * invalidate() recomputes the circle color, the dot color and the radius scale from the theme and
 * the attached ListEditor. onDraw() squares the layout, fixes the center and radius on its first
 * pass, and paints both circles. Nothing is drawn until setController has been called and the view
 * has a nonzero width.
 */
package clock2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import com.zoho.zennonix.core.isDarkModeEnabled
import kotlin.ranges.coerceAtMost

class ClockView(context: Context?) :
    View(context) {
    private var controller: ListEditor? = null
    var circleViewColor: Int? = null
    private var drawColor = 0
    private var dark = false
    private var centerColor = 0
    private val paint: Paint = Paint()
    /**
     * Fraction of half the square side used as the circle radius. invalidate() sets it to 0.82 or
     * to 0.85.
     */
    private var radiusScale = 0.0f
    private var ringWidth = 0.0f
    private var hasController = false
    /**
     * Latches after the first draw, so later size or scale changes do not move or resize the
     * circle.
     */
    private var sizeComputed = false
    private var centerX = 0
    private var centerY = 0
    private var radius = 0

    /**
     * Makes the view square with side height.coerceAtMost(width); params are not reassigned at that
     * size, as setting them requests another layout.
     */
    fun updateSize() {
        val size = height.coerceAtMost(width)
        if (layoutParams.height == size && layoutParams.width == size) {
            return
        }
        layoutParams =
            FrameLayout.LayoutParams(size, size)
    }

    fun setController(context: Context, controller: ListEditor) {
        this.controller = controller
        hasController = true
    }

    override fun invalidate() {
        super.invalidate()
        // grey shade of the circle depends on the dark theme
        val shade = if (isDarkModeEnabled(context)) 85 else 245
        // An explicit circleViewColor overrides the theme grey.
        drawColor = circleViewColor ?: Color.rgb(shade, shade, shade)
        // Without a controller the previous dot color is kept. With one, the Int from getCount()
        // is used directly as the dot's color.
        centerColor =
            if (controller != null) controller!!.getCount() else centerColor
        paint.setAntiAlias(true)
        // dark follows the controller's isEmpty and selects the larger radius scale.
        dark = if (controller != null) controller!!.isEmpty else dark
        if (dark) {
            radiusScale = 0.85f
        } else {
            radiusScale = 0.82f
            ringWidth = 0.22f
        }
    }

    public override fun onDraw(canvas: Canvas) {
        // Draws nothing before layout or before setController.
        if (width == 0 || !hasController) {
            return
        }
        val size = height.coerceAtMost(width)
        updateSize()
        // center and radius are computed once, on the first draw
        if (!sizeComputed) {
            centerX =
                size / 2
            centerY = centerX
            // For example, a 400x300 view gives size 300, center 150 and radius 150 * 0.82 = 123,
            // or 127 when dark.
            radius = (centerX.coerceAtMost(centerY) * radiusScale).toInt()
            sizeComputed = true
        }
        paint.setColor(drawColor)
        canvas.drawCircle(
            centerX.toFloat(),
            centerY.toFloat(),
            radius.toFloat(),
            paint
        )
        paint.setColor(centerColor)
        // The center dot has a fixed 8-pixel radius regardless of view size.
        canvas.drawCircle(
            centerX.toFloat(),
            centerY.toFloat(),
            8f,
            paint
        )
    }

    companion object Companion {
    }
}
