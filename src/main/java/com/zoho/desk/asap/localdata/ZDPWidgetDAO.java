/*
 * Room DAO over ASAPWidgets: one query clears the table, and the other reads every row.
 */
package com.zoho.desk.asap.localdata;

import androidx.room.Dao;
import androidx.room.Query;

import com.zoho.desk.asap.entities.ZDPWidgetEntity;

import java.util.ArrayList;

/** The home screen's saved widgets. */
@Dao
public interface ZDPWidgetDAO {

    @Query("DELETE FROM ASAPWidgets")
    void deleteAll();

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite returns them.
     */
    @Query("SELECT * from ASAPWidgets")
    ArrayList<ZDPWidgetEntity> getAllWidgets();
}
