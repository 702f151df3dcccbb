/*
 * A full-screen prompt editor: a Scaffold hosts caller-supplied top and bottom bars around one
 * multi-line text field that grows to fill the space between them. The field keeps its own
 * TextFieldValue state and hands only the plain string to the caller through onValueChange. Focus
 * is requested once, when the screen enters composition. Styling comes from a
 * GenerateContentColors value, built by default from the theme palette.
 */
package generativeai.view.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import generativeai.view.theme.themeColors as currentPalette
import generativeai.view.theme.GenAITheme as AppTheme

/**
 * Composes the editor inside AppTheme. The caller's text seeds the field only once; after that,
 * the field's own saved state drives what is shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PromptEditorScreen(
    text: String = "",
    topBar: @Composable () -> Unit,
    placeHolder: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    enabled: Boolean = false,
    colors: GenerateContentColors = defaultGenerateContentColors(),
    onValueChange: (String) -> Unit
) {
    // rememberSaveable has no keys, so later changes to the text parameter never reset the field.
    // TextFieldValue.Saver keeps the text and the selection across configuration changes.
    var textValue by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        // The caret starts after the last character. For "hello", TextRange(5) puts it at the end
        // with no selection.
        mutableStateOf(
            TextFieldValue(
                text = text,
                selection = TextRange(text.length)
            )
        )
    }

    // AppTheme wraps the Scaffold, so currentPalette() calls inside it read the theme that
    // AppTheme provides.
    AppTheme {
        // Scaffold measures the bars first and passes their sizes in paddingValue. The content
        // applies that padding, so the field sits between the bars.
        Scaffold(
            modifier = Modifier
                .fillMaxSize(),
            topBar = topBar,
            bottomBar = {
                // Keeps the bottom bar above the navigation bar and the keyboard
                Box(
                    modifier = Modifier.windowInsetsPadding(
                        WindowInsets.navigationBars
                            .union(WindowInsets.ime)
                            .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
                    )
                ) {
                    // union takes the larger inset on each side. For example, with a 48dp
                    // navigation bar and a 300dp keyboard, the bar is lifted 300dp. Once the
                    // keyboard closes, only the 48dp applies.
                    bottomBar()
                }
            },
            containerColor = currentPalette().background
        ) { paddingValue ->
            val focusRequester: FocusRequester = remember { FocusRequester() }
            // One interaction source is shared by BasicTextField and DecorationBox. This lets the
            // decoration react to the field's focus and press state.
            val interactionSource = remember { MutableInteractionSource() }

            // With a Unit key, the effect runs once per entry into composition. It runs after the
            // focusRequester modifier is attached, which requestFocus needs.
            LaunchedEffect(
                key1 = Unit,
                block = {
                    focusRequester.requestFocus()
                }
            )

            // The Scaffold padding is applied first, then a further 8dp margin inside it.
            ConstraintLayout(
                modifier = Modifier
                    .padding(paddingValue)
                    .fillMaxSize()
                    .padding(8.dp),
            ) {
                // This reference ties the constraints below to the text field.
                val textField = createRef()

                // onValueChange stores the whole TextFieldValue, so selection and composition
                // survive recomposition. It forwards only the string to the caller.
                BasicTextField(
                    modifier = Modifier
                        .constrainAs(textField) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            // Linked to all four parent edges, fillToConstraints stretches the
                            // field to the full padded area, whatever its content size.
                            height = Dimension.fillToConstraints
                            width = Dimension.fillToConstraints
                        }
                        .focusRequester(focusRequester),
                    value = textValue,
                    onValueChange = {
                        textValue = it
                        onValueChange(it.text)
                    },
                    enabled = enabled,
                    textStyle = TextStyle(color = colors.textColor),
                    cursorBrush = SolidColor(colors.accentColor),
                    interactionSource = interactionSource,
                    decorationBox = { innerTextField ->
                        TextFieldDefaults.DecorationBox(
                            value = textValue.text,
                            innerTextField = {
                                Box {
                                    // Passing value, enabled, singleLine and visualTransformation
                                    // lets DecorationBox lay out the placeholder and state
                                    // colours. Transparent containers let the Scaffold background
                                    // show through.
                                    innerTextField()
                                }
                            },
                            enabled = enabled,
                            singleLine = false,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = interactionSource,
                            placeholder = {
                                // Shown only while the prompt is empty
                                if (textValue.text.isEmpty()) {
                                    // The selection highlight uses the accent colour at 40% alpha,
                                    // so the selected text stays readable.
                                    placeHolder()
                                }
                            },
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = Color.Transparent,
                                unfocusedContainerColor = Color.Transparent,
                                cursorColor = colors.accentColor,
                                selectionColors = TextSelectionColors(
                                    handleColor = colors.accentColor,
                                    backgroundColor = colors.accentColor.copy(alpha = 0.4f)
                                )
                            )
                        )
                    }
                )
            }
        }
    }
}

/**
 * These colors are read from the palette at the call site of PromptEditorScreen, which sits
 * outside the AppTheme wrapper. The field has no container of its own (the screen's background
 * shows through); the cursor, handles and selection take the accent colour.
 */
@Composable
fun defaultGenerateContentColors(): GenerateContentColors {
    // Each entry is taken from the palette: the placeholder colour from iconTint and the accent
    // from the palette's cursor colour.
    return GenerateContentColors(
        borderColor = currentPalette().borderColor,
        textColor = currentPalette().textColor,
        placeholderColor = currentPalette().iconTint,
        accentColor = currentPalette().cursor
    )
}
