/*
 * Clips its whole content to rounded corners. Each draw renders the view into an offscreen bitmap,
 * then draws an alpha mask over it with a CLEAR paint. The mask is opaque outside the rounded
 * rectangle, so it erases the corners, and the result is copied to the real canvas. The mask is
 * kept in maskBitmap and rebuilt only when the canvas size changes.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import com.zoho.im.sdk.R

class RoundedLayout : LinearLayout {
    private var cornerRadius = 0f
    private var layerPaint: Paint? = null
    private var maskPaint: Paint? = null
    private var maskBitmap: Bitmap? = null

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedLayout)
        // Falls back to DEFAULT_CORNER_RADIUS read as dp and converted to pixels, e.g. 40 dp at
        // density 2.0 gives 80 px.
        cornerRadius = typedArray.getDimension(
                R.styleable.RoundedLayout_cornerRadius,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CORNER_RADIUS,
                        context.resources.displayMetrics))
        layerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        maskPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // With CLEAR the mask works as an eraser: where the mask is opaque, the layer pixels under
        // it become transparent.
        maskPaint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // Without this a LinearLayout with no background can have its own draw pass skipped, and
        // the clipping in draw would never run.
        setWillNotDraw(false)
    }

    // Opaque everywhere except the rounded rectangle, which is cleared
    private fun createMask(width: Int, height: Int): Bitmap {
        val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
        val canvas = Canvas(mask)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, paint)
        return mask
    }

    override fun draw(canvas: Canvas) {
        val layer = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
        val layerCanvas = Canvas(layer)
        // Background and children are rendered into the layer rather than onto the screen, so the
        // mask can be applied before anything is shown.
        super.draw(layerCanvas)
        // The mask is built for the current canvas size and reused until that size changes.
        if (maskBitmap == null || maskBitmap!!.width != canvas.width || maskBitmap!!.height != canvas.height) {
            maskBitmap = createMask(canvas.width, canvas.height)
        }
        layerCanvas.drawBitmap(maskBitmap!!, 0f, 0f, maskPaint)
        canvas.drawBitmap(layer, 0f, 0f, layerPaint)
    }

    companion object {
        const val DEFAULT_CORNER_RADIUS = 40f
    }
}
