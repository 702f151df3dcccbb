/*
 * Declares the Room database at schema version 1, which holds only the ZDPWidgetEntity table, and
 * exposes its widget DAO.
 */
package com.zoho.desk.asap.localdata;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.entities.ZDPWidgetEntity;

@Database(entities = {ZDPWidgetEntity.class}, version = 1)
public abstract class ZDPHomeDatabase
        extends RoomDatabase {
    public static ZDPHomeDatabase instance;

    public abstract ZDPWidgetDAO getWidgetDao();
}
