package im.model

/**
 * Represents consolidated error/warning information from the IM subsystem.
 *
 * This class is used to surface errors and warnings to the UI layer in a consistent way.
 * It is built from the data-layer `ErrorInfo` in a simplified, UI-friendly format.
 *
 * @property type       Standardized categorization of the error or warning.
 *                      Derived from internal [ErrorType] (e.g., UNSUPPORTED_OPERATION,
 *                      UNKNOWN_ERROR, NOT_FOUND).
 *
 * @property message    Human-readable description of the issue suitable for logging
 *                      or displaying in UI surfaces.
 *
 * @property source     Integer code of the sync target where the operation originated
 *                      (0 = REMOTE, 1 = LOCAL, 4 = any other target).
 *
 */
class IMError(
    val type: ErrorType,
    val message: String,
    val source: Int,
) {
    /**
     * Enumeration representing categories of IM errors.
     *
     * This mapping allows the UI layer to interpret errors consistently,
     * without depending on the internal data or repository layer types.
     */
    enum class ErrorType {
        /**
         * Returned when the IM or backend does not support a particular operation.
         */
        UNSUPPORTED_OPERATION,

        /**
         * Generic unmapped error originating from backend or data layer.
         */
        UNKNOWN_ERROR,

        /**
         * A required ID or resource could not be found.
         */
        NOT_FOUND,
    }

    /**
     * IMError is a plain class, not a data class, so without this override it would print only its
     * class name and hash. Equality and hashing stay identity-based, so two instances with the
     * same type, message and source are not equal. The format mirrors a data class's output.
     */
    override fun toString() = "IMError(type=$type, message=$message, source=$source)"
}
