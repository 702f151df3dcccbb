package com.zoho.desk.asap.localdata;

import androidx.room.o_2;
import androidx.room.x1_2;

import com.zoho.desk.asap.entities.ZDPWidgetEntity;

/**
 * Version 1 must match the version ZDPHomeDatabaseCallback passes to its super constructor.
 */
@o_2(entities = {ZDPWidgetEntity.class}, version = 1)
public abstract class ZDPHomeDatabase
        extends x1_2 {
    // Shared handle; this class never assigns it.
    public static ZDPHomeDatabase instance;

    public abstract ZDPWidgetDAO getWidgetDao();
}
