/*
 * Gson base holding an id and a name read from "Name" or "name".
 */
package com.zoho.platform.fsm.data.model.offline.source.sub

import com.google.gson.annotations.SerializedName

open class RalriLorSf {
    @SerializedName("id")
    open lateinit var id: String

    @SerializedName("Name", alternate = ["name"])
    open var name: String? = null
}
