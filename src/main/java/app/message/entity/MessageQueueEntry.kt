/*
 * Room entity for a queue entry. An id of 0 lets Room generate the key when the entry is inserted.
 */
package app.message.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class MessageQueueEntry(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    val priority: Int,
    val enabled: Boolean,
    val limit: Int,
    val createdAt: Long,
    val updatedAt: Long
) {
    var retryCount: Int = 0
        set(value) { field = value }
}
