/*
 * Tracks which video files have finished compressing and signals once all of them are done.
 * Callers register each path with markPending, turn compressing on, and start compress for each
 * file. MediaCompressor calls back onVideoCompressed per file, which marks that path done. It
 * posts true on compressionResult only when compressing is set and no tracked path is still
 * pending. The map keeps paths in insertion order.
 */
package app.attachments2;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.LinkedHashMap;

import app.analytics3.ZennonixTracker;
import app.storage3.MediaCompressor;

public class VideoCompressionTracker {
    public final LinkedHashMap<String, Boolean> videoStatuses = new LinkedHashMap<>();
    public MutableLiveData<Boolean> compressionResult;
    public boolean compressing = false;

    public void markPending(String path) {
        // A path put here as false blocks the overall result until onVideoCompressed marks it
        // true.
        videoStatuses.put(path, false);
    }

    public void stopCompressing() {
        compressing = false;
    }

    public void compress(File file) {
        try {
            // Passes onVideoCompressed as the completion callback. If starting compression throws,
            // the error is logged and swallowed, so the path stays pending and no result is posted
            // for it.
            MediaCompressor.compressMedia(file, true, this::onVideoCompressed);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public MutableLiveData<Boolean> getCompressionResult() {
        if (compressionResult == null)
            compressionResult = new MutableLiveData<>();
        return compressionResult;
    }

    public boolean isVideoDone(String path) {
        // Only Boolean.TRUE matches, so both an unknown path and a null value count as not done.
        return Boolean.TRUE.equals(videoStatuses.get(path));
    }

    /**
     * Returns true when the map is empty or every value is TRUE, and false at the first pending
     * path. If iteration throws, the error is logged and the method still returns true.
     */
    public boolean allVideosDone() {
        try {
            videoStatuses.size();
            for (String key : videoStatuses.keySet()) {
                isVideoDone(key);
                if (!isVideoDone(key)) return false;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return true;
    }

    public boolean isCompressing() {
        return compressing;
    }

    // Posts the result once compression is requested and every tracked video has finished.
    public final void onVideoCompressed(String path) {
        try {
            // The status is set before the check, so the path just finished already counts as done
            // when allVideosDone runs.
            setVideoStatus(path, true);
            if (isCompressing() && allVideosDone()) {
                getCompressionResult().postValue(true);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void setVideoStatus(String path, boolean isProcessed) {
        videoStatuses.put(path, isProcessed);
    }

    public void setCompressing(boolean indicateCompress) {
        this.compressing = indicateCompress;
    }
}
