/*
 * Records a job-sheet edit in the local store. First it requires a record id inside requestBody.
 * If no local record has that id, it seeds one from the in-memory jobSheets list, from
 * garteLorResult, or from the request fields. It then applies the update through
 * updateOfflineGarteLor. The updatingGarteLor flag records the outcome, and refreshJobSheets runs
 * only after a successful update.
 */
package app.gartelor

import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorOffline
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId
import app.datastore.LocalDataSourceImpl
import org.json.JSONObject

/**
 * Coroutine function to update a job sheet offline
 * This should be called from a coroutine context
 */
suspend fun JobSheetsViewModel.updateGarteLorCoroutine(
    id: String?,
    requestBody: JSONObject,
    garteLorDataIstoreId: String?,
) {
    // Any exception below clears updatingGarteLor. The flag is true only after the offline update
    // returns a non-blank id.
    try {
        // A null id becomes an empty reference, so ParentId always receives a non-null string.
        val referenceObjectId = id ?: ""
        val parentId = ParentId(
            referenceObjectId, "", "Service_Appointments"
        )

        // The record id must come from the body itself; for example, {"Name":"X"} yields "" and
        // the update aborts.
        val contentId = requestBody.optString("id", "")
        if (contentId.isBlank()) {
            logInfo("updateGarteLor", saId = id, message = "aborted because record id is missing")
            updatingGarteLor = false
            return
        }

        // Only missing records are seeded. An existing local record goes straight to the update.
        val existingRecord = LocalDataSourceImpl.getGarteLorById(contentId)
        if (existingRecord == null) {
            // The jobSheets list is searched before the single garteLorResult.
            val existingGarteLor = jobSheets.value?.firstOrNull { it.id == contentId }
                ?: garteLorResult.value?.takeIf { it.id == contentId }
            // The fallback builds a record from the request fields and keeps the whole body as a
            // string. A missing "Layout" object leaves both layout values null.
            val garteLorOffline = when {
                existingGarteLor != null -> GarteLorOffline.fromGarteLor(
                    existingGarteLor,
                    parentId
                )
                else -> GarteLorOffline(
                    contentId,
                    requestBody.optString("Name", ""),
                    requestBody.optString("Status", ""),
                    requestBody.optString("Description", ""),
                    requestBody.toString(),
                    parentId,
                    requestBody.optJSONObject("Layout")?.optString("id"),
                    requestBody.optJSONObject("Layout")?.optString("name"),
                    null,
                    0,
                    false,
                    true
                )
            }
            // The seed is saved before the update below, so a record with contentId has been
            // stored on either branch.
            LocalDataSourceImpl.saveOfflineGarteLor(garteLorOffline)
        }

        // Update offline job sheet
        val updatedRecord = LocalDataSourceImpl.updateOfflineGarteLor(requestBody, false)

        // A null id and a blank id both count as failure, and neither triggers a refresh.
        if (updatedRecord == null || updatedRecord.isBlank()) {
            logInfo(
                "updateGarteLor",
                message = "updateOfflineGarteLor returned empty id",
                saId = id,
                garteLorId = contentId
            )
            updatingGarteLor = false
            return
        }

        logInfo("updateGarteLor", id, updatedRecord, "offline update queued successfully")
        updatingGarteLor = true
        // The refresh uses the service-appointment id, not contentId.
        refreshJobSheets(id)
    } catch (e: Exception) {
        // garteLorDataIstoreId is used only in this log entry.
        logError("updateGarteLor", e, id, garteLorDataIstoreId, "failed while updating offline record")
        updatingGarteLor = false
    }
}
