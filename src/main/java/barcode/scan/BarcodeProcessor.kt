package barcode.scan

import android.graphics.ImageFormat
import android.hardware.Camera
import android.view.SurfaceHolder
import com.zoho.platform.fsm.searchLookup.barcode.GraphicOverlay
import java.nio.ByteBuffer

/**
 * The barcode scanner's camera source: it opens the back camera, shows its preview on the given
 * surface and hands each preview frame to the frame processor set with [setAnalyzer] (the dialog)
 * or [setDetectionListener] (the activity), which reads it and draws on [overlay].
 */
@Suppress("DEPRECATION")
class BarcodeProcessor(private val overlay: GraphicOverlay) {

    @JvmField
    var camera: Camera? = null
    private var processor: FrameProcessor? = null
    private var flashMode: String = Camera.Parameters.FLASH_MODE_OFF

    fun setAnalyzer(processor: FrameProcessor) {
        this.processor?.stop()
        this.processor = processor
    }

    fun setDetectionListener(processor: FrameProcessor) = setAnalyzer(processor)

    /** Opens the camera (once) and starts its preview on [holder]. */
    @Synchronized
    fun start(holder: SurfaceHolder) {
        val camera = camera ?: Camera.open().also { camera = it }
        val parameters = camera.parameters
        parameters.previewFormat = ImageFormat.NV21
        if (parameters.supportedFlashModes?.contains(flashMode) == true) parameters.flashMode = flashMode
        camera.parameters = parameters
        val size = camera.parameters.previewSize
        overlay.setPreviewSize(size.width, size.height)
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(0, info)
        val metadata = AppointmentUseCase(size.width, size.height, info.orientation)
        val frameSize = size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8
        camera.addCallbackBuffer(ByteArray(frameSize))
        camera.setPreviewCallbackWithBuffer { data, cam ->
            try {
                processor?.processFrame(ByteBuffer.wrap(data), metadata, overlay)
            } finally {
                cam.addCallbackBuffer(data)
            }
        }
        camera.setPreviewDisplay(holder)
        camera.startPreview()
    }

    /** Stops the preview and the frame processor; the camera stays open for the next [start]. */
    @Synchronized
    fun stop() {
        processor?.stop()
        camera?.setPreviewCallbackWithBuffer(null)
        camera?.stopPreview()
    }

    /** Stops and frees the camera. */
    @Synchronized
    fun release() {
        stop()
        camera?.release()
        camera = null
    }

    /** Camera.Parameters.FLASH_MODE_TORCH or FLASH_MODE_OFF ("torch", "off"). */
    @Synchronized
    fun setFlashMode(mode: String) {
        flashMode = mode
        val camera = camera ?: return
        val parameters = camera.parameters
        if (parameters.supportedFlashModes?.contains(mode) == true) {
            parameters.flashMode = mode
            camera.parameters = parameters
        }
    }
}
