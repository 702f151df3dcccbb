/*
 * Shared Compose building blocks for generative AI views: a card that folds its content away,
 * gradient-bordered boxes, a row that labels a response's context, and a text that reveals its
 * string in random chunks. Expanded and typed state lives in Compose State objects that are read
 * and written through small private helpers, so each read inside a composable ties recomposition
 * to that value. The card's header uses noRippleClickable, which toggles state without any visual
 * press feedback.
 */
package generativeai.view.compose

import android.annotation.SuppressLint
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import app.ui.theme.FluxTheme as AppTheme
import app.ui.theme.textStyleOf
import app.ui.theme.FluxTheme
import app.ui.theme.fluxColors
import app.ui.theme.fluxTypography
import com.zoho.generativeai.R
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * Wraps content in a SelectionContainer only when canSelect is true, so text inside becomes
 * selectable; otherwise the content is emitted unchanged.
 */
@Composable
internal fun ConditionalSelectable(canSelect: Boolean, content: @Composable () -> Unit) {
    if (canSelect) {
        SelectionContainer {
            content.invoke()
        }
    } else {
        content.invoke()
    }
}

@Composable
internal fun ExpandableInfoCard(
    modifier: Modifier = Modifier,
    heading: String,
    headingStyle: TextStyle = fluxTypography().heading().textStyleOf,
    headingColor: Color = fluxColors().textPrimary(),
    containerColor: Color = fluxColors().containerBackground(),
    initiallyExpanded: Boolean = true,
    showBorder: Boolean = true,
    content: @Composable () -> Unit = {}
) {
    // Held with remember rather than rememberSaveable, so the expanded flag restarts at
    // initiallyExpanded when the card leaves and re-enters composition or the activity is
    // recreated.
    val currentType = remember { mutableStateOf(initiallyExpanded) }
    // Expanded maps to 0 degrees and collapsed to -180, so the down arrow animates to point up
    // while the card is collapsed.
    val rotation = animateFloatAsState(
        if (getBooleanState(currentType)) 0f else -180f,
        label = "arrowRotation"
    )

    FluxTheme {
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(12.dp))
                .background(color = containerColor)
                .then(
                    if (showBorder) {
                        Modifier.border(
                            1.dp,
                            color = fluxColors().border(),
                            RoundedCornerShape(12.dp)
                        )
                    } else Modifier
                )
                .fillMaxWidth()
                .animateContentSize()
                .wrapContentHeight()
                .padding(8.dp)
        ) {
            Column {
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .noRippleClickable {
                            // Flips the flag on every tap; the rotation animation and the content
                            // below both read the same state, so they change together.
                            setBooleanState(currentType, !getBooleanState(currentType))
                        }
                        .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = heading,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(0.75f),
                        color = headingColor,
                        style = headingStyle,
                    )
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowDown,
                        contentDescription = "",
                        modifier = Modifier.rotate(getFloatState(rotation)),
                        tint = fluxColors().iconTint(),
                    )
                }

                // Collapsed cards drop the content from composition entirely, so any state held
                // inside content is lost until it is shown again.
                if (getBooleanState(currentType)) {
                    content()
                }
            }
        }
    }
}

@Composable
internal fun GradientBox(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(8.dp),
    fillSize: Boolean = true,
    colors: List<Color> = listOf(
        Color(0xFF0A73EB).copy(alpha = 0.058f),
        Color(0xFF26A942).copy(alpha = 0.058f)
    ),
    colorStops: Array<Pair<Float, Color>> = arrayOf(
        0f to Color(0.04f, 0.45f, 0.92f),
        0.49f to Color(0.15f, 0.66f, 0.26f)
    ),
    animate: Boolean = false,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = (if (fillSize) modifier.fillMaxSize() else modifier)
            .clip(shape)
            .border(
                1.dp,
                brush = Brush.linearGradient(*colorStops),
                shape
            )
            .background(
                brush = Brush.linearGradient(
                    colors,
                    start = Offset(0f, 0f),
                    end = Offset(1000f, 1000f)
                )
            )
            .then(if (animate) Modifier.animateContentSize() else Modifier)
    ) {
        content()
    }
}

@Composable
internal fun SlottedGradientBox(
    modifier: Modifier = Modifier,
    animate: Boolean = false,
    colors: List<Color> = listOf(
        Color(0xFF0A73EB).copy(alpha = 0.058f),
        Color(0xFF26A942).copy(alpha = 0.058f)
    ),
    colorStops: Array<Pair<Float, Color>> = arrayOf(
        0f to Color(0.04f, 0.45f, 0.92f),
        0.49f to Color(0.15f, 0.66f, 0.26f)
    ),
    first: @Composable () -> Unit = {},
    second: @Composable () -> Unit = {},
    third: @Composable () -> Unit = {}
) {
    GradientBox(
        modifier = modifier,
        colors = colors,
        colorStops = colorStops,
        animate = animate
    ) {
        // Slots are stacked top to bottom as first, then third, then second.
        Column {
            first()
            third()
            second()
        }
    }
}

@Composable fun ResponseContextRow(text: String) {
    AppTheme {
        // Both children use a 16.dp top padding so the icon and label start at the same height,
        // with a 4.dp gap between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_light),
                contentDescription = null,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                tint = fluxColors().contextIconTint()
            )

            Text(
                text = text,
                modifier = Modifier.padding(start = 4.dp, top = 16.dp),
                color = fluxColors().contextLabel(),
                style = fluxTypography().contextLabel().textStyleOf
            )
        }
    }
}

@Composable internal fun TypewriterTextEffect(
    modifier: Modifier,
    text: String,
    style: TextStyle = TextStyle(),
    minDelay: Long = 1,
    maxDelay: Long = 50,
    minChars: Int = 1,
    maxChars: Int = 10,
    onEnd: () -> Unit = {},
) {
    // Saved across recreation, so a restored screen can keep the text already shown instead of
    // typing it again.
    val typedText = rememberSaveable { mutableStateOf("") }
    // Lets the effect read the latest text; the effect key also uses this value, so a new text
    // cancels the running loop and starts again from index 0.
    val currentText = rememberUpdatedState(text)

    AppTheme {
        Text(
            text = getTypedStringState(typedText),
            modifier = modifier,
            color = fluxColors().textPrimary(),
            style = style.copy(textDirection = TextDirection.Content)
        )
    }

    LaunchedEffect(key1 = getStringState(currentText)) {
        // Skips the animation when the whole text is already shown, as after state restoration; in
        // that case onEnd is not called.
        if (getTypedStringState(typedText) == getStringState(currentText)) return@LaunchedEffect

        val length = getStringState(currentText).length
        var endIndex = 0
        while (endIndex < length) {
            // Each step adds between minChars and maxChars characters inclusive, capped at the
            // length: for a 25-character text, steps of 10, 4, 10 and 7 give end indices 10, 14,
            // 24 and then min(31, 25) = 25.
            endIndex = minOf(endIndex + Random.nextInt(minChars, maxChars + 1), length)
            setTypedStringValue(typedText, getStringState(currentText).substring(0, endIndex))
            // The pause is drawn from minDelay up to but not including maxDelay, so minDelay must
            // be below maxDelay or Random.nextLong throws.
            delay(Random.nextLong(minDelay, maxDelay))
        }

        // Runs only after the last chunk is shown; a text change during typing cancels this
        // coroutine before it reaches here.
        onEnd()
    }
}

/**
 * These accessors only read or write value; a read during composition subscribes the caller to
 * later changes of that state.
 */
private fun getFloatState(state: State<Float>): Float {
    return state.value
}

private fun getBooleanState(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getTypedStringState(state: MutableState<String>): String {
    return state.value
}

private fun setTypedStringValue(state: MutableState<String>, value: String) {
    state.value = value
}

private fun getStringState(state: State<String>): String {
    return state.value
}

@SuppressLint("ModifierFactoryUnreferencedReceiver")
internal inline fun Modifier.noRippleClickable(crossinline onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = { onClick() }
    )
}
