package com.zoho.platform.fsm.data.model.offline.source.main

import android.webkit.MimeTypeMap
import com.google.gson.annotations.SerializedName
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId

/**
 * An attachment of a record as the attachments API lists it (its "data" rows, read with Gson),
 * or as NotesAttachments.toAttachment builds it from a row kept offline. The fields after the
 * constructor are this device's state: the local file, the sync flags and the selection.
 */
data class Attachment(
    @SerializedName("\$file_id") var fileId: String?,
    @SerializedName("\$editable") var editable: Boolean,
    @SerializedName("\$inactive") var inactive: Boolean,
    @SerializedName("\$link_url") var linkUrl: String?,
    @SerializedName("\$permissions") var permissions: Permissions?,
    @SerializedName("\$se_module") var seModule: String?,
    @SerializedName("\$type") var type: String?,
    @SerializedName("Created_By") var createdBy: CreatedBy?,
    @SerializedName("Created_Time") var createdTime: String?,
    @SerializedName("File_Name") var fileName: String?,
    @SerializedName("Modified_By") var modifiedBy: CreatedBy?,
    @SerializedName("Modified_Time") var modifiedTime: String?,
    @SerializedName("Owner") var owner: User?,
    var parentIdWia: ParentId?,
    @SerializedName("Parent_Id") var parentId: ParentId?,
    @SerializedName("Size") var size: String?,
    @SerializedName("id") var id: String?,
) {
    /** The file is on this device, at localPath (a capture not uploaded yet). */
    var isLocal: Boolean = false
    var localPath: String? = null
    /** The file's path on this device: the rename and remove of the create page read it under this name. */
    var filePath: String?
        get() = localPath
        set(value) {
            localPath = value
        }

    var isNotSynced: Boolean? = null
    var isOnlineCreated: Boolean? = null

    /** The name shown for the attachment (its File_Name). */
    val displayName: String?
        get() = fileName

    /** The file's MIME type, from its name's extension; null when unknown. */
    val contentType: String?
        get() = fileName?.substringAfterLast('.', "")?.lowercase()?.takeIf { it.isNotEmpty() }
            ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }

    /** A preview image of the file is kept on this device (FileUtils.previewsDir/<id>_Preview.jpg), set by whoever stores it. */
    var hasPreview: Boolean = false

    /** Created while offline: the row came from the offline store with isOnlineCreated false. */
    val isOffline: Boolean
        get() = isOnlineCreated == false

    /**
     * Where this device is with the file: compressing, uploading, done or failed. Kept nullable
     * underneath: Gson makes the listed rows without running initialisers.
     */
    private var status: SyncStatus? = null
    var syncStatus: SyncStatus
        get() = status ?: SyncStatus.NONE
        set(value) {
            status = value
        }

    enum class SyncStatus(val code: Int) {
        NONE(0),
        COMPRESSING(1),
        IN_PROGRESS(2),
        COMPLETED(3),
        FAILED(4),
    }

    /** One of SelectStatus's values, while the list is in selection mode (NONE also for a row Gson made). */
    private var select: String? = null
    var selectStatus: String
        get() = select ?: SelectStatus.NONE.value
        set(value) {
            select = value
        }

    companion object {
        /** An attachment row of the attachments API ("data" entry), read as the list reads it. */
        @JvmStatic
        fun fromJson(json: org.json.JSONObject): Attachment =
            com.google.gson.Gson().fromJson(json.toString(), Attachment::class.java)
    }

    enum class SelectStatus(val value: String) {
        NONE("NONE"),
        SELECTED("SELECTED"),
        UNSELECTED("UNSELECTED"),
    }
}
