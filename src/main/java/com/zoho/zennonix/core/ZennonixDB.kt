package com.zoho.zennonix.core

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import anr.stats.AnrStats
import anr.stats.AnrStatsDao
import anr.stats.CrashStats
import anr.stats.CrashStatsDao
import anr.stats.NonFatalEntity
import anr.stats.NonFatalStatsDao
import app.core.StringListConverter
import app.feedback.data.AttachmentDao
import app.feedback.data.AttachmentEntity
import app.feedback.data.FeedbackDao
import app.feedback.data.FeedbackEntity
import app.zennonix.db.UserDao
import app.zennonix.db.ZennonixUserInfo
import auth2.JwtInfo
import auth2.JwtInfoDao
import devicesync.DeviceInfo
import devicesync.DeviceInfoDao

/**
 * The analytics SDK's database (zennonix-core.db, schema version 10; ZennonixDBWrapperImpl builds
 * it with DbMigrations' steps).
 */
@Database(
    entities = [ZennonixUserInfo::class, DeviceInfo::class, JwtInfo::class, CrashStats::class, NonFatalEntity::class,
        AnrStats::class, FeedbackEntity::class, AttachmentEntity::class],
    version = 10
)
@TypeConverters(StringListConverter::class)
abstract class ZennonixDB : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun deviceInfoDao(): DeviceInfoDao
    abstract fun jwtInfoDao(): JwtInfoDao
    abstract fun crashStatsDao(): CrashStatsDao
    abstract fun nonFatalStatsDao(): NonFatalStatsDao
    abstract fun anrStatsDao(): AnrStatsDao
    abstract fun feedbackDao(): FeedbackDao
    abstract fun attachmentDao(): AttachmentDao
}
