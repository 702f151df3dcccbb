/*
 * Room converters that store a LocationLog list as one JSON text column through Gson and rebuild
 * it on read; a null value stays null both ways.
 */
package com.zoho.platform.fsm.data.model.offline.source.type_convertors

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.platform.fsm.data.model.offline.source.sub.LocationLog

/**
 * Custom type convertor
 */
class DataConverter {

    /**
     * String to LocationLog list converter
     */
    @TypeConverter
    fun jsonStringToLocationLogList(json: String?): List<LocationLog>? =
        json?.let {
            // The TypeToken subclass keeps the List<LocationLog> element type, which Gson needs in
            // order to build LocationLog items.
            Gson().fromJson(it, object : TypeToken<List<LocationLog>>() {}.type)
        }

    /**
     * Reverse LocationLog list convertor to string
     */
    @TypeConverter
    fun locationLogListToJsonString(list: List<LocationLog>?): String? =
        list?.let {
            Gson().toJson(it, object : TypeToken<List<LocationLog>>() {}.type)
        }
}
