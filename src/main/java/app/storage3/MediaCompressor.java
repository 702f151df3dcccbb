/*
 * Re-encodes a video file to .mp4 at the quality stored under "imageCompressionQuality", the same
 * preference BitmapCompressor reads. Here the default is Medium, where BitmapCompressor defaults
 * to Original. compressMedia writes to a temporary file beside the source and starts the
 * Transcoder with a Continuation that settles the files. On success it deletes the source and
 * renames the temporary file to the .mp4 path; otherwise it deletes the temporary file and keeps
 * the source. The callback receives the resulting path, and a synchronous call blocks on a latch
 * until the continuation runs.
 */
package app.storage3;

import android.app.Application;
import android.net.Uri;

import app.analytics3.ZennonixTracker;
import app.notes.FileUtils;
import app.notes.Pref;
import app.sample.TranscodeResult;
import app.storage2.TranscodeRequest;

import com.zoho.platform.fsm.application.FSM;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import transcoding.TranscodeListener;
import transcoding.VideoQuality;

import transcoder.Transcoder;

public class MediaCompressor {

    public interface CompressionCallback {
        void onCompressed(String path);
    }

    /**
     * Calls the callback once when the continuation runs or when an early return or exception
     * occurs; if the continuation's own file handling throws, the callback is not called.
     */
    public static String compressMedia(File file, boolean isAsync, CompressionCallback callback) {
        try {

            String quality = getCompressionQuality();
            // "Original" in any case returns the source path and calls the callback synchronously,
            // without transcoding.
            if (quality.equalsIgnoreCase("Original")) {
                // No compression needed
                if (callback != null) callback.onCompressed(file.getAbsolutePath());
                return file.getAbsolutePath();
            }

            // Output path with the .mp4 extension
            String[] outputFilePath = {file.getAbsolutePath()};
            String inputFilePath = file.getAbsolutePath();
            String finalOutputPath = null;

            // Generate temporary output file next to the source file
            String ext = inputFilePath.substring(inputFilePath.lastIndexOf("."));
            File orgFile = file;
            String name = orgFile.getName();
            // Creating the temporary file in the source's directory keeps the later rename in the
            // same directory.
            File tempOutputFile = File.createTempFile("temp_" + name, ".mp4 ", orgFile.getParentFile());
            String tempOutputPath = tempOutputFile.getAbsolutePath();

            // Example: /x/clip.mov becomes /x/clip.mp4; an .mp4 source maps to its own path, so on
            // success the source is deleted and replaced by the renamed output.
            finalOutputPath = inputFilePath.substring(0, inputFilePath.length() - ext.length()) + ".mp4";
            outputFilePath[0] = finalOutputPath;

            Application app = FSM.instance;
            Uri sourceUri = Uri.fromFile(file);
            TranscodeRequest request = buildTranscodeConfig(quality, Collections.singletonList(tempOutputFile.getName()));

            TranscodeListener listener = new TranscodeListener() {
                @Override
                public void onStarted(int index) {
                }

                @Override
                public void onProgress(int index, float percent) {
                }
            };
            final CountDownLatch latch;
            // Counted down once by the continuation; only a synchronous call waits on it.
            latch = new CountDownLatch(1);
            Continuation<TranscodeResult> continuation = new Continuation<TranscodeResult>() {

                @NonNull
                @Override
                public CoroutineContext getContext() {
                    return EmptyCoroutineContext.INSTANCE;
                }

                @Override
                public void resumeWith(@NonNull Object result) {

                    try {
                        // A result that is not a TranscodeResult is handled as a failure. If the
                        // file handling throws, the error is only logged and the callback is not
                        // called. The latch below is still released.
                        TranscodeResult transcodeResult = result instanceof TranscodeResult ? (TranscodeResult) result : null;
                        if (transcodeResult != null && transcodeResult.isSuccess()) {
                            // The source is deleted before the rename.
                            FileUtils.deleteFile(new File(inputFilePath));
                            new File(tempOutputPath).renameTo(new File(outputFilePath[0]));
                            if (callback != null) callback.onCompressed(outputFilePath[0]);
                        } else {
                            FileUtils.deleteFile(new File(tempOutputPath));
                            outputFilePath[0] = inputFilePath;
                            if (callback != null) callback.onCompressed(inputFilePath);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                    // Placed after the try block so a waiting caller is released even when the
                    // file handling throws.
                    latch.countDown();
                }
            };

            Transcoder.INSTANCE.transcode(0, app, sourceUri, tempOutputPath, null, request, listener, continuation);
            // An asynchronous call returns at once with the .mp4 target path, before the transcode
            // has finished or failed.
            if (!isAsync) {
                try {
                    latch.await();
                } catch (Exception e) {
                    // An interrupted wait is logged, and the method returns whatever path the
                    // continuation has set so far.
                    ZennonixTracker.logThrowable(e);
                }
            }
            // The .mp4 target, or the kept source after a failed synchronous transcode. The callback
            // tells which file holds the result.
            return outputFilePath[0];
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // Any failure before or while starting the transcode reports and returns the untouched
            // source path.
            if (callback != null) callback.onCompressed(file.getAbsolutePath());
            return file.getAbsolutePath();
        }
    }

    public static String getCompressionQuality() {
        String quality = Pref.getString3("imageCompressionQuality", "Medium");
        // Null falls back to Medium, like a missing preference.
        return quality != null ? quality : "Medium";
    }

    @NonNull
    public static TranscodeRequest buildTranscodeConfig(String compressQuality, List<String> fileNames) {

        VideoQuality videoQuality;
        if (compressQuality.equalsIgnoreCase("High")) {
            videoQuality = VideoQuality.HIGH;
        } else if (compressQuality.equalsIgnoreCase("Medium")) {
            videoQuality = VideoQuality.MEDIUM;
        } else {
            videoQuality = VideoQuality.LOW;
        }

        return new TranscodeRequest(videoQuality, false, null, false, false, null, null, fileNames);
    }

}
