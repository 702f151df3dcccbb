package com.zoho.platform.fsm.detailpage.notes.usertag.mentions

import android.graphics.Color
import android.os.Parcel
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/**
 * The span that marks a mention in the note text: it carries the mentioned [item] and shows the
 * mention bold in the link colour.
 */
class Mention(val item: MentionItem) : CharacterStyle(), UpdateAppearance {

    constructor(parcel: Parcel) : this(readItem(parcel))

    val displayString: String get() = item.getTextForMode(MentionItem.TextMode.FULL)

    override fun updateDrawState(tp: TextPaint) {
        tp.color = HIGHLIGHT_COLOR
        tp.isFakeBoldText = true
    }

    fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(item, flags)
    }

    companion object {
        private val HIGHLIGHT_COLOR = Color.parseColor("#1A73E8")

        private fun readItem(parcel: Parcel): MentionItem =
            parcel.readParcelable(MentionItem::class.java.classLoader)
                ?: throw IllegalStateException("no mention in parcel")
    }
}
