/*
 * Declares the Room database at schema version 4 over the token and user tables, with one DAO for
 * each.
 */
package com.zoho.accounts.externalportal.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {TokenTable.class, User.class}, version = 4)
public abstract class AppDatabase extends RoomDatabase {
        public abstract TokenDao getTokenDao();
        public abstract UserDao getUserDao();
}
