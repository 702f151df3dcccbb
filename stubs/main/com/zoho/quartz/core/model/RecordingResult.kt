// A plain stand-in for the screen-recording SDK's result, which no registry serves: the file
// that a finished recording was written to, carried between screens as a Parcelable.
package com.zoho.quartz.core.model

import android.os.Parcel
import android.os.Parcelable

class RecordingResult(val filePath: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filePath)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RecordingResult> {
        override fun createFromParcel(source: Parcel): RecordingResult =
            RecordingResult(source.readString().orEmpty())

        override fun newArray(size: Int): Array<RecordingResult?> = arrayOfNulls(size)
    }
}
