package com.zoho.desk.asap.common.utils

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/**
 * A file picked for a form's upload: where it is, its size and preview, and its upload state with
 * the id the server gave it. Parcelled in AttachmentParcelCreator's order.
 */
class Attachment(
    id: String?,
    var size: Long,
    var name: String?,
    var thumbnail: Bitmap?,
    var uri: Uri?,
    var isUploaded: Boolean,
    var mimeType: String?,
    var isUploadFailed: Boolean,
    responseId: String?,
    var progress: Float,
    var isFileSizeExceeded: Boolean
) : Parcelable {
    var id: String = id.orEmpty()
    var responseId: String = responseId.orEmpty()

    /** The attachment as a row of the form's attachment list, keyed by its id. */
    fun toContentPattern() = ZPlatformContentPatternData(id, this)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(size)
        parcel.writeString(name)
        parcel.writeParcelable(thumbnail, flags)
        parcel.writeParcelable(uri, flags)
        parcel.writeInt(if (isUploaded) 1 else 0)
        parcel.writeString(mimeType)
        parcel.writeInt(if (isUploadFailed) 1 else 0)
        parcel.writeString(responseId)
        parcel.writeFloat(progress)
        parcel.writeInt(if (isFileSizeExceeded) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> = AttachmentParcelCreator()
    }
}
