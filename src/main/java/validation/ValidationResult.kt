/*
 * Sealed set of validation outcomes; because it is sealed, an exhaustive when over
 * ValidationResult needs no else branch.
 */
package validation

sealed class
ValidationResult {
    // Only this success case carries a page count, and both flags default to false.
    data class Valid(
        val pageCount: Int,
        val hasMetadata: Boolean = false,
        val hasBookmarks: Boolean = false
    ) : ValidationResult()

    data class Invalid(
        val reason: InvalidReason,
        val errorMessage: String = ""
    ) : ValidationResult()

    data class PasswordProtected(
        val securityLevel: SecurityLevel = SecurityLevel.UNKNOWN
    ) : ValidationResult()

    // errorCode is -1 when no code is given.
    data class Corrupted(
        val reason: CorruptionReason,
        val errorCode: Int = -1,
        val errorMessage: String = ""
    ) : ValidationResult()

    data class Error(
        val exception: Throwable,
        val errorMessage: String = "Unknown error occurred during validation"
    ) : ValidationResult()
}
