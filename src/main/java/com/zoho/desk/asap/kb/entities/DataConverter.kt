/*
 * Converts an ASAPUser author and a list of tag strings to and from JSON text, so Room can store
 * each of them in a single column. A null value on either side passes through as null.
 */
package com.zoho.desk.asap.kb.entities

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.response.ASAPUser

class DataConverter {

    var gson = Gson()
    @TypeConverter
    fun fromAuthor(asapUser: ASAPUser?): String? {
        var str : String? = null
        if (asapUser != null){
            str  = gson.toJson(asapUser);
        }
        return str;
    }

    @TypeConverter
    fun toAuthor(optionValuesString: String?): ASAPUser? {
        var properties : ASAPUser? = null
        if (optionValuesString != null) {
            properties = gson.fromJson(optionValuesString, object : TypeToken<ASAPUser>(){}.type);
        }
        return properties;
    }

    @TypeConverter
    fun fromTags(tags: List<String?>?): String? {
        var str: String? = null
        if (tags != null) {
            str = gson.toJson(tags);
        }
        return str;
    }

    @TypeConverter
    fun toTags(optionValuesString: String?): List<String?>? {
        var  list : List<String?>? = null
        if (optionValuesString != null) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a
            // list of strings rather than an untyped list.
            list = gson.fromJson(optionValuesString, object : TypeToken<List<String?>?>(){}.type);
        }
        return list
    }
}
