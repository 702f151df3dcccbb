package app.notes

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Locale

/**
 * GalleryUtils - Utility class for saving captured photos and videos to the device gallery.
 *
 * This wrapper provides a generic, reusable way to save media files to the device's gallery
 * using the MediaStore API.
 *
 * Features:
 * - Save captured photos or videos to device gallery asynchronously without blocking the UI
 * - Uses MediaStore with IS_PENDING flag handling on Android 10+
 * - Preference-based control: Only saves files when "save_captured_media_to_gallery" preference is enabled
 * - Coroutine-based approach with Dispatchers.IO
 *
 * Usage:
 * ```
 * // Save a photo to gallery
 * GalleryUtils.savePhotoToGalleryAsync(
 *     lifecycleOwner = this,
 *     context = this,
 *     imageFile = photoFile,
 *     displayName = "IMG_12345.jpg"
 * )
 *
 * // Save a video to gallery
 * GalleryUtils.saveVideoToGalleryAsync(
 *     lifecycleOwner = this,
 *     context = this,
 *     videoFile = videoFile,
 *     displayName = "VID_12345.mp4"
 * )
 *
 * // Enable/disable gallery saving
 * GalleryUtils.setSaveToGalleryEnabled(true)
 *
 * // Check if gallery saving is enabled
 * if (GalleryUtils.isSaveToGalleryEnabled()) {
 *     // Handle gallery save logic
 * }
 * ```
 *
 * Platform Compatibility:
 * - Android 10+: Uses MediaStore with IS_PENDING flag while the file is written
 * - Android 9 and below: Uses MediaStore without the IS_PENDING flag
 *
 * Dependencies:
 * - Pref: For storing and retrieving the "save_captured_media_to_gallery" preference
 *
 * Gallery Directories (Android 10+):
 * - Photos: Pictures/Example Media/
 * - Videos: Movies/Example Media/
 */
object GalleryUtils {

    const val TAG = "GalleryUtils"

    // Album/Folder name in gallery
    const val ALBUM_FOLDER_NAME = "Example Media"

    // Buffer size for file copy operations (8KB)
    const val FILE_COPY_BUFFER_SIZE = 8192

    // Preference key for save to gallery setting
    const val PREF_SAVE_TO_GALLERY_KEY = "save_captured_media_to_gallery"

    /**
     * Saves a photo to the device gallery asynchronously without blocking the UI thread.
     *
     * @param lifecycleOwner The lifecycle owner that manages the coroutine lifecycle
     * @param context Context whose application context is used to access ContentResolver
     * @param imageFile The source image file to be saved to gallery
     * @param displayName The name to be displayed in the gallery (e.g., "IMG_12345.jpg")
     * @return Job that can be cancelled if needed
     */
    @JvmStatic
    fun savePhotoToGalleryAsync(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        imageFile: File,
        displayName: String,
    ): Job {
        // lifecycleScope cancels this job when the owner is destroyed. The Boolean result of the
        // save is not returned to the caller; only the Job is.
        return lifecycleOwner.lifecycleScope.launch {
            // Use applicationContext to prevent memory leaks
            savePhotoToGallery(context.applicationContext, imageFile, displayName)
        }
    }

    /**
     * Saves a video to the device gallery asynchronously without blocking the UI thread.
     *
     * @param lifecycleOwner The lifecycle owner that manages the coroutine lifecycle
     * @param context Context whose application context is used to access ContentResolver
     * @param videoFile The source video file to be saved to gallery
     * @param displayName The name to be displayed in the gallery (e.g., "VID_12345.mp4")
     * @return Job that can be cancelled if needed
     */
    @JvmStatic
    fun saveVideoToGalleryAsync(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        videoFile: File,
        displayName: String,
    ): Job {
        return lifecycleOwner.lifecycleScope.launch {
            // Use applicationContext to prevent memory leaks
            saveVideoToGallery(context.applicationContext, videoFile, displayName)
        }
    }

    /**
     * Checks if saving to gallery is enabled by the user preference/config.
     *
     * By default, media is NOT saved to gallery (preference defaults to false OFF).
     * To enable, set the preference "save_captured_media_to_gallery" to true.
     *
     * Users can modify this setting via:
     * ```
     * GalleryUtils.setSaveToGalleryEnabled(true)
     * ```
     *
     * @return true if gallery saving is enabled, false otherwise
     */
    @JvmStatic
    fun isSaveToGalleryEnabled(): Boolean {
        // Defaults to false, so a missing key means saving is disabled.
        return Pref.getBoolean(PREF_SAVE_TO_GALLERY_KEY, false)
    }

    /**
     * Deletes a content URI silently.
     * Used for cleanup when the gallery save fails.
     */
    private fun deleteUri(context: Context, uri: Uri) {
        try {
            // Removes the row that insert created, so a failed copy leaves no empty entry in the
            // gallery. Exceptions are swallowed so a failed cleanup cannot replace the false
            // result.
            context.contentResolver.delete(uri, null, null)
        } catch (e: Exception) {
            // Ignore
        }
    }

    /**
     * Saves a media file to the device gallery, under [directoryName]/[ALBUM_FOLDER_NAME] on
     * Android 10+ (older versions file it in the collection's own folder).
     * Exceeding [maxFileSizeMB] does not stop the save.
     */
    private suspend fun saveMediaToGallery(
        context: Context,
        mediaFile: File,
        displayName: String,
        mimeType: String,
        directoryName: String,
        collectionUri: Uri,
        maxFileSizeMB: Long,
        mediaTypeName: String,
    ): Boolean {
        return withContext(Dispatchers.IO) {
            // The preference read and all file and ContentResolver work run on Dispatchers.IO, off
            // the caller's thread.
            if (!isSaveToGalleryEnabled()) {
                mediaTypeName.lowercase(Locale.ROOT)
                return@withContext false
            }

            // Check if file exists
            if (!mediaFile.exists()) {
                mediaFile.absolutePath
                return@withContext false
            }

            // Check file size
            if (mediaFile.length() / (1024 * 1024) > maxFileSizeMB) {
                // Integer division truncates, so a 50.9 MB photo counts as 50 and is not over the
                // 50 MB limit. Even a file over the limit falls through and is still saved.
                mediaTypeName.lowercase(Locale.ROOT)
            }

            try {
                // Prepare ContentValues with gallery metadata
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The relative path column exists only from Android 10 (API 29); older
                        // versions reject it on insert.
                        put(MediaStore.MediaColumns.RELATIVE_PATH,
                            "${directoryName}${File.separator}${ALBUM_FOLDER_NAME}")
                        // IS_PENDING is only set on Android 10+ (API 29). While it is 1, other
                        // apps don't see the entry as the bytes are written. It must be cleared
                        // after a successful copy, or the item stays hidden.
                        put(MediaStore.MediaColumns.IS_PENDING, 1)
                    }
                }

                // Insert the media entry into MediaStore
                val mediaUri = context.contentResolver.insert(collectionUri, contentValues)
                    ?: return@withContext false

                // Copy file bytes to the MediaStore URI
                val success = copyFileToUri(context, mediaFile, mediaUri)

                if (success) {
                    // Set IS_PENDING to 0 to make the file visible in the gallery
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            val updateValues = ContentValues().apply {
                                put(MediaStore.MediaColumns.IS_PENDING, 0)
                            }
                            // Publishes the entry. If this update throws, the error is swallowed
                            // and the method still returns true, with the entry left pending.
                            context.contentResolver.update(mediaUri, updateValues, null, null)
                        } catch (e: Exception) {
                            // Ignore
                        }
                    }
                    true
                } else {
                    deleteUri(context, mediaUri)
                    false
                }

            } catch (e: Exception) {
                // Any exception from building values, insert or copy becomes false, so nothing is
                // rethrown into the launching coroutine.
                false
            }
        }
    }

    /**
     * Saves a photo to the device gallery.
     */
    private suspend fun savePhotoToGallery(
        context: Context,
        imageFile: File,
        displayName: String,
    ): Boolean {
        // The MIME type is always image/jpeg here, whatever extension displayName carries. Photos
        // over 50 MB are still saved.
        return saveMediaToGallery(
            context = context,
            mediaFile = imageFile,
            displayName = displayName,
            mimeType = "image/jpeg",
            directoryName = Environment.DIRECTORY_PICTURES,
            collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            maxFileSizeMB = 50L,
            mediaTypeName = "Image"
        )
    }

    /**
     * Saves a video to the device gallery.
     */
    private suspend fun saveVideoToGallery(
        context: Context,
        videoFile: File,
        displayName: String,
    ): Boolean {
        // The MIME type is always video/mp4 here. Videos over 500 MB are still saved.
        return saveMediaToGallery(
            context = context,
            mediaFile = videoFile,
            displayName = displayName,
            mimeType = "video/mp4",
            directoryName = Environment.DIRECTORY_MOVIES,
            collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            maxFileSizeMB = 500L,
            mediaTypeName = "Video"
        )
    }

    /**
     * Sets the preference for saving captured media to gallery.
     *
     * @param enabled true to enable saving to gallery, false to disable
     */
    @JvmStatic
    fun setSaveToGalleryEnabled(enabled: Boolean) {
        try {
            // A failed write is swallowed, so the caller cannot tell whether the setting was
            // stored.
            Pref.putBoolean(PREF_SAVE_TO_GALLERY_KEY, enabled)
        } catch (e: Exception) {
            // Ignore
        }
    }

    /**
     * Copies the contents of a source file to a destination content URI.
     *
     * This method opens streams from both the file and the URI, then copies
     * bytes in chunks using a buffered approach for memory efficiency.
     *
     * @param context Application context to access ContentResolver
     * @param sourceFile The source file to copy from
     * @param destinationUri The MediaStore URI to copy to
     * @return true if copy was successful, false otherwise
     */
    private fun copyFileToUri(context: Context, sourceFile: File, destinationUri: Uri): Boolean {
        // Open output stream to the destination URI
        val outputStream: OutputStream? = try {
            // openOutputStream reports an unopenable URI with FileNotFoundException, which is an
            // IOException. It can also return null, which is handled separately below.
            context.contentResolver.openOutputStream(destinationUri)
        } catch (e: IOException) {
            return false
        }

        if (outputStream == null) {
            destinationUri.toString()
            return false
        }

        // use closes the output stream even when opening the source fails. That happens if the
        // file was removed after the exists check, which throws FileNotFoundException (an
        // IOException) and gives false.
        return try {
            // Open input stream from the source file and copy to output stream
            outputStream.use { output ->
                FileInputStream(sourceFile).use { input ->
                    val buffer = ByteArray(FILE_COPY_BUFFER_SIZE)
                    var bytesRead: Int
                    // read returns -1 at end of stream, and the last chunk may be partial, so only
                    // bytesRead bytes are written. For example, a 20000-byte file is copied as
                    // 8192 + 8192 + 3616.
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                    }
                    output.flush()
                }
            }
            true
        } catch (e: IOException) {
            false
        }
    }
}
