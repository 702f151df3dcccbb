package camera.compat;

import android.media.Image;
import android.media.ImageWriter;
import android.os.Build;
import android.view.Surface;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

import java.util.concurrent.Executor;

/**
 * Compat lib wrapper for {@link android.media.ImageWriter}
 */
@RequiresApi(23)
public final class ImageWriterCompat {

    /**
     * Static method for wrapping
     * {@link ImageWriter#newInstance(Surface, int) }
     */
    public static ImageWriter newInstance(Surface surface,  @IntRange(from = 1) int maxImages) {
        // maxImages must be at least 1. It caps how many images can be dequeued from the writer at
        // once.
        return ImageWriterApi23.newInstance(surface, maxImages);
    }

    /**
     * Static method for wrapping
     * {@link ImageWriter#newInstance(Surface, int, int)}
     * <p/>
     * Note: below API 29 the method is invoked via reflection;
     * otherwise, we just invoke the static method directly
     */
    public static ImageWriter newInstanceWithFormat(Surface surface,
            @IntRange(from = 1) int maxImages,
            int imageFormat) {
        // From API 29 the three-argument factory is called directly. Below 29 the call goes
        // through reflection in ImageWriterApi26.
        if ( Build.VERSION.SDK_INT >= 29) {
            return ImageWriterApi29.newInstance(surface, maxImages, imageFormat);
        } else {
            return ImageWriterApi26.newInstance2(surface, maxImages, imageFormat);
        }
    }

    /**
     * Static method for wrapping
     * {@link ImageWriter#close()}
     */
    public static void close(ImageWriter imageWriter) {
        ImageWriterApi23.close(imageWriter);
    }

    /**
     * Static method for wrapping
     * {@link ImageWriter#dequeueInputImage()}
     */
    public static Image dequeueInputImage(ImageWriter imageWriter) {
        return ImageWriterApi23.dequeueInputImage(imageWriter);
    }

    /**
     * Static method for wrapping
     * {@link ImageWriter#queueInputImage(Image)}
     */
    public static void queueInputImage(ImageWriter imageWriter, Image image) {
        // Per the platform API, the writer takes over the image once it is queued. The caller
        // should not use it afterwards.
        ImageWriterApi23.queueInputImage(imageWriter, image);
    }

    /**
     * Static method for wrapping
     * {@link ImageWriter#setOnImageReleasedListener(ImageWriter.OnImageReleasedListener, android.os.Handler)}
     */
    public static void setOnImageReleasedListener(ImageWriter imageWriter,
                                                  ImageWriter.OnImageReleasedListener listener,
                                                  Executor listenerExecutor) {
        // The listener runs on listenerExecutor, not on the thread that first receives the
        // platform callback.
        ImageWriterApi23.setOnImageReleasedListener(imageWriter, listener, listenerExecutor);
    }

}
