package app.offline.gartelor

import app.datastore.LocalDataSourceImpl
import app.notes.Pref

/** Follow-up of a synced job sheet whose local copy is deleted: the user-modified flag and the record's next queue item. */
class ProgramForDeleteGarteLor {

    /** Whether the user changed the job sheet while it waited to be synced (kept in the preferences). */
    var isUserModifiedJS: Boolean
        get() = Pref.getBoolean("IS_USER_MODIFIED_JS", false)
        set(value) { Pref.putBoolean("IS_USER_MODIFIED_JS", value) }

    /** Sets the record's queue items that are still stored back to pending, so the next one is synced. */
    fun updateNextQueue(recordId: String) {
        for (queue in LocalDataSourceImpl.getSyncQueueByRecord(recordId)) {
            queue.syncStatus = 0
            LocalDataSourceImpl.updateSyncQueueRecord(queue)
        }
    }
}
