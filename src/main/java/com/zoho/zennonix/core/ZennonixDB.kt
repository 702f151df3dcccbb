/*
 * Declares the Room database for the six listed entities at schema version 10, with one abstract
 * accessor per DAO. ZennonixDB_Impl supplies the table SQL and the accessors.
 */
package com.zoho.zennonix.core

import androidx.room.Database
import androidx.room.RoomDatabase
import anr.stats.AnrStats
import anr.stats.AnrStatsDao
import anr.stats.CrashStats
import anr.stats.CrashStatsDao
import anr.stats.NonFatalEntity
import anr.stats.NonFatalStatsDao
import app.feedback.data.AttachmentDao
import app.feedback.data.AttachmentEntity
import app.feedback.data.FeedbackDao
import app.feedback.data.FeedbackEntity
import app.zennonix.db.UserDao
import app.zennonix.db.ZennonixUserInfo

/** The analytics database (zennonix-core.db, schema version 10; DbMigrations leads up to it). */
@Database(
    entities = [ZennonixUserInfo::class, CrashStats::class, NonFatalEntity::class, AnrStats::class,
        FeedbackEntity::class, AttachmentEntity::class],
    version = 10
)
abstract class ZennonixDB : RoomDatabase() {
    /**
     * Each accessor returns one instance per database object, created on first call and reused
     * after that.
     */
    abstract fun userDao(): UserDao
    abstract fun crashStatsDao(): CrashStatsDao
    abstract fun nonFatalStatsDao(): NonFatalStatsDao
    abstract fun anrStatsDao(): AnrStatsDao
    abstract fun feedbackDao(): FeedbackDao
    abstract fun attachmentDao(): AttachmentDao
}
