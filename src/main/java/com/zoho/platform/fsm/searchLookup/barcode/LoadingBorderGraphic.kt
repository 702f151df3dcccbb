/*
 * Draws a stroke segment that runs clockwise around the reticle rectangle, driven by a
 * ValueAnimator whose animated value is read as a fraction of the perimeter. Each draw walks the
 * sides from the top-left corner to place the head of the segment. It then traces 30% of the
 * perimeter forward and turns at corners as needed.
 */
package com.zoho.platform.fsm.searchLookup.barcode

import app.analytics3.ZennonixTracker
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import kotlin.math.abs

class LoadingBorderGraphic(overlay: GraphicOverlay, private val loadingAnimator: ValueAnimator) : ReticleOverlay(overlay) {


    /**
     * Corners run clockwise from top-left, and directions[i] is the unit step along the side that
     * starts at corners[i]. Corners are copied from bounds once, at construction.
     */
    private val corners: Array<PointF>
    private val directions = arrayOf(Point(1, 0), Point(0, 1), Point(-1, 0), Point(0, -1))
    /**
     * One cursor object is reused on every frame, and each draw sets its position before reading
     * it.
     */
    private val cursor: PointF = PointF()


    init {
        corners = arrayOf(PointF(bounds.left, bounds.top), PointF(bounds.right, bounds.top), PointF(bounds.right, bounds.bottom), PointF(bounds.left, bounds.bottom))
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        try {
            val perimeter = ((bounds.width() + bounds.height()) * 2)
            val path = Path()
            // Example: for a 200 by 100 box the perimeter is 600, and a value of 0.5 gives a
            // distance of 300. The modulo turns a value of 1.0 back into 0. A value that is not a
            // Float throws, and the catch only logs it.
            var distance = (perimeter * (loadingAnimator.animatedValue as Float)) % perimeter

            // Walk the sides clockwise to find where the animated segment starts
            var currentSide: Int
            run {
                currentSide = 0
                while (currentSide < 4) {
                    val sideLength = if (currentSide % 2 == 0) bounds.width() else bounds.height()
                    // Continuing the example, 300 is past the 200-long top side, so the remaining
                    // 100 lands exactly at the end of the 100-tall right side, which is the
                    // bottom-right corner.
                    if (distance <= sideLength) {
                        cursor.x = corners[currentSide].x + directions[currentSide].x * distance
                        cursor.y = corners[currentSide].y + directions[currentSide].y * distance
                        path.moveTo(cursor.x, cursor.y)
                        break
                    }
                    distance -= sideLength
                    currentSide++
                }
            }

            // The segment covers 30% of the perimeter, turning at corners as needed
            var tailLength = 0.3f * perimeter
            var count = 0
            while (count < 4) {
                val i = (currentSide + count) % 4
                val j = (currentSide + count + 1) % 4
                // Only one axis changes along a side, so this sum is the straight distance left to
                // the next corner.
                val cornerLength = abs(corners[j].x - cursor.x) + abs(corners[j].y - cursor.y)
                // In the example the tail is 180. The bottom-right corner is 0 away, and then the
                // bottom-left corner is 200 away, so the line stops 180 to the left of
                // bottom-right.
                if (cornerLength >= tailLength) {
                    path.lineTo(cursor.x + tailLength * directions[i].x, cursor.y + tailLength * directions[i].y)
                    break
                }
                cursor.x = corners[j].x
                cursor.y = corners[j].y
                path.lineTo(cursor.x, cursor.y)
                tailLength -= cornerLength
                count += 1
            }
            canvas.drawPath(path, cornerPaint)
        }catch (e: Exception){
            ZennonixTracker.e(e)
        }
    }
}
