/*
 * Holds a service resource's id and name, which Gson fills from the keys id and Name.
 */
package app.appointment2

import com.google.gson.annotations.SerializedName

data class ServiceResource(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("Name")
    var name: String? = null
) {

    override fun toString(): String {
        return "ServiceResource(id=$id, name=$name)"
    }

}
