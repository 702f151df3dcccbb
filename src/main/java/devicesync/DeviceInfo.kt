package devicesync

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The device as the analytics SDK registers it (table ZennonixDeviceInfo; DeviceInfoDao reads and writes it). */
@Entity(tableName = "ZennonixDeviceInfo")
data class DeviceInfo(
    @PrimaryKey(autoGenerate = true) val rowId: Int = 0,
    val uuid: String,
    var deviceId: String = "",
    var anonymousId: String = "",
    var deviceTypeId: Int = -1,
    var timeZoneId: Int = -1,
    var modelId: Int = -1,
    var osVersionId: Int = -1,
    var isDirty: Boolean = true,
    var isAnonDirty: Boolean = false,
    var isValid: Boolean = true,
    var flagTime: Long = 0
)
