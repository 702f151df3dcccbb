package app.solnozo

import com.google.gson.annotations.SerializedName as c_2

/**
 * With all properties defaulted, Kotlin also generates a no-argument constructor; unset fields
 * remain null.
 */
data class RecordTemplate(
    @field:c_2("id")
    var id: String? = null,
    @field:c_2("Name")
    var name: String? = null,
    @field:c_2("Description")
    var description: String? = null
)
