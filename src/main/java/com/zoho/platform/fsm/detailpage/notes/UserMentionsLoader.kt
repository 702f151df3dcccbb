package com.zoho.platform.fsm.detailpage.notes

import app.analytics3.ZennonixTracker
import com.zoho.platform.fsm.data.model.entity.UserMentions
import app.datastore.LocalDataSourceImpl

/**
 * Loads the list of user mentions, or returns null when loading fails.
 */
private fun loadUserMentions(): List<UserMentions>? {
    // Null marks a failed load, distinct from an empty list of mentions.
    return try {
        LocalDataSourceImpl.getUserMentions()
    } catch (e: Exception) {
        ZennonixTracker.logException(e)
        null
    }
}
