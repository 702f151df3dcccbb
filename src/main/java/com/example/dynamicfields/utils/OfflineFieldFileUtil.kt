package com.example.dynamicfields.utils

import android.content.Context
import java.io.File

/**
 * Resolves image and signature files stored under the app's files directory.
 */
object OfflineFieldFileUtil {

    /**
     * Resolve which file should be rendered for an image, in preferred order:
     *   1. the preview `Attachments/Previews/<preview>_Preview.jpg`;
     *   2. the file `recordImages/<recordUuid>`;
     *   3. a file in `pendingSync/<syncId>/`.
     */
    @JvmStatic
    fun resolveImageFile(
        ctx: Context,
        previewFileKey: String?,
        syncId: String?,
        recordUuid: String?,
    ): File? {
        val dir = ctx.filesDir
        // An empty string is treated the same as null for every key.
        val preview = previewFileKey?.takeIf { it.isNotEmpty() }
        val sync = syncId?.takeIf { it.isNotEmpty() }
        val uuid = recordUuid?.takeIf { it.isNotEmpty() }

        if (preview != null) {
            val f = File(dir, "$PREVIEWS/${preview}_Preview.jpg")
            if (f.exists()) return f
        }
        if (uuid != null) {
            val f = File(dir, "$RECORD_IMAGES/$uuid")
            if (f.exists()) return f
        }
        if (sync != null) {
            // The record uuid serves as the preferred file name inside the sync folder.
            resolvePendingSyncFile(dir, sync, uuid)?.let { return it }
        }
        return null
    }

    /**
     * Resolve a signature by its uuid: `recordImages/<uuid>.png`, else
     * `pendingSync/<uuid>/<uuid>.png`, else any non-empty file in `pendingSync/<uuid>/`.
     */
    @JvmStatic
    fun resolveSignatureFile(ctx: Context, uuid: String?): File? {
        val id = uuid?.takeIf { it.isNotEmpty() } ?: return null
        val dir = ctx.filesDir
        val finished = File(dir, "$RECORD_IMAGES/$id.png")
        if (finished.exists()) return finished
        // Tries the exact <uuid>.png first and only then falls back to any non-empty file.
        resolvePendingSyncFile(dir, id, "$id.png")?.let { return it }
        return resolvePendingSyncFile(dir, id, null)
    }

    // pendingSync/<syncId>/<preferred> if present, else the first non-empty file in that folder
    private fun resolvePendingSyncFile(
        filesDir: File,
        syncId: String,
        preferred: String?,
    ): File? {
        val dir = File(filesDir, "$PENDING_SYNC/$syncId")
        if (!dir.isDirectory) return null
        if (!preferred.isNullOrEmpty()) {
            val exact = File(dir, preferred)
            if (exact.exists()) return exact
        }
        // listFiles returns null when the folder cannot be read, and the result is then null.
        // Zero-length files are skipped.
        return dir.listFiles()?.firstOrNull { it.isFile && it.length() > 0 }
    }

    private const val RECORD_IMAGES = "recordImages"
    private const val PREVIEWS = "Attachments/Previews"
    private const val PENDING_SYNC = "pendingSync"
}
