package app.api2

/**
 * The base Exception gets no message or cause; read the fields below.
 */
class ApiException(
    code: Int,
    exceptionMessage: String,
    underlyingCause: Exception?
) : Exception() {
    // Getter for code
    val errorCode: Int = code

    // Getter for exceptionMessage
    val errorMessage: String = exceptionMessage

    val underlyingCause: Exception? = underlyingCause
}
