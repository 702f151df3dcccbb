/*
 * Calls the public three-argument ImageWriter.newInstance directly; ImageWriterCompat uses this
 * from API 29 on instead of the reflective path.
 */
package camera.compat;

import android.media.ImageWriter;
import android.view.Surface;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

@RequiresApi(29)
public final class ImageWriterApi29 {

    public static ImageWriter newInstance(Surface surface,
            @IntRange(from = 1) int maxImages,
            int imageFormat) {
        return ImageWriter.newInstance(surface, maxImages, imageFormat);

    }
}
