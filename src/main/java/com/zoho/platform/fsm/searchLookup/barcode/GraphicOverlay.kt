package com.zoho.platform.fsm.searchLookup.barcode

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * A view laid over the camera preview that draws its [Graphic]s, such as the scan reticle, in
 * order on every draw.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val lock = Any()
    private val graphics = ArrayList<Graphic>()

    /** This view's width over the camera preview's width; 1 until the preview size is set. */
    var scale = 1f
        private set

    /** One item drawn on the overlay. */
    abstract class Graphic(protected val overlay: GraphicOverlay) {
        val applicationContext: Context = overlay.context.applicationContext

        val scale: Float get() = overlay.scale

        fun getContext(): Context = overlay.context

        abstract fun draw(canvas: Canvas)
    }

    fun clear() {
        synchronized(lock) { graphics.clear() }
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        synchronized(lock) { graphics.add(graphic) }
        postInvalidate()
    }

    /** The size of the camera preview the graphics are computed against. */
    fun setPreviewSize(width: Int, height: Int) {
        if (width > 0) scale = this.width.toFloat() / width
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) { graphics.forEach { it.draw(canvas) } }
    }
}
