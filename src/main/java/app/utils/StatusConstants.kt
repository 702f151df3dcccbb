package app.utils

/** Status values of records, as the server names them (their English pick list values). */
object StatusConstants {
    /** The status of a job sheet. */
    enum class ServiceStatus(private val apiValue: String) {
        DRAFT("Draft"),
        COMPLETED("Completed");

        fun value(): String = apiValue
    }
}
