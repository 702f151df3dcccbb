package app.zennonix.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A signed-in user as the analytics SDK tracks it (table ZennonixUserInfo, one row per user and org). */
@Entity(tableName = "ZennonixUserInfo", indices = [Index(value = ["userId", "orgId"], unique = true)])
data class ZennonixUserInfo(
    val userId: String?,
    val appVersionId: String?,
    val isCurrent: Boolean
) {
    /** Room generates rowId on insert while it is 0. */
    @PrimaryKey(autoGenerate = true)
    var rowId = 0
    var zennonixUserId: String? = null
    var orgId: String? = null
    var zennonixOrgId: String? = null
    var fromOldSDK = false
    var isCustomerTracked = false
    var userProperties: String? = null
}
