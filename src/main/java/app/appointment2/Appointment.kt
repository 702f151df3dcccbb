package app.appointment2

import com.google.gson.annotations.SerializedName as c_2

data class Appointment(
    @c_2("id")
    var id: String? = null,
    @c_2("Name")
    var name: String? = null
) {

    override fun toString(): String {
        return "Appointment(id=$id, name=$name)"
    }

}
