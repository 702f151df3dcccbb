/*
 * Downloads contact thumbnails by zuid into files under the app cache and remembers each file in
 * an in-memory map. cachePhotos and seedCurrentUserPhoto both hand their work to
 * FsmImSdkManager.runBg, which then calls cachePhoto once for each id. cachePhoto skips an id
 * whose remembered file still exists; otherwise it fetches the thumbnail through the contacts API
 * and writes the body to fileFor(zuid). Errors are logged and tracked, never thrown to the caller.
 */
package whatsapp

import app.analytics3.ZennonixTracker
import app.notes.Pref
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import app.util.AesUtils
import com.zoho.platform.fsm.application.FSM
import java.io.File

object ImAgentPhotoCache {

    /**
     * Maps a zuid to its photo file, but an entry does not prove the file is still on disk, so
     * cachePhoto checks exists() before trusting it.
     */
    val cachedFiles = mutableMapOf<String, File>()

    /**
     * Builds the path only and creates no file, though reading cacheDir creates the folder if it
     * is missing.
     */
    fun fileFor(zuid: String): File {
        val cacheDir = cacheDir
        return File(cacheDir, zuid)
    }

    suspend fun cachePhoto(zuid: String) {
        try {
            if (cachedFiles.containsKey(zuid)) {
                val cached = cachedFiles[zuid]
                if (cached != null && cached.exists()) {
                    return
                }
            }
            val cacheFile = fileFor(zuid)
            val call = ApiClient.getContactsApi().downloadThumbnail(
                Remote.getAuthToken(),
                ZgidProvider.getZgid(),
                zuid
            ).execute()
            // A response without a body ends the call with nothing written or remembered.
            val body = call.body() ?: return
            // The old file is removed first so the new download fully replaces it.
            if (cacheFile.exists()) {
                cacheFile.delete()
            }
            body.byteStream().use { input ->
                java.io.FileOutputStream(cacheFile).use { output ->
                    input.copyTo(output)
                }
            }
            // An empty download leaves no file behind, so the next call tries again.
            if (cacheFile.length() == 0L) {
                cacheFile.delete()
            }
            if (cachedFiles.containsKey(zuid)) {
                cachedFiles.remove(zuid)
            }
            cachedFiles[zuid] = cacheFile
        } catch (e: Exception) {
            FsmImSdkManager.logError("ImAgentPhotoCache", "Failed to cache agent photo: $zuid", e)
            ZennonixTracker.log(e)
        }
    }

    fun cachePhotos(zuids: Collection<String>) {
        if (zuids.isEmpty()) return
        FsmImSdkManager.runBg {
            // Copies the collection and drops empty ids, then caches the rest one after another in
            // iteration order.
            zuids.toList().filter { it.isNotEmpty() }.forEach { zuid ->
                cachePhoto(zuid)
            }
        }
    }

    // Folder under the app cache holding the downloaded photos; created on first use.
    private val cacheDir: File
        get() {
            val appContext = FSM.getAppContext()
            val dir = File(appContext.getCacheDir(), "imattachments")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }

    fun seedCurrentUserPhoto() {
        val storedZuid = Pref.getString("USER_ZUID", "")
        if (storedZuid == null || storedZuid.isEmpty()) {
            return
        }
        // The stored value is encrypted JSON, so a failed or empty decrypt stops here.
        val zuid: String? = AesUtils.decryptFromJson(storedZuid)
        if (zuid == null || zuid.isEmpty()) {
            return
        }
        FsmImSdkManager.runBg {
            cachePhoto(zuid)
        }
    }

}
