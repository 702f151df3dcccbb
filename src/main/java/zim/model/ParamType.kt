package zim.model

enum class ParamType(val description: String) {
    BODY_PARAMS("bodyParams"),
    URL_PARAMS("urlParams"),
    OTP_PARAMS("otpParams"),
    HEADER_PARAMS("headerParams"),
    Unknown("unknown");

    companion object {
        // Falls back to Unknown when no entry carries the given description.
        fun fromDescription(description: String): ParamType {
            // Exact, case-sensitive match, scanning every entry per call; an empty string also
            // yields Unknown.
            for (type in values()) {
                if (type.description == description) {
                    return type
                }
            }
            return Unknown
        }
    }
}
