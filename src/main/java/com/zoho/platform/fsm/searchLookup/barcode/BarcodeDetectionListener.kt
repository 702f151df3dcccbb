package com.zoho.platform.fsm.searchLookup.barcode

import barcode.BarcodeResult
import barcode.scan.AppointmentUseCase
import barcode.scan.FrameProcessor
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.nio.ByteBuffer

/**
 * Reads barcodes from the scanner's camera frames (NV21) with ZXing. While the scan is detecting,
 * each frame is decoded; the first barcode found is drawn on the overlay, posted to the view
 * model and moves the scan to DETECTED. After [stop] no frame is read.
 */
class BarcodeDetectionListener(
    private val overlay: GraphicOverlay,
    private val viewModel: ScannerViewModel
) : FrameProcessor {

    private val reader = MultiFormatReader()

    @Volatile
    private var stopped = false

    override fun processFrame(data: ByteBuffer, metadata: AppointmentUseCase, graphicOverlay: GraphicOverlay) {
        if (stopped || viewModel.scanState.value != ScannerViewModel.ScanState.DETECTING) return
        val bytes = ByteArray(data.remaining())
        data.get(bytes)
        val source = PlanarYUVLuminanceSource(bytes, metadata.width, metadata.height, 0, 0, metadata.width, metadata.height, false)
        val text = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: NotFoundException) {
            null
        } finally {
            reader.reset()
        }
        if (text.isNullOrEmpty()) return
        val result = BarcodeResult(text)
        overlay.post {
            graphicOverlay.clear()
            graphicOverlay.add(BarcodeReticle(graphicOverlay, result))
        }
        viewModel.detectedBarcode.postValue(result)
        viewModel.setScanState(ScannerViewModel.ScanState.DETECTED)
    }

    override fun stop() {
        stopped = true
    }
}
