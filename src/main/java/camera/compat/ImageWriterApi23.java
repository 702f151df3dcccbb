/*
 * Static pass-throughs to the ImageWriter methods available from API 23. ImageWriterCompat
 * delegates creating and closing a writer, dequeuing and queuing input images, and registering the
 * release listener to these methods.
 */
package camera.compat;

import android.media.Image;
import android.media.ImageWriter;
import android.view.Surface;

import androidx.annotation.IntRange;
import androidx.annotation.RequiresApi;

import java.util.concurrent.Executor;

import transform.MainExecutor;

@RequiresApi(23)
public final class ImageWriterApi23 {

    /*
     * Wraps ImageWriter.newInstance(Surface, int)
     */
    public static ImageWriter newInstance(Surface surface, @IntRange(from = 1) int maxImages) {
        // maxImages must be at least 1, as the IntRange annotation declares.
        return ImageWriter.newInstance(surface, maxImages);
    }

    /**
     * Wraps ImageWriter.close()
     */
    public static void close(ImageWriter imageWriter) {
        imageWriter.close();
    }

    /**
     * Wraps ImageWriter.dequeueInputImage()
     */
    public static Image dequeueInputImage(ImageWriter imageWriter) {
        return imageWriter.dequeueInputImage();
    }


    public static void queueInputImage(ImageWriter writer, Image image) {
        writer.queueInputImage(image);
    }

    /**
     * Wraps ImageWriter.setOnImageReleasedListener(OnImageReleasedListener, Handler)
     */
    public static void setOnImageReleasedListener(ImageWriter imageWriter,
                                                  ImageWriter.OnImageReleasedListener listener,
                                                  Executor listenerExecutor) {
        // The framework callback goes to whatever mainExecutor() supplies and is immediately
        // re-posted to listenerExecutor, so the caller's listener runs on the executor the caller
        // chose.
        imageWriter.setOnImageReleasedListener((imageWriter1) -> listenerExecutor.execute(() -> listener.onImageReleased(imageWriter1)), MainExecutor.mainExecutor());

    }
}
