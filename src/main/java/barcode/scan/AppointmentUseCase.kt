package barcode.scan

/**
 * What a [FrameProcessor] needs to read a camera frame: its size and how far the camera turned it
 * (degrees, clockwise). Frames come in the camera's NV21 preview format.
 */
class AppointmentUseCase(val width: Int, val height: Int, val rotation: Int)
