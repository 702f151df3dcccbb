/*
 * Lazily builds one Room database encrypted through SQLCipher and returns that instance on every
 * call. Creation runs under a lock on this class, so concurrent first callers build it only once.
 */
package com.zoho.desk.asap.api.localdata

import android.content.Context
import androidx.room.Room
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import java.nio.charset.StandardCharsets

internal abstract class ASAPCoreDatabaseProvider {

    companion object{

        @JvmStatic
        fun getDatabase(context: Context):ASAPCoreDatabase{

            synchronized(ASAPCoreDatabaseProvider::class.java) {
            if(ASAPCoreDatabase.instance == null){
                // The native SQLCipher code must be loaded before Room opens the database through
                // SupportOpenHelperFactory.
                System.loadLibrary("sqlcipher") // Load the SQLCipher library
                ASAPCoreDatabase.instance =
                    Room.databaseBuilder(context.applicationContext, ASAPCoreDatabase::class.java, "ASAPCoreDatabase_Encrypted.db")
                        .allowMainThreadQueries()
                        .openHelperFactory(SupportOpenHelperFactory("YOUR_DATABASE_PASSPHRASE".toByteArray(StandardCharsets.UTF_8)))
                        .build()
            }
            }
            return ASAPCoreDatabase.instance!!
        }

    }
}
