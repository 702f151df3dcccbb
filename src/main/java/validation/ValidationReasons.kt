package validation

/** Why a document is not a valid PDF (ValidationResult.Invalid). */
enum class InvalidReason

/** How a password-protected document is secured (ValidationResult.PasswordProtected). */
enum class SecurityLevel {
    UNKNOWN,
}

/** Why a document could not be read (ValidationResult.Corrupted). */
enum class CorruptionReason
