/*
 * Room database at schema version 1 holding only ASAPProfileEntity rows, reached through
 * ProfileDetailsDao, with a static instance slot.
 */
package com.zoho.desk.asap.api.localdata;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {ASAPProfileEntity.class}, version = 1)
public abstract class ASAPCoreDatabase extends RoomDatabase {

    public abstract ProfileDetailsDao getProfileDetailsDao();

    public static ASAPCoreDatabase instance;

}
