package app.solnozo

/** Why a record template could not be applied. */
enum class TemplateError {
    NO_RECORD_DATA,
    COMMON_ERROR
}
