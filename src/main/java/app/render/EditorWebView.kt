/*
 * Subclasses WebView so that each time the platform asks for an input connection, the keyboard is
 * told to offer no suggestions, while the connection itself comes back from WebView unchanged.
 */
package app.render

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView
import kotlin.jvm.JvmOverloads

class EditorWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    override fun onCreateInputConnection(info: EditorInfo?): InputConnection {
        // The super call runs first, so WebView fills in info before its input type is overwritten
        // below.
        val inputConnection = super.onCreateInputConnection(info)

        // Keep the keyboard from offering suggestions or autocorrect
        info?.apply {
            // Plain assignment replaces whatever input type WebView set rather than adding to it.
            inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }

        return inputConnection
    }
}
