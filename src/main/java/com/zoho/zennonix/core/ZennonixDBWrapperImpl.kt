/*
 * Hands out one Room database for the module, built lazily under a mutex on the IO dispatcher and
 * kept in the companion, so every wrapper shares it. With encryption enabled, an existing plain
 * database file is first exported into an SQLCipher-keyed temp file that replaces it, and Room
 * opens it with the same DbKeyProvider key.
 */
package com.zoho.zennonix.core

import android.content.Context
import androidx.room.Room
import app.core.ZennonixDbProvider
import app.core.DbKeyProvider
import app.core.DbMigrations
import zennonix.debug.DebugLogger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.di.ServiceLocator
import net.zetetic.database.sqlcipher.SQLiteDatabase
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * Wrapper class that handles database encryption lifecycle and provides access to the ZennonixDB instance.
 * Migrates an existing unencrypted DB to an encrypted one if encryption is enabled.
 */
class ZennonixDBWrapperImpl(private val dbKey: DbKeyProvider, private val context: Context) : ZennonixDbProvider {
    /**
     * Guards the null check and build so concurrent first calls through this wrapper create only
     * one database.
     */
    private val mutex = Mutex()
    companion object {
        var dbInstance: ZennonixDB? = null
    }

    override suspend fun getDatabase(): ZennonixDB = withContext(Dispatchers.IO) {
        mutex.withLock {
            if (dbInstance == null) {
                // Runs before Room touches the file, so a keyed Room never meets a plain database.
                encryptDbIfNecessary()

                val serviceLocator = ServiceLocator
                // The file name must match the one encryptDbIfNecessary converts; the migrations
                // chain versions 1 through 10.
                val builder = Room.databaseBuilder(serviceLocator.appContext, ZennonixDB::class.java, "zennonix-core.db")
                    .addMigrations(DbMigrations.MIGRATION_1_2)
                    .addMigrations(DbMigrations.MIGRATION_2_3)
                    .addMigrations(DbMigrations.MIGRATION_3_4)
                    .addMigrations(DbMigrations.MIGRATION_4_5)
                    .addMigrations(DbMigrations.MIGRATION_5_6)
                    .addMigrations(DbMigrations.MIGRATION_6_7)
                    .addMigrations(DbMigrations.MIGRATION_7_8)
                    .addMigrations(DbMigrations.MIGRATION_8_9)
                    .addMigrations(DbMigrations.MIGRATION_9_10)

                if (ZennonixModule.isDbEncryptionEnabled()) {
                    // The ATTACH key string as UTF-8 bytes, so Room can open the exported file.
                    val password = dbKey.getOrCreateKey().toByteArray(charset = Charsets.UTF_8)
                    builder.openHelperFactory(SupportOpenHelperFactory(password))
                }

                dbInstance = builder.build()
            }
            return@withLock dbInstance!!
        }
    }

    /**
     * Encrypts the existing unencrypted database file when encryption is enabled.
     * If encrypting fails, the database file is deleted.
     */
    private suspend fun encryptDbIfNecessary(): Unit = withContext(Dispatchers.IO) {
        if (!ZennonixModule.isDbEncryptionEnabled()) return@withContext

        // The SQLCipher native library must be loaded before its SQLiteDatabase is used.
        System.loadLibrary("sqlcipher")
        var tempDb: File? = null

        try {
            val existingDbFile = context.getDatabasePath("zennonix-core.db")
            if (!existingDbFile.exists()) return@withContext

            val unencryptedDb = try {
                SQLiteDatabase.openDatabase(
                    existingDbFile.absolutePath,
                    null,
                    SQLiteDatabase.OPEN_READWRITE
                )
            } catch (e: Exception) {
                DebugLogger.logWithThrowable("ZennonixDBWrapper", e)
                null
            }

            // An open failure is logged and the file left unchanged.
            if (unencryptedDb == null) return@withContext

            // Short pause after opening before the database is exported
            delay(800)

            tempDb = File.createTempFile("temp", ".db", context.cacheDir)

            val key = dbKey.getOrCreateKey()

            unencryptedDb.execSQL("ATTACH DATABASE '${tempDb.path}' AS encrypted KEY '$key';")
            // Copies the whole schema and data into the attached keyed temp file.
            unencryptedDb.execSQL("SELECT sqlcipher_export('encrypted');")
            unencryptedDb.execSQL("DETACH DATABASE encrypted;")

            val encryptedDb = SQLiteDatabase.openDatabase(tempDb.path, key, null, SQLiteDatabase.OPEN_READWRITE, null)
            // sqlcipher_export does not copy user_version, so a plain file at version 7 stays 7
            // and Room then runs 7_8 through 9_10.
            encryptedDb.version = unencryptedDb.version
            encryptedDb.close()
            unencryptedDb.close()
            existingDbFile.delete()
            tempDb.renameTo(existingDbFile)

        } catch (e: Exception) {
            // Any failure drops the temp file and the database file, so Room creates a new empty
            // database and earlier data is lost.
            DebugLogger.logWithThrowable("ZennonixDBWrapper", e)
            tempDb?.delete()
            try {
                context.getDatabasePath("zennonix-core.db")?.delete()
            } catch (e: Exception) {
                DebugLogger.logWithThrowable("ZennonixDBWrapper", e)
            }
        }
    }
}
