/*
 * Writes the given user row back through the DAO's update call.
 */
package app.zennonix.db

import com.zoho.zennonix.core.ZennonixDB

internal suspend fun ZennonixDB.removeUserDeleteCoroutine(userInfo: ZennonixUserInfo) = userDao().updateUser(userInfo)
