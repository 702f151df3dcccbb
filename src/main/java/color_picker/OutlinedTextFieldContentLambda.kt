/*
 * Builds the decoration for an outlined text field. Every argument is captured at construction,
 * and invoking the object with the inner text field renders Material3's
 * OutlinedTextFieldDefaults.DecorationBox with those values. The container slot creates a
 * TextFieldDecorationLambda from the same enabled, isError, interactionSource, colors and shape,
 * so the outline follows the same focus and error state as the label and icons. The values are
 * fixed per instance, so a changed value or state needs a new instance.
 */
package color_picker

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/** Outlined text field */
internal class OutlinedTextFieldContentLambda(
    private val value: String,
    private val enabled: Boolean,
    private val singleLine: Boolean,
    private val visualTransformation: VisualTransformation,
    private val interactionSource: InteractionSource,
    private val isError: Boolean,
    private val label: (@Composable () -> Unit)?,
    private val placeholder: (@Composable () -> Unit)?,
    private val leadingIcon: (@Composable () -> Unit)?,
    private val trailingIcon: (@Composable () -> Unit)?,
    private val prefix: (@Composable () -> Unit)?,
    private val suffix: (@Composable () -> Unit)?,
    private val supportingText: (@Composable () -> Unit)?,
    private val colors: TextFieldColors,
    private val shape: Shape
) {
    /**
     * The opt-in is needed because DecorationBox is marked experimental. contentPadding is zero,
     * so the text sits directly against the container edges instead of using the default outlined
     * padding.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun DecorationBox(innerTextField: @Composable () -> Unit) {
        // places leading icon, text field with label and placeholder, trailing icon
        OutlinedTextFieldDefaults.DecorationBox(
            value = value,
            innerTextField = innerTextField,
            enabled = enabled,
            singleLine = singleLine,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            isError = isError,
            label = label,
            placeholder = placeholder,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            prefix = prefix,
            suffix = suffix,
            supportingText = supportingText,
            colors = colors,
            contentPadding = PaddingValues(0.dp),
            container = {
                TextFieldDecorationLambda(
                    enabled,
                    isError,
                    interactionSource,
                    colors,
                    shape
                )()
            }
        )
    }

    /**
     * As a composable operator, invoke lets an instance be called like a composable function that
     * receives the inner text field.
     */
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        DecorationBox(innerTextField)
    }
}
