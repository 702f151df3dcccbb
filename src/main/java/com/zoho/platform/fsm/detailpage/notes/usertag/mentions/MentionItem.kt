package com.zoho.platform.fsm.detailpage.notes.usertag.mentions

import android.os.Parcelable

/** Something that can be mentioned in a note: a user, with the text its mention shows. */
interface MentionItem : Parcelable {

    /** How a mention reacts to backspace: removed whole, or name by name, or char by char. */
    enum class DeleteMode { FULL_DELETE, PARTIAL_NAME_DELETE, PARTIAL_DELETE }

    /** Which text a mention shows. */
    enum class TextMode { FULL, PARTIAL, NONE }

    fun getMentionId(): String?

    fun getMentionZuid(): String?

    fun getMentionName(): String

    fun getMentionEmail(): String?

    fun getMentionPhoto(): String?

    fun getFullText(): String

    fun getDeleteMode(): DeleteMode

    fun getTextForMode(textMode: TextMode): String
}
