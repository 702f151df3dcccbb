/*
 * Copies images chosen through an Intent into the record-images directory, checks them against a
 * count limit and a running total-size limit, then uploads each one through LookupViewModel or, in
 * offline mode, hands it straight to the caller. processImages does this work on an IO coroutine
 * and reports each step to a FileUploadCallback on the main thread. A per-callback counter in
 * pendingUploads holds one slot for the loop and one for each upload in flight. In network mode,
 * onFinished fires only after the loop and the last upload have released their slots. A file is
 * deleted when it pushes the total over the size limit or when its upload fails.
 */
package app.imageupload

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import com.example.dynamicfields.callbacks.ImageFieldNewCallback
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.lookup3.LookupViewModel
import app.notes.ApplicationUtil
import app.notes.FileUtils
import java.io.File
import java.util.UUID

class ImageUploadViewModel(app: Application) : AndroidViewModel(app) {

    private val logger = Logger("ImageUploadViewModel").withTag("ImageUpload")

    // Uploads still running per caller, plus one slot held while the batch loop runs.
    private val pendingUploads = HashMap<FileUploadCallback, Int>()

    /**
     * Called once before the batch loop (network mode only) and once for each upload started, so
     * each of them must be balanced by a finishUpload.
     */
    private fun trackUpload(callback: FileUploadCallback) = synchronized(pendingUploads) {
        pendingUploads[callback] = (pendingUploads[callback] ?: 0) + 1
    }

    /**
     * Releases one slot and calls onFinished outside the lock when the count reaches zero.
     * Example: loop slot plus two uploads gives 3, then 2, 1 and 0, and onFinished fires on the
     * last release.
     */
    private fun finishUpload(callback: FileUploadCallback) {
        val done = synchronized(pendingUploads) {
            // A missing entry means the batch was already ended by the size-limit or top-level
            // error path, so late upload replies return here without a second onFinished.
            val left = (pendingUploads[callback] ?: return) - 1
            if (left <= 0) pendingUploads.remove(callback) else pendingUploads[callback] = left
            left <= 0
        }
        if (done) callback.onFinished()
    }

    /**
     * clipData (multi-select) takes precedence over data. With neither, the list is empty and the
     * batch ends at once.
     */
    private fun parseIntentUris(intent: Intent): List<Uri> {
        return when {
            intent.clipData != null -> {
                val clip = intent.clipData!!
                (0 until clip.itemCount).map { clip.getItemAt(it).uri }
            }
            intent.data != null -> listOf(intent.data!!)
            else -> emptyList()
        }
    }

    /**
     * Entry point for one batch. currentCount and currentSizeMb describe what the caller already
     * holds. The limits apply to that plus the new picks.
     */
    fun processImages(
        intent: Intent?,
        maxCount: Int,
        maxSizeMb: Int,
        currentCount: Int,
        currentSizeMb: Float,
        callback: FileUploadCallback
    ) {
        // A null intent returns before onStarted, so the callback hears nothing at all.
        val safeIntent = intent ?: return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                runOnMain { callback.onStarted() }

                val uris = parseIntentUris(safeIntent)
                logger.info("processImages: uris=${uris.size}, currentCount=$currentCount, maxCount=$maxCount")

                if (uris.isEmpty()) {
                    runOnMain { callback.onFinished() }
                    return@launch
                }

                // All-or-nothing count check. With currentCount 3, maxCount 5 and three uris, 6 >
                // 5, so no file is saved.
                if (currentCount + uris.size > maxCount) {
                    runOnMain {
                        callback.onLimitExceeded(maxCount)
                        callback.onFinished()
                    }
                    return@launch
                }

                var totalSizeMb = currentSizeMb
                // Because of the check above, take keeps every uri here.
                val toUpload = uris.take(maxCount - currentCount)
                val offline = ApplicationUtil.shouldUseOfflineMode()
                if (offline) logger.info("processImages: offline mode — files will be saved locally only, upload deferred to sync")
                // The loop's own slot stops early upload replies from driving the count to zero
                // and firing onFinished while later files are still being started.
                if (!offline) trackUpload(callback)

                for (uri in toUpload) {
                    try {
                        val saved = saveFile(uri)
                        if (saved == null) {
                            logger.warn("processImages: saveFile returned null for uri=$uri")
                            runOnMain { callback.onError(FSM.getLocalizedString(R.string.common_info_error_occurred), null) }
                            continue
                        }

                        val localId = saved.first
                        val file = saved.second
                        MediaTypeChecker.checkPath(file.absolutePath)
                        // Bytes to MB. For example, 2,621,440 bytes gives 2.5.
                        val fileSizeMb = file.length() / 1024f / 1024f
                        logger.info("processImages: saved localId=${localId}, file=${file.name}, size=${fileSizeMb}MB, offline=$offline")

                        val newSizeMb = totalSizeMb + fileSizeMb
                        // The check is cumulative. With currentSizeMb 8.0, a 2.5 MB file and a
                        // limit of 10, the total is 10.5 > 10, so this file is deleted and the
                        // batch stops. Files saved earlier stay, and their uploads keep running,
                        // but removing the entry keeps their replies from firing onFinished again.
                        if (newSizeMb > maxSizeMb) {
                            FileUtils.deleteFile(file)
                            synchronized(pendingUploads) { pendingUploads.remove(callback) }
                            runOnMain {
                                callback.onSizeLimitExceeded(maxSizeMb.toInt())
                                callback.onFinished()
                            }
                            return@launch
                        }

                        // The total advances only for accepted files.
                        totalSizeMb = newSizeMb
                        runOnMain { callback.onItemSaved(localId, file) }

                        // Offline, nothing is sent. The callback may reject the item by throwing
                        // LimitReached or SizeLimitReached, which become limit reports, and the
                        // loop goes on with the next uri.
                        if (offline) {
                            logger.info("processImages: offline — calling onItemUploaded localId=$localId, file=${file.name}")
                            runOnMain {
                                try {
                                    callback.onItemUploaded(localId, file.name)
                                } catch (e: ImageFieldNewCallback.LimitReached) {
                                    callback.onLimitExceeded(maxCount)
                                } catch (e: ImageFieldNewCallback.SizeLimitReached) {
                                    callback.onSizeLimitExceeded(maxSizeMb.toInt())
                                } catch (e: Exception) {
                                    logger.error("processImages: offline onItemUploaded exception", e)
                                    callback.onError(FSM.getLocalizedString(R.string.common_info_error_occurred), localId)
                                }
                            }
                        } else {
                            uploadFile(localId, file, maxCount, maxSizeMb, callback)
                        }
                    } catch (e: Exception) {
                        logger.error("processImages: exception processing uri=$uri", e)
                        runOnMain { callback.onError(FSM.getLocalizedString(R.string.common_info_error_occurred), null) }
                    }
                }
                // In offline mode no async upload starts, so signal completion here.
                // Network mode releases the loop's slot; the last one to finish calls onFinished().
                runOnMain { if (offline) callback.onFinished() else finishUpload(callback) }
            } catch (e: Exception) {
                // Clearing the entry keeps uploads that are still in flight from triggering a
                // second onFinished after this one.
                logger.error("processImages: top-level exception", e)
                synchronized(pendingUploads) { pendingUploads.remove(callback) }
                try {
                    runOnMain { callback.onFinished() }
                } catch (ignored: Exception) {
                    // Nothing left to report the failure to.
                }
            }
        }
    }

    /**
     * Suspends the IO coroutine until the block has run on the main thread, so callback calls keep
     * the loop's order.
     */
    private suspend fun runOnMain(block: () -> Unit) = withContext(Dispatchers.Main) {
        block()
    }

    /**
     * Returns the generated id and the copied file, or null on any failure, including Throwables.
     */
    private fun saveFile(uri: Uri): Pair<String, File>? {
        return try {
            val dir = FileUtils.recordImagesDir
            FileUtils.ensureDirectory(dir)

            val localId = UUID.randomUUID().toString()
            // Keeps only the last path segment of the reported name and rejects empty, "." and
            // ".." values. Otherwise it falls back to the UUID-based name.
            val extension = MediaTypeChecker.getFileName(uri, getApplication())
                ?.let { File(it).name }
                ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
                ?: "$localId.png"
            var destFile = File(dir, extension)
            // An existing file of the same name is never overwritten. The UUID-based name is used
            // instead.
            if (destFile.exists()) {
                destFile = File(dir, "$localId.png")
            }

            val result = FileUtils.copyUriToFile(getApplication(), uri, destFile)
            if (result != null) {
                logger.info("saveFile: success localId=$localId, path=${destFile.absolutePath}")
                Pair(localId, destFile)
            } else {
                logger.warn("saveFile: createFileFromUri returned null for uri=$uri")
                null
            }
        } catch (t: Throwable) {
            logger.error("saveFile: exception for uri=$uri", Exception(t))
            null
        }
    }

    /**
     * Starts one asynchronous upload that holds its own slot until its reply arrives. An error
     * deletes the local file and reports it with the localId.
     */
    private fun uploadFile(
        localId: String,
        file: File,
        maxCount: Int,
        maxSizeMb: Int,
        callback: FileUploadCallback
    ) {
        logger.info("uploadFile: uploading localId=$localId, file=${file.name}")
        // Taken before the request starts so the finishUpload in either reply has a matching slot.
        trackUpload(callback)
        LookupViewModel.uploadFile(localId, file, object : ResultCallback<String> {
            override fun onError(error: ZennonixTracker) {
                logger.warn("uploadFile: failed localId=$localId, file=${file.name}, error=${error.message}")
                FileUtils.deleteFile(file)
                callback.onError(error.message ?: FSM.getLocalizedString(R.string.common_info_error_occurred), localId)
                finishUpload(callback)
            }

            override fun onSuccess(s: String) {
                logger.info("uploadFile: success localId=$localId, file=${file.name}")
                try {
                    callback.onItemUploaded(localId, file.name)
                } catch (e: ImageFieldNewCallback.LimitReached) {
                    callback.onLimitExceeded(maxCount)
                } catch (e: ImageFieldNewCallback.SizeLimitReached) {
                    callback.onSizeLimitExceeded(maxSizeMb.toInt())
                } catch (e: Exception) {
                    // Any other exception from the callback is only logged, and no onError is sent
                    // for this item.
                    logger.error("uploadFile: onItemUploaded exception", e)
                }
                // Called for every uploaded file; onFinished fires only once the last upload of
                // the batch is done.
                finishUpload(callback)
            }
        })
    }
}
