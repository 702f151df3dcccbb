package whatsapp

import app.notes.FileUtils
import com.zoho.platform.fsm.application.FSM
import java.io.File
import app.analytics3.ZennonixTracker

/**
 * Manages WhatsApp attachment cache
 * Handles lazy-initialized cache directory, cleanup of expired files,
 * and size enforcement (max 50MB)
 */
object WhatsappCacheManager {
    const val TAG = "WhatsappCacheManager"
    const val ATTACHMENTS_DIR = "whatsapp_attachments"

    // 50MB in bytes
    const val MAX_CACHE_SIZE = 50L * 1024 * 1024

    // 24 hours in milliseconds
    const val MAX_FILE_AGE = 24 * 60 * 60 * 1000L

    /**
     * The path is resolved once, on first use. The result of mkdirs is ignored, so the path is
     * returned even if creation failed.
     */
    private val cacheDirLazy: String by lazy {
        val dir = File(
            FSM.getAppContext().cacheDir, ATTACHMENTS_DIR)
        if (!dir.exists()) {
            val ignored = dir.mkdirs()
        }
        dir.absolutePath
    }

    /**
     * Deletes files older than 24 hours from the cache directory.
     */
    fun deleteExpiredFiles() {
        try {
            val cacheDir = File(
                getCacheDirPath())
            if (!cacheDir.exists()) return

            val currentTime = System.currentTimeMillis()
            // Only top-level entries are checked. listFiles returns null when the path is not a
            // directory or cannot be read.
            cacheDir.listFiles()?.forEach { file ->
                if (currentTime - file.lastModified() > MAX_FILE_AGE) {
                    val ignored = file.delete()
                    // Ignore failure - file will be cleaned up later
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Resets the cache: deletes all files and recreates the directory.
     * Used for clearing cache when needed.
     * Also handles any files from the previous cache system.
     */
    fun resetCache() {
        try {
            // Delete contents
            val cacheDir = File(
                getCacheDirPath())
            if (cacheDir.exists() && cacheDir.isDirectory) {
                // This removes the directory itself, so it is recreated to keep the path cached by
                // cacheDirLazy usable.
                val ignored = cacheDir.deleteRecursively()
                // Ignore failure - directory will be recreated if needed
                val ignored2 = cacheDir.mkdirs()
            }

            // Delete any cached files from the previous cache system
            deleteLegacyCache()
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Deletes any cached files from the previous cache system,
     * which kept them in FileUtils.WHATSAPP_DIR.
     */
    fun deleteLegacyCache() {
        try {
            val legacyDir = File(
                FileUtils.WHATSAPP_DIR)
            if (legacyDir.exists() && legacyDir.isDirectory) {
                FileUtils.deleteFolderContents(
                    FileUtils.WHATSAPP_DIR)
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Deletes a specific cached file by its File object.
     */
    fun deleteCachedFile(file: File) {
        try {
            if (file.exists()) {
                // Only delete if it's in our cache directory
                val cacheDirPath = getCacheDirPath()
                // This is a plain prefix check on absolute paths. Files outside the cache
                // directory are left in place.
                if (file.absolutePath.startsWith(cacheDirPath)) {
                    val ignored = file.delete()
                    // Ignore failure - file will be cleaned up later
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Trims the cache to stay within the 50MB limit.
     * Deletes files based on timestamp (oldest first).
     */
    fun trimCacheToLimit() {
        try {
            val cacheDir = File(
                getCacheDirPath())
            if (!cacheDir.exists()) return

            val files = cacheDir.listFiles() ?: return
            var totalSize = files.sumOf { it.length() }

            // The limit is 52,428,800 bytes and is inclusive. With 60 MB cached, the oldest files
            // are deleted until the total is at or below it.
            if (totalSize <= MAX_CACHE_SIZE) return

            val sortedFiles: List<File> = files.sortedWith(compareBy { it.lastModified() })

            // Delete files until we're under the limit
            for (file in sortedFiles) {
                if (totalSize <= MAX_CACHE_SIZE) break

                // The size is read before deleting, because length() returns 0 once the file is
                // gone.
                val fileSize = file.length()
                // Only successful deletes reduce the total. A failed delete moves on to the
                // next-oldest file.
                if (file.delete()) {
                    totalSize -= fileSize
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Gets the cache directory path
     */
    fun getCacheDirPath(): String {
        return cacheDirLazy
    }

    /**
     * Gets the current cache size in bytes
     */
    fun getCacheSize(): Long {
        return try {
            val cacheDir = File(
                getCacheDirPath())
            if (!cacheDir.exists()) return 0L
            // A null listing counts as 0 bytes.
            cacheDir.listFiles()?.sumOf { it.length() } ?: 0L
        } catch (e: Exception) {
            ZennonixTracker.log(e)
            0L
        }
    }

    /**
     * Ensures cache directory exists and is trimmed
     */
    fun prepareCache() {
        try {
            val cacheDir = File(
                getCacheDirPath())
            if (!cacheDir.exists()) {
                val ignored = cacheDir.mkdirs()
            }
            // Trimming runs after the directory is ensured, so a fresh directory trims as a no-op.
            trimCacheToLimit()
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }
}
