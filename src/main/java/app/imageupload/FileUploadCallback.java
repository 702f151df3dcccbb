package app.imageupload;

import com.example.dynamicfields.callbacks.ImageFieldNewCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/**
 * Callback for tracking file upload/in-progress/completion states.
 *
 * <h3>Callbacks</h3>
 * <ul>
 *   <li>{@link #onStarted()} — upload/processing begins</li>
 *   <li>{@link #onItemSaved(String, File)} — single item is saved</li>
 *   <li>{@link #onItemUploaded(String, String)} — single item is uploaded</li>
 *   <li>{@link #onFinished()} — processing ends</li>
 *   <li>{@link #onError(String, String)} — error with optional detail</li>
 *   <li>{@link #onLimitExceeded(int)}</li>
 *   <li>{@link #onSizeLimitExceeded(int)}</li>
 * </ul>
 */
public interface FileUploadCallback {

    /**
     * Called when processing starts.
     */
    void onStarted();


    /**
     * Called after an item has been saved.
     *
     * @param fileId identifier of the saved file
     * @param file   the saved file
     */
    void onItemSaved(@NotNull String fileId, @NotNull File file);

    /**
     * Called after an item has been uploaded.
     *
     * @param fileId   identifier of the uploaded file
     * @param response optional upload result
     * @throws ImageFieldNewCallback.LimitReached          when the file limit is hit
     * @throws ImageFieldNewCallback.SizeLimitReached      when the size limit is hit
     */
    void onItemUploaded(@NotNull String fileId, @Nullable String response) throws ImageFieldNewCallback.LimitReached,
            ImageFieldNewCallback.SizeLimitReached;

    /**
     * Called once all items are completed.
     */
    void onFinished();


    /**
     * Called when an error occurs for an item.
     *
     * @param itemId         file identifier
     * @param errorMessage   optional error detail
     */
    void onError(@NotNull String itemId, @Nullable String errorMessage);


    /**
     * Called when the maximum number of files is reached/exceeded.
     */
    void onLimitExceeded(int maxFileLimit);


    /**
     * Called when the maximum file size limit is exceeded.
     *
     * @param fileSizeLimit size limit
     */
    void onSizeLimitExceeded(int fileSizeLimit);



    // ─────────────────────────────────────────────────────────
// Default-argument emulation
// ─────────────────────────────────────────────────────────

    /**
     * Calls {@link #onError(String, String)}, passing {@code null} as the error message
     * when bit 2 of {@code mask} is set. A non-null {@code marker} is rejected.
     */
    static void onErrorDefault(FileUploadCallback callback, String itemId, String errorMessage,
                               int mask, Object marker) {
        // Only a null marker is accepted, and any other value throws before onError is called.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onError");
        }
        // Only bit value 2 is read and it replaces the message: mask 2 or 3 gives onError(itemId,
        // null), while mask 0 or 1 passes errorMessage unchanged. The itemId is always passed
        // through.
        callback.onError(itemId, (mask & 2) != 0 ? null : errorMessage);
    }

    /**
     * A class nested in an interface is implicitly public and static, so callers reach it as
     * FileUploadCallback.Defaults without an instance.
     */
    final class Defaults {

        /**
         * Delegates to {@link FileUploadCallback#onErrorDefault}.
         */
        public static void onErrorWithDefaults(FileUploadCallback cb, String itemId, String errorMessage,
                                               int mask, Object marker) {
            FileUploadCallback.onErrorDefault(cb, itemId, errorMessage, mask, marker);
        }
    }

}
