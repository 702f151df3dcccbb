package utils

/**
 * The files picked for a new attachment that are not saved yet (path -> name); the appointment
 * screen empties it when the attachment form is left.
 */
object AttachmentCache {

    @JvmField
    val pendingAttachments = LinkedHashMap<String, String>()

    @JvmStatic
    fun clear(files: MutableMap<String, String>?) {
        files?.clear()
    }
}
