/*
 * Holds Room Migration objects that step the schema from version 1 to version 10, one version per
 * object, so an upgrade from version 3 runs 3→4 through 9→10 in order. Most steps only add
 * columns, and each added NOT NULL column carries a DEFAULT that fills existing rows. Steps that
 * change keys or constraints rebuild a table instead: rename it to a temp_ name, create the new
 * table under the old name, copy rows across, then drop the temp table. The CREATE statements must
 * match the schema Room expects for the target version, or opening the database fails after the
 * migration.
 */
package app.core

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.Migration

object DbMigrations {
    /**
     * SQLite accepts a new NOT NULL column only with a non-null DEFAULT, so existing users get
     * fromOldSDK = 0.
     */
    val MIGRATION_1_2 = object : Migration(1, 2){
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE ZennonixUserInfo ADD COLUMN fromOldSDK INTEGER NOT NULL DEFAULT 0")
        }

    }

    /**
     * Existing engagement, crash and non-fatal rows all read sessionStartTime = 0 after this step.
     */
    val MIGRATION_2_3 = object : Migration(2, 3){
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE EngagementStats ADD COLUMN sessionStartTime INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE CrashStats ADD COLUMN sessionStartTime INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE NonFatalStats ADD COLUMN sessionStartTime INTEGER NOT NULL DEFAULT 0")
        }

    }

    /**
     * Existing users get empty text in both org columns, and 6→7 later makes the (userId, orgId)
     * pair unique.
     */
    val MIGRATION_3_4 = object : Migration(3, 4){
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE ZennonixUserInfo ADD COLUMN orgId TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE ZennonixUserInfo ADD COLUMN zennonixOrgId TEXT NOT NULL DEFAULT ''")
        }

    }

    /**
     * Existing crash rows read isJsCrash = 0 and existing non-fatal rows read isJsException = 0.
     */
    val MIGRATION_4_5 = object : Migration(4, 5){
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE CrashStats ADD COLUMN isJsCrash INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE NonFatalStats ADD COLUMN isJsException INTEGER NOT NULL DEFAULT 0")
        }

    }

    /**
     * Rebuilds CrashStats and NonFatalStats, then adds an empty ANRStats table. The copies name
     * their columns, so each rebuilt table ends with exactly the columns in its CREATE statement.
     */
    val MIGRATION_5_6 = object : Migration(5, 6){
        override fun migrate(database: SupportSQLiteDatabase) {
            // crash table
            database.execSQL("ALTER TABLE CrashStats RENAME TO temp_CrashStats")
            // Both renames run before either CREATE, because the new tables reuse the original
            // names.
            database.execSQL("ALTER TABLE NonFatalStats RENAME TO temp_NonFatalStats")
            database.execSQL("CREATE TABLE IF NOT EXISTS `CrashStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crashJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL)")
            database.execSQL("CREATE TABLE IF NOT EXISTS `NonFatalStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nonFatalJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL)")
            // rowId is copied explicitly, so every copied row keeps its id and AUTOINCREMENT
            // continues above the highest copied id.
            database.execSQL("INSERT INTO `CrashStats` (`deviceRowId`, `userRowId`, `rowId`, `crashJson`, `syncFailedCounter`, `sessionStartTime`) SELECT `deviceRowId`, `userRowId`, `rowId`, `crashJson`, `syncFailedCounter`, `sessionStartTime` FROM temp_CrashStats")
            database.execSQL("INSERT INTO `NonFatalStats`(`deviceRowId`,`userRowId`,`sessionId`,`rowId`, `nonFatalJson`, `syncFailedCounter`, `sessionStartTime`) SELECT `deviceRowId`,`userRowId`,`sessionId`, `rowId`, `nonFatalJson`, `syncFailedCounter`,`sessionStartTime` FROM temp_NonFatalStats")
            // The temp tables are dropped only after both copies have run, so the old rows stay
            // readable until the new tables hold them.
            database.execSQL("DROP TABLE temp_CrashStats")
            database.execSQL("DROP TABLE temp_NonFatalStats")

            // anr table
            database.execSQL("CREATE TABLE IF NOT EXISTS `ANRStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `anrJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL)")
        }

    }

    /**
     * Rebuilds ZennonixUserInfo with isCustomerTracked and a unique (userId, orgId) index. The
     * index is created before the copy so INSERT OR IGNORE can skip duplicate pairs. For example,
     * three old rows sharing one pair leave a single row. Every copied row gets isCustomerTracked
     * = 1.
     */
    val MIGRATION_6_7 = object : Migration(6, 7){
        // PNStats starts with no rows. Because rowId is copied, each user row that survives the
        // duplicate check keeps its id, while the skipped duplicates are gone once the temp table
        // is dropped.
        override fun migrate(database: SupportSQLiteDatabase) {
            // 1. NEW TABLE
            database.execSQL("CREATE TABLE IF NOT EXISTS `PNStats` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceRowId` INTEGER NOT NULL, `isAnon` INTEGER NOT NULL, `status` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `notificationId` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)")

            // 2. REBUILD ZENNONIX USER INFO TABLE
            database.execSQL("ALTER TABLE ZennonixUserInfo RENAME TO temp_ZennonixUserInfo")

            // Create the new table with the isCustomerTracked column
            database.execSQL("CREATE TABLE IF NOT EXISTS `ZennonixUserInfo` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `appVersionId` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL, `zennonixUserId` TEXT NOT NULL, `orgId` TEXT NOT NULL, `zennonixOrgId` TEXT NOT NULL, `fromOldSDK` INTEGER NOT NULL, `isCustomerTracked` INTEGER NOT NULL)")

            // 3. CREATE THE UNIQUE INDEX
            database.execSQL("CREATE UNIQUE INDEX index_ZennonixUserInfo_userId_orgId ON `ZennonixUserInfo` (`userId`, `orgId`)")

            // 4. COPY ONLY UNIQUE PAIRS
            // We use 'INSERT OR IGNORE' so if a duplicate userId + orgId is found,
            // only the first one is kept and others are skipped without crashing.
            database.execSQL("INSERT OR IGNORE INTO `ZennonixUserInfo` (`rowId`, `userId`, `appVersionId`, `isCurrent`, `zennonixUserId`, `orgId`, `zennonixOrgId`, `fromOldSDK`, `isCustomerTracked`) SELECT `rowId`, `userId`, `appVersionId`, `isCurrent`, `zennonixUserId`, `orgId`, `zennonixOrgId`, `fromOldSDK`, 1 FROM temp_ZennonixUserInfo")

            // 5. CLEANUP
            database.execSQL("DROP TABLE temp_ZennonixUserInfo")
        }

    }

    /**
     * userProperties is nullable and has no DEFAULT, so every existing user row holds NULL.
     */
    val MIGRATION_7_8 = object : Migration(7, 8){
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE ZennonixUserInfo ADD COLUMN userProperties TEXT")
        }

    }

    /**
     * Adds the same three retry columns to each of the four stats tables, and every existing row
     * starts with retryCount 0 and both timestamps 0.
     */
    val MIGRATION_8_9 = object : Migration(8, 9){
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE EngagementStats ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE EngagementStats ADD COLUMN firstAttemptTimestamp INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE EngagementStats ADD COLUMN lastAttemptTimestamp INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE ANRStats ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE ANRStats ADD COLUMN firstAttemptTimestamp INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE ANRStats ADD COLUMN lastAttemptTimestamp INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE CrashStats ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE CrashStats ADD COLUMN firstAttemptTimestamp INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE CrashStats ADD COLUMN lastAttemptTimestamp INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE NonFatalStats ADD COLUMN retryCount INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE NonFatalStats ADD COLUMN firstAttemptTimestamp INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE NonFatalStats ADD COLUMN lastAttemptTimestamp INTEGER NOT NULL DEFAULT 0")
        }

    }

    /**
     * The index is dropped first because renaming keeps it attached to temp_ZennonixUserInfo under
     * the same name, and the later CREATE UNIQUE INDEX has no IF NOT EXISTS. The copy keeps each
     * row's isCustomerTracked.
     */
    val MIGRATION_9_10 = object : Migration(9, 10){
        // The rebuilt table lists the same ten columns that the copy reads, userProperties
        // included, so no data added by 7→8 is lost.
        override fun migrate(database: SupportSQLiteDatabase) {

            // 1. Drop the old index
            database.execSQL("DROP INDEX IF EXISTS index_ZennonixUserInfo_userId_orgId")

            // 2. Now rename the table
            database.execSQL("ALTER TABLE ZennonixUserInfo RENAME TO temp_ZennonixUserInfo")

            // 3. Create the new table with the column included
            database.execSQL("CREATE TABLE IF NOT EXISTS `ZennonixUserInfo` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `appVersionId` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL, `zennonixUserId` TEXT NOT NULL, `orgId` TEXT NOT NULL, `zennonixOrgId` TEXT NOT NULL, `fromOldSDK` INTEGER NOT NULL, `isCustomerTracked` INTEGER NOT NULL, `userProperties` TEXT)")

            // 4. Create the unique index on the new table
            database.execSQL("CREATE UNIQUE INDEX index_ZennonixUserInfo_userId_orgId ON `ZennonixUserInfo` (`userId`, `orgId`)")

            // 5. Copy data from temp to new
            database.execSQL("INSERT OR IGNORE INTO `ZennonixUserInfo` (`rowId`, `userId`, `appVersionId`, `isCurrent`, `zennonixUserId`, `orgId`, `zennonixOrgId`, `fromOldSDK`, `isCustomerTracked`, `userProperties`) SELECT `rowId`, `userId`, `appVersionId`, `isCurrent`, `zennonixUserId`, `orgId`, `zennonixOrgId`, `fromOldSDK`, `isCustomerTracked`, `userProperties` FROM temp_ZennonixUserInfo")

            // 6. Drop the temp table
            database.execSQL("DROP TABLE temp_ZennonixUserInfo")
        }
    }
}
