/*
 * Room converters that store a string list as one comma-joined string and split it back, with an
 * empty list and an empty string mapping to each other.
 */
package app.core

import androidx.room.TypeConverter

class StringListConverter {
    @TypeConverter
    fun joinList(list: ArrayList<String>) : String{
        var builder = ""
        list.forEachIndexed { index, item ->
            var itemText = item
            // A comma goes after every item except the last, so ["a", "b"] becomes "a,b".
            if(list.lastIndex != index)
                itemText += ","
            builder += itemText
        }
        return builder
    }

    @TypeConverter
    fun splitList( commaString:String) : ArrayList<String>{
        val list = ArrayList<String>()
        if(commaString.isNotEmpty()){
            // Items that contain commas do not round-trip: ["a,b"] is stored as "a,b" and read
            // back as ["a", "b"].
            commaString.split(",").forEach {
                list.add(it)
            }
        }
        return list
    }
}
