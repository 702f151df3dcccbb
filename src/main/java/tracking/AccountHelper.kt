package tracking

import app.di.ServiceLocator

/** The user that the analytics SDK tracks: the ids of its stored current user. */
object AccountHelper {

    /** The current user's id and org id, or null when no user is stored. */
    suspend fun getUserIdOrgIdPair(): Pair<String, String>? = runCatching {
        val user = ServiceLocator.crashReporter.getDatabase()!!.userDao().getCurrentUser()
        user.userId to (user.orgId ?: "")
    }.getOrNull()
}
