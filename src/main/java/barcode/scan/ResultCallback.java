package barcode.scan;

import org.jetbrains.annotations.NotNull;

/**
 * Callback for barcode scan result
 */
public interface ResultCallback {
    /**
     * Called with a field name and its value; both are declared non-null.
     */
    void onResult(@NotNull String filedName, @NotNull String fieldValue);
}
