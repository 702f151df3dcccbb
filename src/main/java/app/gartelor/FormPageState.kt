package app.gartelor

/**
 * What the job sheet list shows: its columns, and whether they are loading, failed, or may not
 * be read.
 */
data class FormPageState(
    val configuration: GarteLorListFieldConfiguration,
    val isLoading: Boolean = false,
    val hasError: Boolean = false,
    val noPermission: Boolean = false,
)
