/*
 * Status code and type, mapped by Gson to the JSON keys status and type.
 */
package app.model

import com.google.gson.annotations.SerializedName

internal data class PushStatusUpdate(@SerializedName("status") val status: Int, @SerializedName("type") val type: String)
