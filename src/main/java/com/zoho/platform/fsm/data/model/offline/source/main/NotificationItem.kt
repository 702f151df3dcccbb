/*
 * Models one notification read from JSON, plus a viewType that is set in code rather than read
 * from a key. The generated data-class members ignore viewType because it sits outside the
 * constructor. Equals and hashCode are therefore written by hand to include it, but copy still
 * resets it to DEFAULT.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName

data class NotificationItem(
    @SerializedName("Status")
    val status: Status,
    @SerializedName("Group")
    val group: String?,
    @SerializedName("Created_On")
    val createdOn: String,
    @SerializedName("Content")
    val content: String,
    @SerializedName("Onclick_Conf")
    val onclickConf: OnclickConf?,
    @SerializedName("Title")
    val title: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("Sent_By")
    val sentBy: String
) {
    // Falls back to DEFAULT when the field was never set
    var viewType: ViewType = ViewType.DEFAULT
        get() = field ?: ViewType.DEFAULT

    /**
     * Items are equal only when all eight constructor values and viewType match, so one
     * notification held in two view types counts as two items.
     */
    override fun equals(other: Any?): Boolean {
        if (other is NotificationItem) {
            if (id == other.id && sentBy == other.sentBy && title == other.title &&
                onclickConf == other.onclickConf && content == other.content &&
                createdOn == other.createdOn && group == other.group && status == other.status &&
                viewType == other.viewType
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Folds the same nine values with multiplier 31, and null fields add 0, so equal items always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = status.hashCode()
        result = result * 31 + (group?.hashCode() ?: 0)
        result = result * 31 + createdOn.hashCode()
        result = result * 31 + content.hashCode()
        result = result * 31 + (onclickConf?.hashCode() ?: 0)
        result = result * 31 + title.hashCode()
        result = result * 31 + id.hashCode()
        result = result * 31 + sentBy.hashCode()
        result = result * 31 + viewType.hashCode()
        return result
    }
}
