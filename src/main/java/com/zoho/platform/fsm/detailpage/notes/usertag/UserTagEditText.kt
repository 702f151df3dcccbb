package com.zoho.platform.fsm.detailpage.notes.usertag

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding2.UserTagEditorViewBinding
import com.zoho.platform.fsm.detailpage.notes.usertag.mentions.Mention
import com.zoho.platform.fsm.detailpage.notes.usertag.mentions.MentionItem
import com.zoho.platform.fsm.detailpage.notes.usertag.mentions.MentionsEditText
import mentions.SuggestionProvider
import suggestions.SuggestionsVisibilityManager

/**
 * The note's content editor: a [MentionsEditText] with the calls the note screen makes on it.
 * The suggestion list itself lives in the screen; [toggleSuggestions] keeps whether it shows.
 */
class UserTagEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Told when the suggestion list is shown or hidden. */
    interface SuggestionsListener {
        fun onShown()
        fun onHidden()
    }

    private val binding = UserTagEditorViewBinding.inflate(LayoutInflater.from(context), this)
    var suggestionsListener: SuggestionsListener? = null
    var isDisplayingSuggestions = false
        private set

    fun getEdittext(): MentionsEditText = binding.textEditor

    fun getText(): Editable? = binding.textEditor.text

    fun setText(text: CharSequence?) = binding.textEditor.setText(text)

    fun addTextWatcher(watcher: TextWatcher) = binding.textEditor.addTextChangedListener(watcher)

    fun setQueryTokenReceiver(receiver: SuggestionProvider?) {
        binding.textEditor.queryTokenReceiver = receiver
    }

    fun setSuggestionsVisibilityManager(manager: SuggestionsVisibilityManager?) {
        binding.textEditor.suggestionsVisibilityManager = manager
    }

    fun insertMention(item: MentionItem) = binding.textEditor.insertMention(item)

    fun addMention(item: MentionItem, start: Int, end: Int, editable: Editable?) =
        binding.textEditor.addMention(item, start, end, editable)

    fun getMentionSpans(): List<Mention> = binding.textEditor.getMentionSpans()

    fun toggleSuggestions(display: Boolean) {
        isDisplayingSuggestions = display
    }
}
