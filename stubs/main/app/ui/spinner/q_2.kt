// A small working replacement for the token auto-complete text view library (no registry serves
// it), under the short names its callers use (q_2, AuthUrlBuilder): each token shows as the image
// of its token view, followed by ", ", then the text being typed; a picked suggestion, or typed
// text ended by a comma, becomes a token; a tap on a token reports it to the listener.
package app.ui.spinner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

abstract class q_2<T : Any> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    /** What a tap on a token does (only Select reports it). */
    enum class c_2 { None, Delete, Select, SelectDeselect }

    /** Token listener: b added, d removed, a tapped (with its view), c ignored (shouldIgnoreToken). */
    interface f_2<T> {
        fun b(token: T)
        fun d(token: T)
        fun a(token: T, tokenView: View)
        fun c(token: T)
    }

    private val tokens = ArrayList<T>()
    private var listener: f_2<T>? = null
    private var clickStyle = c_2.None
    private var selected: T? = null
    private var rendering = false

    abstract fun tokenFromText(text: String): T

    abstract fun createTokenView(obj: T): View

    open fun shouldIgnoreToken(token: T): Boolean = false

    /** The tokens in the field, in the order they were added. */
    val objects: List<T> get() = ArrayList(tokens)

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val typed = currentCompletionText()
                if (!rendering && typed.endsWith(",") && typed.length > 1) A(tokenFromText(typed.dropLast(1).trim()))
            }
        })
        setOnClickListener(null)
    }

    fun setTokenClickStyle(style: c_2) {
        clickStyle = style
    }

    fun setTokenListener(listener: f_2<T>?) {
        this.listener = listener
    }

    /** Adds a token (unless it is ignored or already there) and tells the listener. */
    fun A(obj: T) {
        if (shouldIgnoreToken(obj)) {
            listener?.c(obj)
            return
        }
        if (tokens.contains(obj)) return
        tokens.add(obj)
        render("")
        listener?.b(obj)
    }

    /** Removes a token and tells the listener. */
    fun d0(obj: T) {
        if (!tokens.remove(obj)) return
        render(currentCompletionText())
        listener?.d(obj)
    }

    /** The text typed after the last token. */
    protected fun currentCompletionText(): String {
        val text = text?.toString().orEmpty()
        return if (text.startsWith(tokensText())) text.substring(tokensText().length) else text
    }

    /** A picked suggestion: remembered, so that replaceText makes it the token. */
    override fun convertSelectionToString(selectedItem: Any?): CharSequence {
        @Suppress("UNCHECKED_CAST")
        selected = selectedItem as? T
        return super.convertSelectionToString(selectedItem)
    }

    override fun replaceText(text: CharSequence) {
        val token = selected ?: tokenFromText(text.toString())
        selected = null
        A(token)
    }

    /** A tap on the field reports the token under the cursor (with the Select style). */
    override fun performClick(): Boolean {
        val handled = super.performClick()
        if (clickStyle == c_2.Select) tokenAt(selectionStart)?.let { listener?.a(it, createTokenView(it)) }
        return handled
    }

    /** Each token takes TOKEN_TEXT's length in the text. */
    private fun tokenAt(offset: Int): T? = tokens.getOrNull(offset / TOKEN_TEXT.length)

    private fun tokensText(): String = TOKEN_TEXT.repeat(tokens.size)

    private fun render(typed: String) {
        rendering = true
        val text = SpannableStringBuilder()
        for (token in tokens) {
            val start = text.length
            text.append(TOKEN_TEXT)
            tokenImage(token)?.let { text.setSpan(ImageSpan(context, it), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        setText(text.append(typed))
        setSelection(length())
        rendering = false
    }

    /** The token's view drawn as it would show, or null when it has no size. */
    private fun tokenImage(token: T): Bitmap? {
        val view = createTokenView(token)
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return null
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    private companion object {
        /** The token's placeholder character (drawn as its view) and the separator. */
        const val TOKEN_TEXT = "\u00A0, "
    }
}

/** The project's name for the token view (its contact fields extend it). */
abstract class AuthUrlBuilder<T : Any> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.autoCompleteTextViewStyle
) : q_2<T>(context, attrs, defStyleAttr)
