package app.storage2

/**
 * Mutable with a null default, so it can be created empty and filled later.
 */
data class AppSpecificStorageConfiguration(
    // Define the sub folder name in the directory
    var subFolderName: String? = null
)
