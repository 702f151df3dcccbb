package app.storage2

/**
 * Both fields default to null, so it can be created empty.
 */
data class SharedStorageConfiguration(

    // Define the location to save the file
    var saveAt: SaveDestination? = null,

    // Define the sub folder name in the directory
    var subFolderName: String? = null
)
