/*
 * Creates an ImageWriter with an explicit image format by invoking the three-argument newInstance
 * through reflection. ImageWriterCompat uses it below API 29. The Method is looked up once, when
 * the class loads, and every later call reuses it.
 */
package camera.compat;

import android.media.ImageWriter;
import android.view.Surface;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import util.NullChecks;

@RequiresApi(26)
public final class ImageWriterApi26 {

    public static final String TAG = "ImageWriterCompatApi26";

    public static Method newInstanceMethod;

    static {
        try {
            newInstanceMethod =
                    ImageWriter.class.getMethod(
                            "newInstance",
                            Surface.class,
                            int.class,
                            int.class);
        } catch (NoSuchMethodException e) {
            // The method stays null when it cannot be found
        }
    }

    /**
     * Wraps ImageWriter.newInstance(Surface, int, int) with reflection
     */
    public static ImageWriter newInstance2(Surface surface, @IntRange(from = 1) int maxImages,
            int imageFormat) {
        try {
            // The receiver is null because newInstance is static, and the result passes through
            // NullChecks.requireNonNull before the cast.
            return (ImageWriter) NullChecks.requireNonNull(
                    newInstanceMethod.invoke(/*obj=*/ null, surface, maxImages, imageFormat));
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Both reflective failures become one unchecked exception that keeps the original as
            // its cause.
            throw new RuntimeException("Unable to invoke newInstance(Surface, int, int) via"
                    + " reflection.", e);
        }
    }

}
