package im.model

/**
 * Represents client-side errors in the IM SDK system.
 *
 * Contains error information for client-side failures, providing both a numeric
 * error code and a human-readable error message.
 */
data class IMClientError(
    val errorCode: Int = 0,
    val errorMessage: String = ""
)
