package com.zoho.desk.asap.api.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The server's answer to an uploaded file: the id the form then sends with its content. A form
 * hands its uploads on to the next screen in a bundle, so it is parcelable.
 */
class ASAPAttachmentUploadResponse() : Parcelable {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("size")
    var size: String? = null

    /** The id a form sends to link the uploaded file. */
    val responseId: String
        get() = id

    private constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        size = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(size)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ASAPAttachmentUploadResponse> {
        override fun createFromParcel(parcel: Parcel) = ASAPAttachmentUploadResponse(parcel)

        override fun newArray(size: Int): Array<ASAPAttachmentUploadResponse?> = arrayOfNulls(size)
    }
}
