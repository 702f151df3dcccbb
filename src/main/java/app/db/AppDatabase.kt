/*
 * Defines the SQLDelight database for the messaging store. It binds a MessagingQueries instance to
 * the driver and supplies a schema at version 8. A new install goes through create, which hands
 * table creation to MessagingQueries. An existing install goes through migrate, which applies each
 * numbered step whose threshold lies between the old and new versions, in ascending order. Each
 * step either adds a column with ALTER TABLE or rebuilds a table: it creates a copy, copies the
 * rows across, drops the original and renames the copy.
 */
package app.db

import com.squareup.sqldelight.TransacterImpl as Transacter
import com.squareup.sqldelight.db.SqlDriver
import zim.repository.Database

class AppDatabase(driver: SqlDriver) : Transacter(driver), Database {
    /**
     * queries receives both this object and the driver, so it is built after the Transacter
     * superclass has been set up with the same driver.
     */
    override val queries: MessagingQueries = MessagingQueries(this, driver)

    public object Schema : SqlDriver.Schema {
        // Going from 1 to 8 runs all seven migration steps below in order, so this number and the
        // highest step threshold move together.
        override val version: Int
            get() = 8

        // Builds the current layout directly, so no migration step runs on a new install.
        override fun create(driver: SqlDriver) {
            MessagingQueries.createTables(driver)
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Int,
            newVersion: Int
        ) {
            // Step k runs when oldVersion <= k and newVersion > k; for example, old 5 and new 8
            // runs steps 5, 6 and 7 and skips the rest. Steps are checked in ascending order
            // because later steps rely on columns that earlier ones add.
            if (oldVersion <= 1 && newVersion > 1) {
                driver.execute(null, "ALTER TABLE channels ADD COLUMN isSandBox INTEGER DEFAULT 0", 0)
            }
            if (oldVersion <= 2 && newVersion > 2) {
                driver.execute(null, """CREATE TABLE IF NOT EXISTS bots(
|id TEXT NOT NULL PRIMARY KEY,
|botService TEXT NOT NULL,
|name TEXT NOT NULL,
|isActive INTEGER NOT NULL,
|createdTime TEXT NOT NULL,
|associatedChannels TEXT NOT NULL,
|accountName TEXT,
|uuid TEXT NOT NULL,
|logoURL TEXT,
|createdBy TEXT NOT NULL,
|kind TEXT NOT NULL
|)
                """.trimMargin(), 0)
                // Step 4 copies externalInfo into the rebuilt messages table, so this column must
                // exist before that step runs.
                driver.execute(null, "ALTER TABLE messages ADD COLUMN externalInfo TEXT DEFAULT NULL", 0)
            }
            if (oldVersion <= 3 && newVersion > 3) {
                // Rebuilds messages with the same column list; rows are copied across before the
                // old table is dropped, and the rename restores the original name.
                driver.execute(null, """CREATE TABLE IF NOT EXISTS messagesnew(
|id TEXT NOT NULL PRIMARY KEY,
|sessionId TEXT NOT NULL,
|displayMessage TEXT NOT NULL,
|createdTime TEXT NOT NULL,
|statusUpdatedTime TEXT NOT NULL,
|actor TEXT NOT NULL,
|direction TEXT NOT NULL,
|indexValue INTEGER NOT NULL,
|replyToMessage TEXT,
|attachment TEXT,
|fullContentURL TEXT,
|contentType TEXT NOT NULL,
|status TEXT NOT NULL,
|info TEXT,
|location TEXT,
|layout TEXT,
|meta TEXT,
|isRead INTEGER NOT NULL,
|type TEXT NOT NULL,
|kind TEXT NOT NULL,
|externalInfo TEXT
|)
                """.trimMargin(), 0)

                driver.execute(null, """INSERT INTO messagesnew (id, sessionId, displayMessage, createdTime, statusUpdatedTime, actor,
direction, indexValue, replyToMessage, attachment, fullContentURL, contentType, status, info, location,
layout, meta, isRead, type, kind, externalInfo)
SELECT id, sessionId, displayMessage, createdTime, statusUpdatedTime, actor,
       direction, indexValue, replyToMessage, attachment, fullContentURL, contentType, status, info, location,
       layout, meta, isRead, type, kind, externalInfo FROM messages
                """.trimMargin(), 0)

                // The drop comes after the copy so the rows survive, and the rename then lets
                // later steps find the table under the name messages.
                driver.execute(null, "DROP TABLE messages", 0)

                driver.execute(null, "ALTER TABLE messagesnew RENAME TO messages", 0)

            }
            if (oldVersion <= 4 && newVersion > 4) {
                // Same rebuild as step 3, with a nullable template column added between layout and
                // meta.
                driver.execute(null, """CREATE TABLE IF NOT EXISTS messagesnew(
|id TEXT NOT NULL PRIMARY KEY,
|sessionId TEXT NOT NULL,
|displayMessage TEXT NOT NULL,
|createdTime TEXT NOT NULL,
|statusUpdatedTime TEXT NOT NULL,
|actor TEXT NOT NULL,
|direction TEXT NOT NULL,
|indexValue INTEGER NOT NULL,
|replyToMessage TEXT,
|attachment TEXT,
|fullContentURL TEXT,
|contentType TEXT NOT NULL,
|status TEXT NOT NULL,
|info TEXT,
|location TEXT,
|layout TEXT,
|template TEXT,
|meta TEXT,
|isRead INTEGER NOT NULL,
|type TEXT NOT NULL,
|kind TEXT NOT NULL,
|externalInfo TEXT
|)
                """.trimMargin(), 0)

                driver.execute(null, """INSERT INTO messagesnew (id, sessionId, displayMessage, createdTime, statusUpdatedTime, actor,
direction, indexValue, replyToMessage, attachment, fullContentURL, contentType, status, info, location,
layout, template, meta, isRead, type, kind, externalInfo)
SELECT id, sessionId, displayMessage, createdTime, statusUpdatedTime, actor,
       direction, indexValue, replyToMessage, attachment, fullContentURL, contentType, status, info, location,
       layout, NULL AS template, meta, isRead, type, kind, externalInfo FROM messages
                """.trimMargin(), 0)

                driver.execute(null, "DROP TABLE messages", 0)

                driver.execute(null, "ALTER TABLE messagesnew RENAME TO messages", 0)
            }
            if (oldVersion <= 5 && newVersion > 5) { // default language column
                // primaryLanguage is NOT NULL, so the copy below must supply a value for every
                // existing row.
                driver.execute(null, """CREATE TABLE IF NOT EXISTS alnoTorNew (
|    id TEXT NOT NULL,
|    title TEXT NOT NULL,
|    displayMessage TEXT,
|    message TEXT,
|    translations TEXT,
|    tags TEXT NOT NULL,
|    createdBy TEXT,
|    type TEXT NOT NULL,
|    modifiedTime TEXT NOT NULL,
|    isPrivate INTEGER,
|    meta TEXT,
|    kind TEXT,
|    primaryLanguage TEXT NOT NULL
|)
            """.trimMargin(), 0)
                // Every copied row gets 'en' as its primaryLanguage.
                driver.execute(null, """INSERT INTO alnoTorNew (
|    id, title, displayMessage, message, translations, tags, createdBy,
|    type, modifiedTime, isPrivate, meta, kind, primaryLanguage
|)
|SELECT id, title, displayMessage, message, translations, tags, createdBy, type, modifiedTime, isPrivate, meta, kind, 'en' AS primaryLanguage FROM alnoTor
            """.trimMargin(), 0)
                driver.execute(null, "DROP TABLE alnoTor", 0)

                driver.execute(null, "ALTER TABLE alnoTorNew RENAME TO alnoTor", 0)

            }
            if (oldVersion <= 6 && newVersion > 6) { // message action and session service columns
                // Both new columns default to NULL, so existing rows need no backfill.
                driver.execute(null, "ALTER TABLE messages ADD COLUMN action TEXT DEFAULT NULL", 0)
                driver.execute(null, "ALTER TABLE sessions ADD COLUMN zohoService TEXT DEFAULT NULL", 0)
            }
            if (oldVersion <= 7 && newVersion > 7) { // attachment format fetch
                // The composite primary key allows one row for each channelName and type pair.
                driver.execute(null, """CREATE TABLE IF NOT EXISTS attachFormat(
|channelName TEXT NOT NULL,
|type TEXT NOT NULL,
|size INTEGER NOT NULL,
|supported TEXT NOT NULL,
|PRIMARY KEY (channelName, type))
                """.trimMargin(), 0)
            }
        }

    }
}
