/*
 * Draws the normal image and, while selected, a small dot over it at a fixed point 44dp across and
 * 28dp down. The dot is a 6dp circle in the theme's imBackground colour with a 5dp accent-coloured
 * circle on top, which leaves a 1dp outline. setSelectionStatus turns the dot on or off and
 * redraws.
 */
package com.zoho.im.sdk.ui.utils.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import attachment.UiUtils
import com.zoho.im.sdk.R

public class FilterIconView : AppCompatImageView {

    private var shader: BitmapShader? = null
    private var bitmap: Bitmap? = null
    private var bitmapPaint: Paint? = null
    private var innerWidth = 0
    private var innerHeight = 0
    private var selected = false
    private var borderPaint: Paint? = null
    private var borderWidth: Int = 5
    /**
     * The dot centre is converted to pixels once when the view is created and does not follow the
     * view's size.
     */
    private var centerX = UiUtils.dpToPx(44).toFloat()
    private var centerY = UiUtils.dpToPx(28).toFloat()

    constructor(context: Context) : super(context) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints()
    }

    private fun updateBitmap() {
        bitmap = (drawable as BitmapDrawable).bitmap
    }

    private fun initPaints() {
        bitmapPaint = Paint()
        bitmapPaint?.setAntiAlias(true)
        borderPaint = Paint()
        setBorderColor(UiUtils.resolveThemeAttr(context, R.attr.imBackground))
        borderPaint?.setAntiAlias(true)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // The drawable is drawn first so that the dot lands on top of it.
        super.onDraw(canvas)
        if (!selected) return
        (bitmapPaint as Paint).setColor(UiUtils.resolveThemeAttr(context, R.attr.imBackground))
        (bitmapPaint as Paint).isAntiAlias = true
        // The outer circle is drawn before the accent circle, so only a 1dp background-coloured
        // edge shows around the accent dot.
        canvas.drawCircle(centerX, centerY, UiUtils.dpToPx(6).toFloat(), (bitmapPaint as Paint))
        (bitmapPaint as Paint).setColor(UiUtils.getAccentColor(context))
        canvas.drawCircle(centerX, centerY, UiUtils.dpToPx(5).toFloat(), (bitmapPaint as Paint))
    }

    public fun setBorderColor(color: Int) {
        borderPaint?.setColor(color)
        invalidate()
    }

    public fun setSelectionStatus(status: Boolean) {
        // onDraw draws the dot only while this flag is true.
        selected = status
        invalidate()
    }
}
