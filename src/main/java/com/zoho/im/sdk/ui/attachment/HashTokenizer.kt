/*
 * Treats the text after the nearest '#' before the cursor, up to the next space, as an
 * autocomplete query, and ends each chosen completion with one space.
 */
package com.zoho.im.sdk.ui.attachment

import android.text.SpannableString
import android.widget.MultiAutoCompleteTextView

class HashTokenizer : MultiAutoCompleteTextView.Tokenizer {
    override fun findTokenStart(text: CharSequence, cursor: Int): Int {
        var i = cursor
        while (i > 0 && text[i - 1] != '#') {
            i--
        }

        // With no '#' before the cursor the query is empty and starts at the cursor; for "hi #ab"
        // with cursor 6 it returns 4.
        if (i < 1 || text[i - 1] != '#') {
            return cursor
        }

        return i
    }

    override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
        var i = cursor
        val len = text.length

        while (i < len) {
            if (text[i] == ' ') {
                return i
            } else {
                i++
            }
        }

        return len
    }

    override fun terminateToken(text: CharSequence): CharSequence {
        return SpannableString(text.toString().trim { it <= ' ' } + " ")
    }
}
