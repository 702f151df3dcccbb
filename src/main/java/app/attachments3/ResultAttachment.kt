/*
 * Holds an attachment, its note and whether it is selected.
 */
package app.attachments3

data class ResultAttachment<out Attachment, Note>(val isSelected: Boolean, val attachment: Attachment, val note: Note)
