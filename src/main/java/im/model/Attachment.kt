/*
 * Describes a file attached to a message and can be passed between Android components as a
 * Parcelable. Writing and reading use the same field order. A null fileSize is kept as null.
 */
package im.model

import android.os.Parcel
import android.os.Parcelable

@Suppress("UNCHECKED_CAST")
data class Attachment (
     var fileName: String,
     var fileType: String?,
     var fileSize: Int?,
     var filePath: String?,
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. A missing fileName becomes an empty
     * string because that field cannot be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString())
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(fileType)
        // Uses writeValue rather than writeInt so that a null size is written and read back as
        // null.
        parcel.writeValue(fileSize)
        parcel.writeString(filePath)
    }
    companion object CREATOR : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel) = Attachment(parcel)
        override fun newArray(size: Int): Array<Attachment?> = arrayOfNulls(size)
    }

    /**
     * Decimal text of the String hashCode of fileName; for example "a" gives "97", and the result
     * may be negative.
     */
    val fileNameHash: String get() = "".plus(this.fileName.hashCode())

    override fun toString(): String = "Attachment(fileName=$fileName, fileType=$fileType, fileSize=$fileSize, filePath=$filePath)"
}
