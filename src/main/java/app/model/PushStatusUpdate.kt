package app.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * status is numeric while type is free text; neither is checked here.
 */
internal data class PushStatusUpdate(@c_2("status") val status: Int, @c_2("type") val type: String)
