/*
 * Room entity storing the last token refresh time for each user and refresh reason.
 */
package app.model

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * ZUID and reason together form the composite key, so each pair has one row.
 */
@Entity(
    tableName = "TokenRefreshInfo",
    primaryKeys = [
        "ZUID",
        "tokenRefreshReason"
    ]
)
/**
 * The JvmName annotations rename the generated Java getters. The refresh time defaults to 0 when
 * not given.
 */
data class TokenRefreshInfo(
    @get:JvmName("getUserZuid")
    @ColumnInfo(name = "ZUID")
    val zuid: String,

    @get:JvmName("getReason")
    @ColumnInfo(name = "tokenRefreshReason")
    val tokenRefreshReason: String,

    @get:JvmName("getRefreshTimeMillis")
    @ColumnInfo(name = "lastTokenRefreshTime")
    val lastTokenRefreshTime: Long = 0L
)
