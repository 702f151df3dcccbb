package com.zoho.desk.asap.asap_community.localdata

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.response.ASAPUser

/**
 * Room converters of the community tables: users (a topic's creator and last commenter) and
 * string lists (a category's permissions) are stored as JSON text; null stays a NULL column.
 */
object StringListConverter {
    private val gson = Gson()

    @TypeConverter
    @JvmStatic
    fun serialize(user: ASAPUser?): String? = user?.let { gson.toJson(it) }

    @TypeConverter
    @JvmStatic
    fun deserialize(json: String?): ASAPUser? = json?.let { gson.fromJson(it, ASAPUser::class.java) }

    @TypeConverter
    @JvmStatic
    fun toStringList(json: String?): List<String>? =
        json?.let { gson.fromJson(it, object : TypeToken<List<String>>() {}.type) }
}
