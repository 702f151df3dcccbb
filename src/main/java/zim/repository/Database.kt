package zim.repository

import app.chat.model.RecordStore
import app.db.newDatabase
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface Database : Transacter {
    val queries: RecordStore

    companion object DatabaseCompanion {
        fun getSchema(): SqlDriver.Schema = app.db.getSchema(Database::class)

        /**
         * operator invoke lets callers write Database(driver) like a constructor call.
         */
        operator fun invoke(driver: SqlDriver): Database = newDatabase(Database::class, driver)
    }
}
