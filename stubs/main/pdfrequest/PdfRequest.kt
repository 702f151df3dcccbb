// A small working replacement for the PDF preview library's request and zoom options (no registry
// serves it; see com/harissk/pdfpreview/PDFView.kt): what to show and who is told how it went.
package pdfrequest

import pdfsource.PdfSource

/** Told when a document starts rendering, how many pages it drew, or why it failed. */
interface PdfRenderListener {
    fun onRenderStart()
    fun onRenderComplete(totalPages: Int)
    fun onError(error: Throwable)
}

class PdfRequest private constructor(val source: PdfSource, val listener: PdfRenderListener?) {
    class Builder(private val source: PdfSource) {
        private var listener: PdfRenderListener? = null

        fun setListener(listener: PdfRenderListener?): Builder = apply { this.listener = listener }

        fun build(): PdfRequest = PdfRequest(source, listener)
    }
}

class ZoomOptions private constructor(val zoomEnabled: Boolean, val maxZoom: Float, val onZoomChanged: OnZoomChangedListener?) {
    /** Told each zoom change: the new zoom and the gesture's horizontal focus point. */
    fun interface OnZoomChangedListener {
        fun onZoomChanged(zoom: Float, focus: Float)
    }

    class Builder {
        private var zoomEnabled = true
        private var maxZoom = 3f
        private var onZoomChanged: OnZoomChangedListener? = null

        fun setZoomEnabled(enabled: Boolean): Builder = apply { zoomEnabled = enabled }

        fun setMaxZoom(max: Float): Builder = apply { maxZoom = max }

        fun setOnZoomChangedListener(listener: OnZoomChangedListener?): Builder = apply { onZoomChanged = listener }

        fun build(): ZoomOptions = ZoomOptions(zoomEnabled, maxZoom, onZoomChanged)
    }
}
