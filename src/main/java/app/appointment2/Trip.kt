package app.appointment2

import com.google.gson.annotations.SerializedName as c_2

data class Trip(
    @c_2("Appointment")
    var appointment: Appointment? = null,
    @c_2("End_Time")
    var endTime: Any? = null,
    @c_2("id")
    var id: String? = null,
    @c_2("Name")
    var name: String? = null,
    @c_2("Service_Resource")
    var serviceResource: ServiceResource? = null,
    @c_2("Start_Time")
    var startTime: String? = null
) {

    override fun toString(): String {
        return "Trip(appointment=$appointment, endTime=$endTime, id=$id, name=$name, serviceResource=$serviceResource, startTime=$startTime)"
    }

}
