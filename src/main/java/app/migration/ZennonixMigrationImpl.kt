/*
 * Recovers sign-in data from a legacy SQLite database opened read-only: the current user's email,
 * an id and a tracking state, or the newest device record's udid and id. getSettings then closes
 * and deletes that database. The database is opened once on first access and stays null if that
 * fails, so the lookups then return null. When no current user row exists, getTripleData builds
 * its tracking state from shared preferences instead.
 */
package app.migration

import android.annotation.SuppressLint
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads user and device data from the legacy `crazy_db` SQLite database and deletes it.
 * The database is opened lazily; if it cannot be opened, the lookups return null.
 */
class ZennonixMigrationImpl(private val context: Context) : MicsDataSource {
    /**
     * An exception while opening yields null, and that null is kept for the object's lifetime.
     */
    private val database: SQLiteDatabase? by lazy {
        try {
            SQLiteDatabase.openDatabase(context.getDatabasePath("crazy_db").absolutePath, null, SQLiteDatabase.OPEN_READONLY)
        } catch (e: Exception) { null }
    }

    override suspend fun getSettings() {
        // Reading the property triggers the lazy open, so a file that cannot be opened is left
        // undeleted.
        if (database == null) return
        withContext(Dispatchers.IO) {
            // The handle is closed before the file is deleted.
            database?.close()
            context.deleteDatabase("crazy_db")
        }
    }

    /**
     * Branches are tested in order, so donTrack with shouldCrash false gives -1 whatever anonymous
     * is. For example, (true, true, false) gives 3 and (false, false, true) gives 5.
     */
    fun computeTrackingState(donTrack: Boolean, shouldCrash: Boolean, anonymous: Boolean): Int = when {
        donTrack && !shouldCrash -> -1
        donTrack && anonymous -> 6
        donTrack -> 3
        !shouldCrash && anonymous -> 5
        !shouldCrash -> 2
        anonymous -> 4
        else -> 1
    }

    @SuppressLint("Range")
    override suspend fun getTripleData(): Triple<String?, String?, Int>? = withContext(Dispatchers.IO) {
        if (database == null) return@withContext null
        database?.rawQuery("select * from uinfo where iscurrent = 1 limit 1", null).use {
            if (it?.moveToFirst() == true) {
                val email = it.getString(it.getColumnIndexOrThrow("emailid"))
                val jpnsId = it.getString(it.getColumnIndexOrThrow("jp_id"))
                // A row with an empty or null email or id returns null rather than falling back to
                // preferences.
                if (jpnsId == null || email.isNullOrEmpty() || jpnsId.isEmpty()) return@withContext null
                // toBoolean is true only for "true" in any case; null or other text gives false.
                val anonymous = it.getString(it.getColumnIndexOrThrow("anonymous")).toBoolean()
                return@withContext Triple(email, jpnsId,
                    computeTrackingState(
                        it.getString(it.getColumnIndexOrThrow("donttrack")).toBoolean(),
                        it.getString(it.getColumnIndexOrThrow("should_send_crash")).toBoolean(),
                        anonymous
                    ))
            }
        }
        // The defaults give donTrack false and shouldCrash true, with anonymous fixed true, so the
        // result is 4.
        val prefs = context.getSharedPreferences("JProxyHandsetId", Context.MODE_PRIVATE)
        return@withContext Triple(null, null,
            computeTrackingState(
                !prefs.getBoolean("is_enabled", true),
                prefs.getBoolean("default_send_crash_alone", true), true
            )
        )
    }

    @SuppressLint("Range")
    override suspend fun getPairData(): Pair<String, String>? = withContext(Dispatchers.IO) {
        try {
            if (database == null) return@withContext null
            // Takes the device row with the highest _id.
            database?.rawQuery("select * from dinfo order by _id desc limit 1", null).use {
                if (it?.moveToFirst() == true) {
                    val udid = it.getString(it.getColumnIndexOrThrow("udid"))
                    val jpnsId = it.getString(it.getColumnIndexOrThrow("jp_id"))
                    if (jpnsId == null || udid == null || udid.isEmpty() || jpnsId.isEmpty()) return@withContext null
                    return@withContext Pair(udid, jpnsId)
                }
            }
        } catch (e: Exception) { return@withContext null }
        return@withContext null
    }
}
