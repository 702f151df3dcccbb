package auth2

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The analytics SDK's token for one device (table ZennonixJwtInfo; JwtInfoDao reads and writes it). */
@Entity(tableName = "ZennonixJwtInfo")
class JwtInfo(
    @PrimaryKey val mappedDeviceId: String,
    var authToken: String,
    var fetchedTimeInMillis: Long,
    val isAnonymous: Boolean
) {
    var anonymousIdTime: Long = 0
    var mappedIdForRefresh: String? = null
    var mappedUserIds: ArrayList<String> = ArrayList()
}
