/*
 * Declares the database type that exposes RecordStore queries; its companion supplies the schema
 * and builds instances.
 */
package zim.repository

import app.chat.model.RecordStore
import app.db.SCHEMA
import app.db.newDatabase
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface Database : Transacter {
    val queries: RecordStore

    companion object DatabaseCompanion {
        fun getSchema(): SqlDriver.Schema = Database::class.SCHEMA

        /**
         * Lets callers write Database(driver) like a constructor while newDatabase does the
         * construction.
         */
        operator fun invoke(driver: SqlDriver): Database = Database::class.newDatabase(driver)
    }
}
