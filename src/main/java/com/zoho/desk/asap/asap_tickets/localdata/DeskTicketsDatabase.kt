/*
 * Room database holding tickets, their threads and comments, departments, and field and pick-list
 * translations at schema version 3, which also merges server data into the thread and comment
 * tables. Both merge methods reach the tables only through the DAOs this class exposes. The shared
 * Gson instance turns API objects into entities by writing them to JSON and parsing the JSON back,
 * so only fields whose names match in both types carry over. The companion holds the singleton
 * slot and the two migration objects, which DeskTicketsDatabaseProvider fills and registers.
 */
package com.zoho.desk.asap.asap_tickets.localdata

import androidx.room.Database
import androidx.room.RoomDatabase
import com.google.gson.Gson
import com.zoho.desk.asap.api.response.TicketThread
import com.zoho.desk.asap.asap_tickets.entities.ConversationEntity
import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity
import com.zoho.desk.asap.asap_tickets.entities.FieldTranslation
import com.zoho.desk.asap.asap_tickets.entities.PickListTranslation
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity

@Database(
    entities = [TicketEntity::class,
        TicketThreadEntity::class,
        TicketCommentEntity::class,
        DepartmentEntity::class,
        FieldTranslation::class,
        PickListTranslation::class],
    version = 3)
internal abstract class DeskTicketsDatabase: RoomDatabase() {

    abstract fun ticketDao(): TicketDAO

    abstract fun ticketThreadDao(): TicketThreadDAO

    abstract fun ticketCommentDao(): TicketCommentDAO

    abstract fun departmentDao(): DepartmentDAO

    abstract fun fieldTranslationDao(): ZDPTicketFieldTranslationDAO

    abstract fun pickListFieldTranslationDao(): ZDPTPicketListFieldTranslationDAO

    val gson = Gson()

    /**
     * Overwrites a stored thread with fresh server data while keeping the stored rowId, ticketId
     * and type. If no row matches the thread's id, it returns without writing.
     */
    internal fun updateTicketThreadDetails(threadObj: TicketThread) {
        // Serializing the API TicketThread and parsing the JSON as TicketThreadEntity copies every
        // field whose name matches in both classes.
        val filterJson = gson.toJson(threadObj)
        val ticketThreadNew = gson.fromJson(filterJson, TicketThreadEntity::class.java)
        val existingThread = this.ticketThreadDao().getTicketThread(ticketThreadNew.id)
        if (existingThread == null) {
            return
        }
        // Copying rowId makes the update hit the existing row. ticketId and type are taken from
        // that row, so the parsed copy cannot change them.
        ticketThreadNew.rowId = existingThread.rowId
        ticketThreadNew.ticketId = existingThread.ticketId
        ticketThreadNew.type = existingThread.type

        this.ticketThreadDao().updateTicketThread(ticketThreadNew)
    }

    /**
     * Splits a mixed list into threads and comments and stamps each item with ticketID. When
     * source is 1, the lists go to the DAOs' per-ticket sync methods; for any other value they are
     * only inserted. Any item that is not a TicketThreadEntity is cast to TicketCommentEntity, so
     * an item of a third type throws ClassCastException.
     */
    internal fun syncConversations(ticketID: String?, source: Int, conversationsList: ArrayList<ConversationEntity>) {
        val tempTicketThreads = ArrayList<TicketThreadEntity>()
        val tempComments = ArrayList<TicketCommentEntity>()

        for (i in 0 until conversationsList.size) {
            val conversation = conversationsList.get(i)
            conversation.ticketId = ticketID
            if (conversation is TicketThreadEntity)
                tempTicketThreads.add(conversation)
            else
                tempComments.add(conversation as TicketCommentEntity)
        }
        if (source == 1) {
            this.ticketThreadDao().ticketThreadsSync(ticketID, tempTicketThreads)
            this.ticketCommentDao().ticketCommentsSync(ticketID, tempComments)
        } else {
            this.ticketThreadDao().insertTicketThreads(tempTicketThreads)
            this.ticketCommentDao().insertTicketComments(tempComments)
        }
    }

    companion object {
        /**
         * Singleton slot, set inside DeskTicketsDatabaseProvider.getDatabase while it holds its
         * lock.
         */
        internal var instance: DeskTicketsDatabase? = null
        internal val migration1To2 = DeskTicketsMigration1To2()
        internal val migration2To3 = DeskTicketsMigration2To3()
    }
}
