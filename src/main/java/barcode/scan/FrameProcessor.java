package barcode.scan;

import com.zoho.platform.fsm.searchLookup.barcode.GraphicOverlay;

import org.jetbrains.annotations.NotNull;

import java.nio.ByteBuffer;

/**
 * Processes camera frames.
 */
public interface FrameProcessor {

    /**
     * Process a camera frame.
     */
    void processFrame(@NotNull ByteBuffer data, @NotNull AppointmentUseCase metadata, @NotNull GraphicOverlay graphicOverlay);

    /**
     * Stops the processor.
     */
    void stop();
}
