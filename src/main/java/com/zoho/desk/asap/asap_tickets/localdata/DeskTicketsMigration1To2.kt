/*
 * Moves the schema from version 1 to version 2 by dropping the three ticket tables, recreating
 * them and adding the department table. The old tables are dropped rather than altered, so every
 * cached ticket, thread and comment is lost and has to be fetched again. The column lists and
 * index names must match what Room derives from the version 2 entities, or Room's schema check
 * after the migration fails.
 */
package com.zoho.desk.asap.asap_tickets.localdata

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.Migration

internal class DeskTicketsMigration1To2 : Migration(1,2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Each DROP needs its table to exist in the version 1 file. If a table is missing, execSQL
        // throws and the migration stops.
        database.execSQL("DROP TABLE DeskTickets")
        database.execSQL("DROP TABLE DeskTicketThread")
        database.execSQL("DROP TABLE DeskTicketComment")
        // _id is the local autoincrement key and ticketId holds the server id. hasBluePrint is the
        // only NOT NULL column besides _id, so the matching entity field must be non-nullable.
        database.execSQL("CREATE TABLE " + "DeskTickets" +  "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", " + "ticketnumber TEXT" + ", " + "modifiedTime TEXT" + ", " + "subject TEXT" + ", " + "dueDate TEXT" + ", " + "departmentId TEXT" + ", " + "channel TEXT" + ", " + "threadCount TEXT" + ", " + "priority TEXT" + ", " + "assigneeId TEXT" + ", " + "closedTime TEXT" + ", " + "commentCount TEXT" + ", " + "createdTime TEXT" + ", " + "ticketId TEXT" + ", " + "status TEXT" + ", " + "responseDueDate TEXT" + ", " + "phone TEXT" + ", " + "resolution TEXT" + ", " + "productId TEXT" + ", " + "contactId TEXT" + ", " + "email TEXT" + ", " + "classification TEXT" + ", " + "descriptionData TEXT" + ", " + "category TEXT" + ", " + "creatorName TEXT" + ", " + "creatorPhotoURL TEXT" + ", " + "assigneeName TEXT" + ", " + "assigneephotoURL TEXT" + ", " + "modifiedByUserID TEXT" + ", " + "modifiedByUsername TEXT" + ", " + "modifiedByUserphotoURL TEXT" + ", " + "hasBluePrint INTEGER NOT NULL" + ", " + "layoutId TEXT" + ", " + "filterStatus TEXT" + ", " + "filterType TEXT"+ ", " + "attachments TEXT"+ ", " + "language TEXT"+ ", " + "accountId TEXT" + ")")
        // The unique index on ticketId means inserting the same server ticket twice conflicts
        // instead of adding a second row.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_DeskTickets_ticketId ON DeskTickets (ticketId)")
        // isDraft and hasAttach are NOT NULL INTEGER columns, the form in which Room stores
        // non-null booleans.
        database.execSQL("CREATE TABLE " + "DeskTicketThread" +  "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", " + "threadId TEXT" + ", " + "summary TEXT" + ", " + "isDraft INTEGER NOT NULL" + ", " + "createdTime TEXT" + ", " + "direction TEXT" + ", " + "responderId TEXT" + ", " + "channel TEXT" + ", " + "content TEXT" + ", " + "ticketId TEXT" + ", " + "fromEmail TEXT" + ", " + "hasAttach INTEGER NOT NULL" + ", " + "responderName TEXT" + ", " + "responderPhotoURL TEXT" + ", " + "type TEXT" + ", " + "attachment TEXT " + ")")
        // A unique threadId allows at most one row per server thread.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_DeskTicketThread_threadId ON DeskTicketThread (threadId)")
        // Comments use the same layout: a local _id plus a server commentId that the next index
        // makes unique.
        database.execSQL("CREATE TABLE " + "DeskTicketComment" +  "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", " + "commenterId TEXT" + ", " + "content TEXT" + ", " + "commentId TEXT" + ", " + "commentedTime TEXT" + ", " + "direction TEXT" + ", " + "modifiedTime TEXT" + ", " + "type TEXT" + ", " + "ticketId TEXT" + ", " + "commenterName TEXT" + ", " + "commenterPhotoURL TEXT" + ", " + "attachment TEXT " + ")")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_DeskTicketComment_commentId ON DeskTicketComment (commentId)")
        // DeskDepartment is new in version 2, so it is created without a DROP first.
        database.execSQL("CREATE TABLE " + "DeskDepartment" +  "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", " + "photoURL TEXT" + ", " + "name TEXT" + ", " + "description TEXT" + ", " + "deptId TEXT" + ", " + "layoutCount INTEGER NOT NULL" + ", " + "nameInCustomerPortal TEXT" + ")")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_DeskDepartment_deptId ON DeskDepartment (deptId)")
    }
}
