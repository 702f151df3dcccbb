/*
 * Builds the SqlDriver for the local "im.db" database from the generated schema, either plain or
 * wrapped in a SQLCipher open-helper factory; the secondary constructor makes that choice and
 * hands the driver to the primary constructor, which only holds it.
 */
package zim.repository

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver as SqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

class DatabaseDriverFactory(
    val sqlDriver: SqlDriver
) {
    companion object {
        // Without a key the database is opened unencrypted; with one it goes through SQLCipher.
        private fun createDriver(context: Context, encodingKey: String? = null): SqliteDriver {
             if (encodingKey == null) {
                 return SqliteDriver(Database.getSchema(), context, "im.db")
             }
            // The SQLCipher native library has to be loaded before the factory opens the encrypted
            // file.
            System.loadLibrary("sqlcipher")
            // The key string is turned into bytes with the platform default charset, so the same
            // string always gives the same key.
            val encodebyte = encodingKey.toByteArray()
            val factory = SupportOpenHelperFactory(encodebyte)
            return SqliteDriver(Database.getSchema(), context, "im.db",factory)
        }
    }

    constructor(context: Context,encodingKey: String? = null) : this(
        createDriver(context, encodingKey)
    )
}
