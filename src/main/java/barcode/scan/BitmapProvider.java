package barcode.scan;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

/**
 * Base interface for objects that could provide bitmaps
 */
public interface BitmapProvider {

    /**
     * Returns bitmap with data for current instance
     *
     * @return bitmap for current instance
     */
    @NotNull
    Bitmap getBitmap();
}
