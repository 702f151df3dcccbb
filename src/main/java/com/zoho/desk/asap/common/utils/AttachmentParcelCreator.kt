/*
 * Rebuilds an Attachment from a Parcel for Android's Parcelable machinery, and allocates
 * null-filled Attachment arrays of a requested size.
 */
package com.zoho.desk.asap.common.utils

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

internal class AttachmentParcelCreator : Parcelable.Creator<Attachment> {
    override fun createFromParcel(parcel: Parcel): Attachment {
        // Values are read in a fixed order that must match the order they were written. Each
        // boolean arrives as an int, where any nonzero value means true.
        return Attachment(
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readParcelable<Bitmap>(Attachment::class.java.classLoader),
            parcel.readParcelable<Uri>(Attachment::class.java.classLoader),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readFloat(),
            parcel.readInt() != 0
        )
    }

    override fun newArray(size: Int): Array<Attachment?> {
        return arrayOfNulls(size)
    }
}
