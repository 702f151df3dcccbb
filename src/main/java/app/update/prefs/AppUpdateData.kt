package app.update.prefs

import android.os.Parcel
import android.os.Parcelable

/**
 * An update offered by the update server: its id and version, the alert's texts, the option the
 * console chose ("1" optional, "2" with reminders, "3" forced), the reminder and force periods,
 * the alert type and an own store URL. Parceled into the update alert and dialog.
 */
class AppUpdateData(
    val updateId: String,
    val latestVersion: String,
    val title: String,
    val description: String,
    val remindMeLaterText: String,
    val updateNowText: String,
    val ignoreText: String,
    var option: String,
    val reminderDays: String,
    val forceInDays: Int,
    var alertType: Int,
    val customStoreUrl: String
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString().orEmpty(),
        parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString().orEmpty(),
        parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString().orEmpty(),
        parcel.readInt(), parcel.readInt(), parcel.readString().orEmpty()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(updateId, latestVersion, title, description, remindMeLaterText, updateNowText, ignoreText, option, reminderDays)
            .forEach(dest::writeString)
        dest.writeInt(forceInDays)
        dest.writeInt(alertType)
        dest.writeString(customStoreUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppUpdateData> {
        override fun createFromParcel(source: Parcel): AppUpdateData = AppUpdateData(source)

        override fun newArray(size: Int): Array<AppUpdateData?> = arrayOfNulls(size)
    }
}
