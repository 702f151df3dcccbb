/*
 * Maps one trip record from JSON through Gson, nesting an Appointment and a ServiceResource under
 * their capitalised keys.
 */
package app.appointment2

import com.google.gson.annotations.SerializedName

data class Trip(
    @SerializedName("Appointment")
    var appointment: Appointment? = null,
    @SerializedName("End_Time")
    var endTime: Any? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("Name")
    var name: String? = null,
    @SerializedName("Service_Resource")
    var serviceResource: ServiceResource? = null,
    @SerializedName("Start_Time")
    var startTime: String? = null
) {

    override fun toString(): String {
        return "Trip(appointment=$appointment, endTime=$endTime, id=$id, name=$name, serviceResource=$serviceResource, startTime=$startTime)"
    }

}
