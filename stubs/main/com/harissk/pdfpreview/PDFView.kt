// A small working replacement for the PDF preview view library (no registry serves it), under the
// short names its callers use: W() draws every page of the document with Android's PdfRenderer,
// one under another in a scrolling column, and tells the request's listener; t() sets the zoom
// options (pinch zoom up to the maximum when enabled); U() scrolls to a page.
package com.harissk.pdfpreview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import pdfrequest.PdfRequest
import pdfrequest.ZoomOptions

class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private val pages = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var zoom = ZoomOptions.Builder().build()
    private var scale = 1f
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale = (scale * detector.scaleFactor).coerceIn(1f, zoom.maxZoom)
            pages.scaleX = scale
            pages.scaleY = scale
            zoom.onZoomChanged?.onZoomChanged(scale, detector.focusX)
            return true
        }
    })

    init {
        addView(pages)
    }

    /** Sets the zoom options. */
    fun t(options: ZoomOptions) {
        zoom = options
    }

    /** Loads the request's document, replacing what was shown. */
    fun W(request: PdfRequest) {
        val listener = request.listener
        listener?.onRenderStart()
        pages.removeAllViews()
        try {
            request.source.open(context).use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    val width = (if (width > 0) width else resources.displayMetrics.widthPixels)
                    for (index in 0 until renderer.pageCount) {
                        renderer.openPage(index).use { page ->
                            val height = width * page.height / page.width.coerceAtLeast(1)
                            val bitmap = Bitmap.createBitmap(width, height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            pages.addView(ImageView(context).apply { setImageBitmap(bitmap); adjustViewBounds = true })
                        }
                    }
                    listener?.onRenderComplete(renderer.pageCount)
                }
            }
        } catch (e: Exception) {
            listener?.onError(e)
        }
    }

    /** Scrolls to the page of that index. */
    fun U(pageIndex: Int) {
        pages.getChildAt(pageIndex)?.let { smoothScrollTo(0, it.top) }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (zoom.zoomEnabled) scaleDetector.onTouchEvent(ev)
        return super.onTouchEvent(ev)
    }
}
