/*
 * Draws the drawable's bitmap inside a circle, surrounded by a solid ring. onMeasure takes the
 * size from the measure specs and stores the area inside the border in innerWidth and innerHeight.
 * onDraw scales the bitmap to the canvas, paints it through a clamped shader, and draws a filled
 * border-coloured circle with a smaller bitmap circle on top. super.onDraw is never called, so
 * nothing is drawn until a BitmapDrawable has been set. The border colour starts as the theme's
 * imBackground and changes through setBorderColor.
 */
package com.zoho.im.sdk.ui.utils.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import attachment.UiUtils
import com.zoho.im.sdk.R

public class CircularImageView : AppCompatImageView {

    private var shader: BitmapShader? = null
    /**
     * This keeps the last BitmapDrawable's bitmap, even if a later drawable is of another kind.
     */
    private var bitmap: Bitmap? = null
    private var bitmapPaint: Paint? = null
    private var innerWidth = 0
    private var innerHeight = 0
    private var borderPaint: Paint? = null
    /**
     * The ring thickness in pixels is subtracted twice from each measured side. The setter only
     * invalidates, so the inner size follows a new value only after the next measure pass.
     */
    public var borderWidth: Int = 5
        set(width) {
            field = width
            invalidate()
        }
        get() {
            return field
        }

    constructor(context: Context) : super(context) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints()
    }

    private fun initPaints() {
        bitmapPaint = Paint()
        bitmapPaint?.setAntiAlias(true)
        borderPaint = Paint()
        // This runs after borderPaint is created, so the colour set through its safe call is not
        // lost.
        setBorderColor(UiUtils.resolveThemeAttr(context, R.attr.imBackground))
        borderPaint?.setAntiAlias(true)
    }

    fun updateBitmap() {
        // For a non-bitmap drawable this returns early and keeps the previous bitmap.
        val bitmapDrawable = drawable as? BitmapDrawable ?: return
        bitmap = bitmapDrawable.bitmap
    }

    /**
     * Returns the spec size under EXACTLY or AT_MOST, otherwise the size from the previous measure pass.
     */
    public fun measureHeight(measureSpecHeight: Int, measureSpecWidth: Int): Int {
        var result = 0
        val specMode = MeasureSpec.getMode(measureSpecHeight)
        val specSize = MeasureSpec.getSize(measureSpecHeight)
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize
        } else {
            result = if (specMode == MeasureSpec.AT_MOST) specSize else innerHeight + borderWidth * 2
        }
        return result
    }

    public fun measureWidth(measureSpec: Int): Int {
        var result = 0
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize
        } else {
            // UNSPECIFIED falls back to the previous inner width plus two borders. For example,
            // inner 90 with border 5 gives 100, and the first such pass, with inner 0, gives 10.
            result = if (specMode == MeasureSpec.AT_MOST) specSize else innerWidth + borderWidth * 2
        }
        return result
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        updateBitmap()
        if (bitmap == null) return
        // A new scaled bitmap and shader are created on every draw, sized to the canvas, with
        // filtering off.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap!!, canvas.width, canvas.height, false)
        shader = BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        bitmapPaint?.shader = shader

        // Both circles are centred and sized from the inner width
        val radius = innerWidth / 2
        // For example, a measured size of 100 with border 5 gives inner 90 and radius 45. Both
        // circles are centred at (50,50), the ring has radius 50 and the image has radius 45,
        // leaving a 5px ring.
        canvas.drawCircle((radius + borderWidth).toFloat(), (radius + borderWidth).toFloat(), (borderWidth + radius).toFloat(), borderPaint!!)
        canvas.drawCircle((radius + borderWidth).toFloat(), (borderWidth + radius).toFloat(), radius.toFloat(), bitmapPaint!!)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = measureWidth(widthMeasureSpec)
        val measuredHeight = measureHeight(heightMeasureSpec, widthMeasureSpec)

        //updateWidth and Height
        innerWidth = measuredWidth - borderWidth * 2
        // innerHeight is read only by measureHeight's UNSPECIFIED branch, and drawing uses
        // innerWidth.
        innerHeight = measuredHeight - borderWidth * 2
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    public fun setBorderColor(color: Int) {
        borderPaint?.setColor(color)
        invalidate()
    }
}
