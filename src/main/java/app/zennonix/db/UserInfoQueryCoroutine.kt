/*
 * Finds a user by user id and org id, and searches a null org id as an empty string.
 */
package app.zennonix.db

import com.zoho.zennonix.core.ZennonixDB

internal suspend fun ZennonixDB.userInfoQueryCoroutine(userId:String, orgId:String?): ZennonixUserInfo?
{
    return userDao().getUserByUserIdAndOrgId(userId, orgId ?: "")
}
