package app.appointment2

import com.google.gson.annotations.SerializedName as c_2

data class Appointment2(
    @c_2("id")
    var id: String? = null,
    @c_2("Name")
    var name: String? = null
) {

    /**
     * Prints the label Appointment, not Appointment2, in logs and inside Trip output.
     */
    override fun toString(): String {
        return "Appointment(id=$id, name=$name)"
    }

}
