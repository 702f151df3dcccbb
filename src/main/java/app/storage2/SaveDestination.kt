package app.storage2

/** The shared folder a file is saved in (SharedStorageConfiguration.saveAt). */
enum class SaveDestination { DOWNLOADS, DOCUMENTS, PICTURES }
