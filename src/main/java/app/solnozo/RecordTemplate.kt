/*
 * Holds a template's id, name and description, which Gson fills from the keys id, Name and
 * Description.
 */
package app.solnozo

import com.google.gson.annotations.SerializedName

data class RecordTemplate(
    @field:SerializedName("id")
    var id: String? = null,
    @field:SerializedName("Name")
    var name: String? = null,
    @field:SerializedName("Description")
    var description: String? = null
)
