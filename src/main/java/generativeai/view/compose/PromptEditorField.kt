/*
 * Draws a bordered text field that fills its ConstraintLayout parent and keeps its text in a state
 * the caller owns. Each edit writes the whole TextFieldValue back to that state before passing
 * only the text to onValueChange, so the field and the caller stay in step. The decoration box
 * adds the border, padding and placeholder around the inner field, and the focus requester lets
 * the caller move focus into it.
 */
package generativeai.view.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

/**
 * The prompt editor's text field, filling the parent through [ref]: the caller's state holds the
 * text and selection, every edit is reported as plain text, and [placeholder] shows while the
 * prompt is empty. Border, text, placeholder and cursor take [colors].
 */
@Composable
internal fun ConstraintLayoutScope.PromptEditorField(
    ref: ConstrainedLayoutReference,
    focusRequester: FocusRequester,
    colors: GenerateContentColors,
    state: MutableState<TextFieldValue>,
    onValueChange: (String) -> Unit,
    maxLines: Int,
    placeholder: @Composable () -> Unit
) {
    // The field shows only what state holds, so the write in onValueChange is what makes typing
    // appear; storing the full TextFieldValue keeps the cursor and selection as well.
    BasicTextField(
        value = state.value,
        onValueChange = {
            state.value = it
            onValueChange(it.text)
        },
        modifier = Modifier
            .constrainAs(ref) {
                // Linking all four sides with fillToConstraints sizes the field to the parent
                // exactly; without the fill dimensions it would wrap its content and sit centred.
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }
            .focusRequester(focusRequester),
        maxLines = maxLines,
        textStyle = TextStyle(color = colors.textColor),
        cursorBrush = SolidColor(colors.accentColor),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .border(1.dp, colors.borderColor, RoundedCornerShape(8.dp))
                    .padding(12.dp)
            ) {
                // The state is updated on each edit, so the placeholder goes away with the first
                // character and comes back when the text is cleared.
                if (state.value.text.isEmpty()) {
                    // A Material3 Text with no colour of its own takes this colour.
                    CompositionLocalProvider(LocalContentColor provides colors.placeholderColor) {
                        placeholder()
                    }
                }
                // Placed after the placeholder so the text and cursor are drawn on top of it in
                // the Box.
                innerTextField()
            }
        }
    )
}
