/*
 * Lazily builds one encrypted Room database, kept in ZDPHomeDatabase.instance and opened through
 * SQLCipher's open-helper factory.
 */
package com.zoho.desk.asap.localdata

import android.content.Context
import androidx.room.Room
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

object HomeDatabaseProvider {
    @JvmStatic
    @Synchronized
    fun getDatabase(context: Context): ZDPHomeDatabase {
        // @Synchronized locks on this object, so concurrent first calls build the database once;
        // later calls return the stored instance.
        if (ZDPHomeDatabase.instance == null) {
            // Loads the native library before the factory is used.
            System.loadLibrary("sqlcipher")
            ZDPHomeDatabase.instance = Room.databaseBuilder(context.applicationContext, ZDPHomeDatabase::class.java, "ASAPHome.db")
                    .allowMainThreadQueries()
                    .openHelperFactory(SupportOpenHelperFactory("YOUR_DATABASE_PASSPHRASE".toByteArray())).build()
        }
        return ZDPHomeDatabase.instance!!
    }
}
