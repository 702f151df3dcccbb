/*
 * Copies a downloaded file into public shared storage and returns a Uri for the copy, or null on
 * the failure paths it checks. saveAttachment takes the MIME type from the file name. On API 29
 * and above it writes through a MediaStore row. Below that it writes into a public directory
 * itself and picks a numbered name when the name is taken. Both paths choose Pictures, Music,
 * Movies or Downloads by MIME prefix, nest the configured folder name when set, and show a toast
 * on success.
 */
package attachment

import android.content.ContentResolver
import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import app.core2.ZohoIMSDK
import com.zoho.im.sdk.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Utility for saving downloaded attachment files to the shared storage.
 */
internal class ScopedStorageUtil {
    companion object {
        /**
         * Standard directory names used as RELATIVE_PATH roots for MediaStore rows.
         */
        private val picturesDir = Environment.DIRECTORY_PICTURES
        private val musicDir = Environment.DIRECTORY_MUSIC
        private val moviesDir = Environment.DIRECTORY_MOVIES
        private val downloadsDir = Environment.DIRECTORY_DOWNLOADS

        /**
         * A null input writes nothing; otherwise all bytes are copied, the output is closed by
         * use, then the input is closed.
         */
        fun copyToFile(inputStream: InputStream?, destination: File) {
            inputStream?.let { input -> FileOutputStream(destination).use { input.copyTo(it) } }
            inputStream?.close()
        }

        /**
         * The destination is always flushed and closed here, even for a null input, so callers
         * must not write to it afterwards.
         */
        fun copyStream(inputStream: InputStream?, destination: OutputStream) {
            inputStream?.copyTo(destination)
            destination.flush()
            destination.close()
        }

        private fun matchesRegex(pattern: Regex, dir: File, name: String): Boolean = pattern.matches(name)

        /**
         * Canonical paths resolve ".." and symbolic links first; the trailing separator makes
         * "/a/bc" fail against directory "/a/b".
         */
        private fun isInsideDir(dir: File, file: File): Boolean {
            val basePath = dir.canonicalPath.trimEnd(File.separatorChar) + File.separator
            return file.canonicalPath.startsWith(basePath)
        }

        /**
         * Saves attachment to shared storage.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun saveToMediaStore(contentResolver: ContentResolver, file: File, fileName: String, mimeType: String): Uri? {
            // Any exception from insert, update or the toast is logged under the "IMAttachment"
            // tag and yields null.
            try {
                val uri: Uri = when {
                    mimeType.startsWith("image") -> {
                        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    }

                    mimeType.startsWith("audio") -> {
                        MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    }

                    mimeType.startsWith("video") -> {
                        MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    }

                    else -> {
                        MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    }
                }
                // MediaStore keeps DATE_ADDED and DATE_MODIFIED in seconds but DATE_TAKEN in
                // milliseconds, hence the multiplication below.
                val nowSeconds = System.currentTimeMillis() / 1000L

                val contentValues: ContentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DATE_ADDED, nowSeconds)
                    put(MediaStore.MediaColumns.DATE_MODIFIED, nowSeconds)
                    put(MediaStore.MediaColumns.DATE_TAKEN, nowSeconds * 1000L)
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    val folderName = ZohoIMSDK.getInstance().imsdkConfiguration.folderName
                    val dir = when {
                        mimeType.startsWith("image") -> picturesDir
                        mimeType.startsWith("audio") -> musicDir
                        mimeType.startsWith("video") -> moviesDir
                        else -> downloadsDir
                    }
                    // With folder name "Chat" an image lands in "Pictures/Chat"; without a folder
                    // name it lands directly in "Pictures".
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        if (folderName != null) "$dir/$folderName" else dir
                    )
                    // A pending row stays hidden from other apps while its bytes are written; the
                    // flag is cleared after the copy.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)

                }
                val extUri = contentResolver.insert(uri, contentValues) ?: return null

                // Mode "w" opens the new entry for writing; a copy exception is printed and
                // returns null immediately.
                val outputStream: OutputStream? = contentResolver.openOutputStream(extUri, "w")
                outputStream?.use {
                    try {
                        FileInputStream(file).use { input -> copyStream(input, it) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return null
                    }
                }

                // Clear the pending flag so the saved entry becomes visible.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(extUri, contentValues, null, null)
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(extUri, contentValues, null, null)
                Toast.makeText(
                    ZohoIMSDK.getInstance().appContext,
                    ZohoIMSDK.getInstance().appContext.getString(R.string.file_saved, fileName), Toast.LENGTH_SHORT
                ).show()
                return extUri
            } catch (e: Exception) {
                UiUtils.logWithTag(
                    e.message ?: "Exception while saving attachment", tag = "IMAttachment"
                )
            }
            return null
        }

        private fun saveToLegacyStorage(file: File, fileName: String, mimeType: String): Uri? {
            // Transform the mime type into a proper directory.
            val rootDir = when {
                mimeType.startsWith("image") -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

                mimeType.startsWith("audio") -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)

                mimeType.startsWith("video") -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)

                else -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            }
            val dirDest = StringBuilder(rootDir.absolutePath).run {
                ZohoIMSDK.getInstance().imsdkConfiguration.folderName?.let { append(File.separator).append(it) }
                toString()
            }

            val dir = File(dirDest)
            var destFile = File(dirDest, fileName)
            // A newly created directory holds no clash, so renaming is only considered when the
            // directory existed and the exact name is taken; a failed mkdirs returns null.
            if (!dir.exists()) {
                if (!dir.mkdirs()) return null
            } else if (destFile.exists()) {
                val fileNameWithoutExt = destFile.nameWithoutExtension
                // A blank extension becomes null so the pattern carries no trailing dot.
                val ext = destFile.extension.ifBlank { null }

                val escapedBase = Regex.escape(fileNameWithoutExt)
                val escapedExt = ext?.let { Regex.escape(".$it") } ?: ""
                // Escaping keeps dots in the name literal; for "report.pdf" this matches
                // "report-1.pdf" and "report-12.pdf" but not "report-0.pdf" or "report-01.pdf".
                val fileNamePattern = Regex("$escapedBase-([1-9][0-9]*)$escapedExt")
                val filesList = dir.list { dir, name ->
                    matchesRegex(fileNamePattern, dir, name)
                } ?: arrayOf()
                val maxNumber: Int
                // The sorted set drops duplicate suffixes and orders them for the gap search:
                // taken {1,2,4} gives index 2 and suffix 3, {2,3} gives suffix 1, {1,2,3} falls
                // back to size 3 and suffix 4.
                val numbers = sortedSetOf<Int>()
                filesList.forEach { name ->
                    fileNamePattern.find(name)?.groups?.get(1)?.value?.toIntOrNull()?.let {
                        numbers.add(it)
                    }
                }
                // Use the lowest free numeric suffix, or the next one after all taken suffixes.
                maxNumber = numbers.withIndex().find { (index, value) ->
                    index + 1 < value
                }?.index ?: numbers.size
                // The suffix goes right after the base name, and nameWithoutExtension cuts at the
                // last dot, so "a.tar.gz" becomes "a.tar-1.gz".
                val insertIndex = fileNameWithoutExt.length
                val newFileName = StringBuilder(fileName).insert(insertIndex, "-${maxNumber + 1}").toString()
                destFile = File(dirDest, newFileName)
            }
            // A name such as "../x" that resolves outside the target directory returns null before
            // anything is written.
            if (!isInsideDir(dir, destFile)) return null
            copyToFile(FileInputStream(file), destFile)
            // Adds the new file to the media index; no completion callback is passed.
            MediaScannerConnection.scanFile(ZohoIMSDK.getInstance().appContext, arrayOf(destFile.absolutePath), arrayOf(mimeType), null)
            Toast.makeText(
                ZohoIMSDK.getInstance().appContext,
                ZohoIMSDK.getInstance().appContext.getString(R.string.file_saved, destFile.name), Toast.LENGTH_SHORT
            ).show()
            // The configured user id serves as the FileProvider authority and must be non-null
            // here, or !! throws.
            return FileProvider.getUriForFile(
                ZohoIMSDK.getInstance().appContext,
                ZohoIMSDK.getInstance().imsdkConfiguration.userId!!,
                destFile
            )
        }

        /**
         * Below API 29 (Q) the direct-file path is used instead of MediaStore.
         */
        fun saveAttachment(file: File, fileName: String, attachId: String): Uri? {
            val mime = UiUtils.getMimeType(fileName)
            val contentResolver = ZohoIMSDK.getInstance().appContext.contentResolver
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveToMediaStore(contentResolver, file, fileName, mime)
            } else {
                saveToLegacyStorage(file, fileName, mime)
            }
        }
    }
}
