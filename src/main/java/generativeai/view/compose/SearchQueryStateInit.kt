/*
 * Creates a new mutable text-field state holding empty text, so a search query begins blank with
 * the default selection at zero.
 */
package generativeai.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

internal object SearchQueryStateInit : Function0<MutableState<TextFieldValue>> {
    override fun invoke(): MutableState<TextFieldValue> {
        return mutableStateOf(TextFieldValue(""));
    }
}
