package app.zennonix.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A signed-in user of the analytics database, one row per user and org. */
@Entity(indices = [Index(value = ["userId", "orgId"], unique = true)])
class ZennonixUserInfo(
    val userId: String,
    val appVersionId: String,
    var isCurrent: Boolean
) {
    @PrimaryKey(autoGenerate = true)
    var rowId = 0
    var zennonixUserId: String? = null
    var orgId: String? = null
    var zennonixOrgId: String? = null
    var isFromOldSDK = false
    var isCustomerTracked = false
    var userProperties: String? = null
}
