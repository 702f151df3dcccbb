/*
 * Builds the encrypted ticket database on the first call and returns that same instance on every
 * later call. The null check and the build both run inside synchronized(this), so concurrent first
 * calls cannot create two Room instances. The builder gets the application context, so the
 * singleton keeps no Activity alive.
 */
package com.zoho.desk.asap.asap_tickets.localdata

import android.content.Context
import androidx.room.Room
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import java.nio.charset.StandardCharsets

internal object DeskTicketsDatabaseProvider {

    internal fun getDatabase(context: Context) : DeskTicketsDatabase {

       synchronized(this) {
       if (DeskTicketsDatabase.instance == null) {
           // The SQLCipher native library has to be loaded before the open helper factory opens
           // the database file.
           System.loadLibrary("sqlcipher");
           // Opened through SQLCipher with a fixed passphrase
           DeskTicketsDatabase.instance = Room.databaseBuilder(context.applicationContext,
                DeskTicketsDatabase::class.java,
                "ASAPTickets_Encrypted.db")
                .fallbackToDestructiveMigration()
                .addMigrations(DeskTicketsDatabase.migration1To2, DeskTicketsDatabase.migration2To3)
                // The ticket form's binders read the field translations on the main thread.
                .allowMainThreadQueries()
                .openHelperFactory(SupportOpenHelperFactory("DATABASE_PASSPHRASE_PLACEHOLDER".toByteArray(StandardCharsets.UTF_8)))
                .build()
        }
        }
        return DeskTicketsDatabase.instance!!
    }
}
