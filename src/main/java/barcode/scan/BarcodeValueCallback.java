package barcode.scan;

import org.jetbrains.annotations.NotNull;

/**
 * Single-value callback for barcode text.
 */
public interface BarcodeValueCallback {

    /**
     * Receives the barcode text; the value is declared non-null.
     */
    void onValue(@NotNull String value);
}
