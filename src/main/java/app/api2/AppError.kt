/*
 * Holds an integer error code with an optional detail text. ErrorCodes groups the code constants
 * (none 0, network 1, server 2, unknown -1) and a getter for each.
 */
package app.api2

data class AppError(
    private val code: Int,
    private val message: String? = null
) {
    fun getErrorCode(): Int = code
    fun getDetail(): String? = message

    interface ErrorCodes {
        // Singleton-like behavior
        companion object {
            const val NONE_CODE: Int = 0
            const val NETWORK_CODE: Int = 1
            const val SERVER_CODE: Int = 2
            const val UNKNOWN_CODE: Int = -1

            fun getNoneCode(): Int = NONE_CODE
            fun getNetworkCode(): Int = NETWORK_CODE
            fun getServerCode(): Int = SERVER_CODE
            fun getUnknownCode(): Int = UNKNOWN_CODE
        }
    }
}
