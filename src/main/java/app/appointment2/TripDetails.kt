package app.appointment2

import com.google.gson.annotations.SerializedName

data class TripDetails(
    @SerializedName("Trips")
    var trips: List<Trip>? = null
) {

    /**
     * Prints the label Details; each trip prints through Trip.toString, or null when absent.
     */
    override fun toString(): String {
        return "Details(trips=$trips)"
    }
}
