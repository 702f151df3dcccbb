/*
 * Starts the camera source on this view's surface only when start has been called and the surface
 * exists, whichever comes last. Each start call starts the source at most once. Losing the surface
 * does not stop the source.
 */
package com.zoho.platform.fsm.searchLookup.barcode

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import barcode.scan.BarcodeProcessor

/**
 * The camera preview of the barcode scanner: a surface that the camera source draws into once
 * both [start] was called and the surface exists.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val surfaceView = SurfaceView(context)
    private var cameraSource: BarcodeProcessor? = null
    /**
     * A pending start; it is cleared once the source starts or stop is called.
     */
    private var startRequested = false
    private var surfaceAvailable = false

    init {
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceAvailable = true
                startIfReady()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceAvailable = false
            }
        })
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun start(cameraSource: BarcodeProcessor) {
        this.cameraSource = cameraSource
        startRequested = true
        startIfReady()
    }

    fun stop() {
        // Clearing the request keeps a later surfaceCreated from starting the source again.
        cameraSource?.stop()
        startRequested = false
    }

    private fun startIfReady() {
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)
            startRequested = false
        }
    }
}
