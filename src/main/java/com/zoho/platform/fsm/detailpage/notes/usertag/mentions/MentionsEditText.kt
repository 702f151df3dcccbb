package com.zoho.platform.fsm.detailpage.notes.usertag.mentions

import android.content.Context
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import mentions.MentionTokenizer
import mentions.QueryToken
import mentions.SuggestionProvider
import mentions.TokenSource
import suggestions.SuggestionsVisibilityManager

/**
 * The note text field with mentions: while the text before the cursor is a mention token ("@an"),
 * it asks [queryTokenReceiver] for suggestions; a chosen [MentionItem] replaces the token and is
 * kept as a [Mention] span.
 */
class MentionsEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), TokenSource {

    private val tokenizer = MentionTokenizer()
    var queryTokenReceiver: SuggestionProvider? = null
    var suggestionsVisibilityManager: SuggestionsVisibilityManager? = null
    private var inserting = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (!inserting) onTokenChanged()
            }
        })
    }

    private fun onTokenChanged() {
        val token = getQueryTokenIfValid()
        if (token != null && queryTokenReceiver != null) {
            queryTokenReceiver?.getSuggestions(token)
        } else {
            suggestionsVisibilityManager?.displaySuggestions(false)
        }
    }

    private fun tokenBounds(): IntArray? {
        val text = text ?: return null
        val cursor = selectionStart
        if (cursor < 0 || cursor != selectionEnd) return null
        val start = tokenizer.findTokenStart(text, cursor)
        val end = tokenizer.findTokenEnd(text, cursor)
        if (start < 0 || start >= end || end > text.length) return null
        return intArrayOf(start, end)
    }

    override fun getCurrentTokenString(): String {
        val bounds = tokenBounds() ?: return ""
        return text.toString().substring(bounds[0], bounds[1])
    }

    override fun getQueryTokenIfValid(): QueryToken? {
        val text = text ?: return null
        val bounds = tokenBounds() ?: return null
        if (!tokenizer.isValidToken(text, bounds[0], bounds[1])) return null
        val token = text.subSequence(bounds[0], bounds[1]).toString()
        val first = token.firstOrNull() ?: return null
        return if (tokenizer.isExplicitChar(first)) QueryToken(token, first) else QueryToken(token)
    }

    /** Replaces the token at the cursor with [item]'s text, marked as a mention, and a space. */
    fun insertMention(item: MentionItem) {
        val editable = text ?: return
        val bounds = tokenBounds() ?: intArrayOf(selectionStart, selectionStart)
        val shown = item.getTextForMode(MentionItem.TextMode.FULL)
        inserting = true
        editable.replace(bounds[0], bounds[1], "$shown ")
        editable.setSpan(Mention(item), bounds[0], bounds[0] + shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSelection(bounds[0] + shown.length + 1)
        inserting = false
        suggestionsVisibilityManager?.displaySuggestions(false)
    }

    /** Marks [start, end) of [editable] (this field's text when null) as a mention of [item]. */
    fun addMention(item: MentionItem, start: Int, end: Int, editable: Editable?) {
        val target = editable ?: text ?: return
        if (start < 0 || end > target.length || start >= end) return
        target.setSpan(Mention(item), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun getMentionSpans(): List<Mention> {
        val editable = text ?: return emptyList()
        return editable.getSpans(0, editable.length, Mention::class.java)
            .sortedBy { editable.getSpanStart(it) }
    }
}
