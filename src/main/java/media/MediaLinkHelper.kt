package media

import android.widget.EditText

/**
 * Puts a picked media item's link into a message being typed.
 */
object MediaLinkHelper {

    /** Inserts [link] at the cursor (in place of a selection) and leaves the cursor after it. */
    @JvmStatic
    fun insertMediaLink(editText: EditText, link: String) {
        val text = editText.text ?: return
        val start = minOf(editText.selectionStart, editText.selectionEnd).coerceAtLeast(0)
        val end = maxOf(editText.selectionStart, editText.selectionEnd).coerceAtLeast(0)
        text.replace(start, end, link)
        editText.setSelection(start + link.length)
    }
}
