/*
 * Builds a color picker for the rich text editor from a row of preset swatches, a row of seven
 * shades of the chosen hue, and a drawn rainbow hue bar with a ring-shaped thumb. Taps and drags
 * on the hue bar become press interactions on one interaction source. A coroutine collects these
 * and passes them to a handler that the bar's draw block replaces on each draw. That handler
 * clamps the x position, moves the thumb and reports a hue to the picker, whose hue state drives
 * the shades row.
 */
package melvenix.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import editor.model.colorPresets as neutralColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import editor.link.RTEditorState as RichTextEditorState
import editor.utils.ColorUtils
import melvenix.extensions.dpToPx
import android.graphics.Canvas as AndroidCanvas
import android.graphics.Color as AndroidColor

/**
 * Draws a white ring at pressOffset with a gray ring behind it, shifted right and grown by 8 dp.
 * The gray ring keeps the canvas's vertical center while the white ring uses pressOffset's y as
 * given, so the two line up only when that y is half the height.
 */
@Composable
internal fun CircleWithDropShadow(pressOffset: MutableState<Offset>) {
    Canvas(
        modifier = Modifier
            .height(60.dp)
            .fillMaxWidth()
    ) {
        val radius = size.height / 2
        val shadowOffset = 8.dp.toPx()

        //shadow
        drawCircle(
            color = Color.Gray,
            radius = radius + shadowOffset,
            center = Offset(pressOffset.value.x + shadowOffset, size.height / 2),
            style = Stroke(width = 15.dp.toPx())
        )

        //circle
        drawCircle(
            color = Color.White,
            radius = radius,
            center = pressOffset.value,
            style = Stroke(width = 15.dp.toPx())
        )
    }
}

/**
 * Each preset gets equal weight, so the row splits its width evenly. A preset counts as selected
 * when it matches currentColor ignoring case, so "#FFFFFF" and "#ffffff" both select it.
 */
@Composable
internal fun NeutralColorComponent(
    currentColor: String,
    onClick: (String) -> Unit
) {
    Row(
        Modifier.fillMaxWidth()
    ) {
        neutralColors.forEach { color ->
            SelectableColorIndicator(
                modifier = Modifier.weight(1f),
                selected = currentColor.equals(color, true),
                size = 47.dp,
                hexColor = color,
                onClick = onClick
            )
        }
        NoColorOption(onClick)
    }
}

/**
 * Every pick, whether from the presets or the shades, is reported through onClick with false as
 * the second argument.
 */
@Composable
internal fun RTEColorPicker(
    state: RichTextEditorState,
    currentColor: String,
    onClickMoreColors: () -> Unit,
    onClick: (String, Boolean) -> Unit
) {
    // Hue of the current color, changed by the hue bar
    val pickerValue = remember {
        // remember has no key, so the hue is read from currentColor only on first composition; a
        // later currentColor moves the selection rings but not this hue.
        mutableStateOf(with(ColorUtils) { parseColor(currentColor).getHslColors() }[0])
    }

    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Center
    ) {
        NeutralColorComponent(currentColor) { onClick(it, false) }

        //Shades bar
        Row(
            Modifier.fillMaxWidth()
        ) {
            // The shades are recomputed from pickerValue on each recomposition, so moving the hue
            // bar replaces all seven at once.
            ColorUtils.generateShades(pickerValue.value, 1f, 0f, 7).forEach {
                // Selection compares parsed color values, not strings.
                SelectableColorIndicator(
                    modifier = Modifier.weight(1f),
                    selected = ColorUtils.parseColor(currentColor) == it,
                    size = 47.dp,
                    hexColor = ColorUtils.toHexRgb(it),
                    onClick = { hexColor ->
                        onClick(hexColor, false)
                    }
                )
            }
        }

        //Hue bar
        RTEHueBar(
            modifier = Modifier.height(80.dp),
            hue = pickerValue.value,
            colorBarHeight = 28.dp,
            thumbHeight = 38.dp,
            thumbWidth = 15.dp,
            borderWidth = 1.dp,
            setColor = { pickerValue.value = it }
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            TextButton(
                onClick = {
                    onClickMoreColors()
                }
            ) {
                Text(text = "More Colors")
            }
        }
    }
}

/**
 * The thumb is placed from the hue passed in each time the bar draws, and presses report a new hue
 * through setColor. The caller must feed that hue back as hue for the thumb to keep its new place
 * after the bar redraws.
 */
@Composable
internal fun RTEHueBar(
    modifier: Modifier = Modifier,
    hue: Float,
    colorBarHeight: Dp,
    thumbHeight: Dp,
    thumbWidth: Dp,
    borderWidth: Dp,
    setColor: (Float) -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Latest press handler, refreshed on every draw and called by a single collector, which is
    // cancelled when the hue bar leaves the composition
    val onPress = remember { mutableStateOf<(Offset) -> Unit>({}) }
    // Keyed on the remembered source, so one collector runs for the bar's lifetime and always
    // reaches the handler set by the latest draw.
    LaunchedEffect(interactionSource) {
        collectForPress(interactionSource) { onPress.value(it) }
    }

    // Thumb position in pixels. It is written from hue by the bar's draw block and by the press
    // handler, and read by the thumb canvas.
    val pressOffset = remember {
        mutableStateOf(Offset.Zero)
    }

    // Width of the color bar in pixels, updated on every draw
    var barWidth = remember {
        mutableStateOf(30f)
    }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Read in the composable scope because MaterialTheme cannot be read inside a draw block.
        val borderColor = MaterialTheme.colorScheme.onSurface

        Canvas(
            modifier = Modifier
                .height(colorBarHeight)
                .fillMaxWidth()
                .clip(CircleShape)
                .border(1.dp, borderColor.copy(alpha = 0.2f), CircleShape)
                .emitDragGesture(interactionSource)
        ) {
            // Maps a hue (0..360) to an x position within the panel
            fun hueToPoint(panel: RectF, hue: Float): Float {
                // Example: hue 180 on a 600 px panel starting at 0 gives x 300.
                return hue / 360f * panel.width() + panel.left
            }

            // Maps an x position within the panel back to a hue (0..360)
            fun pointToHue(panel: RectF, pointX: Float): Float {
                val width = panel.width()
                val x = when {
                    pointX < panel.left -> 10.dp.value
                    pointX > panel.right -> width
                    else -> pointX - panel.left
                }
                // Example: x 150 on a 600 px panel gives 150 * 360 / 600 = 90 degrees. Points past
                // the right edge give 360.
                return x * 360f / width
            }

            val canvasSize = size
            // Stored so the thumb canvas, which has its own size, can keep its ring within the
            // bar.
            barWidth.value = size.width
            // Create a bitmap to draw the rainbow
            val bitmap = Bitmap.createBitmap(
                size.width.toInt(),
                size.height.toInt(),
                Bitmap.Config.ARGB_8888
            )
            // A new bitmap is painted on every draw and then copied onto the Compose canvas.
            val canvas = AndroidCanvas(bitmap)
            val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            // This state write puts the thumb back at the hue passed in, overriding any earlier
            // press position.
            pressOffset.value = Offset(hueToPoint(rect, hue), size.height / 2)
            // Define the hue gradient
            val hueGradient = IntArray(rect.width().toInt())
            var currentHue = 0f
            // One hue per pixel column. On a 720 px bar the step is 0.5 degrees, so column 360
            // gets hue 180 and the last column gets 359.5, never reaching 360.
            val hueIncrement = 360f / hueGradient.size
            for (i in hueGradient.indices) {
                hueGradient[i] = AndroidColor.HSVToColor(floatArrayOf(currentHue, 1f, 1f))
                currentHue += hueIncrement
            }

            // Draw the gradient onto the canvas
            val paint = Paint().apply {
                // A zero stroke width draws one-pixel hairlines, so each column gets exactly one
                // line of its color.
                strokeWidth = 0f
            }
            for (i in hueGradient.indices) {
                paint.color = hueGradient[i]
                canvas.drawLine(
                    i.toFloat(), 0f, i.toFloat(), rect.bottom, paint
                )
            }

            // The canvas's clip and border round the ends of this rectangle into a pill.
            drawBitmap(this, bitmap, rect)

            // Captures this draw's size and rect, so presses are mapped against the latest layout.
            // The press y is dropped because the thumb canvas only reads x.
            onPress.value = { pressPosition ->
                val clampedOffset = pressPosition.x.coerceIn(0f..canvasSize.width)
                pressOffset.value = Offset(clampedOffset, 0f)
                setColor(pointToHue(rect, clampedOffset))
            }
        }

        // Draw the thumb
        Canvas(
            modifier = Modifier
                .height(thumbHeight)
                .zIndex(200f)
                .fillMaxWidth()
        ) {
            val thumbStroke = thumbWidth.toPx()
            // Example: at 2 px per dp, a 15 dp stroke is 30 px, so on a 600 px bar the center
            // stays within 30..570. coerceIn throws if barWidth is under twice the stroke.
            val thumbX = pressOffset.value.x.coerceIn(thumbStroke..(barWidth.value - thumbStroke))
            val thumbCenter = Offset(thumbX, size.height / 2)
            // The stroke straddles the radius, so the border circle below sits on the white ring's
            // outer edge at radius plus half the stroke.
            drawCircle(
                color = Color.White,
                radius = size.height / 2,
                center = thumbCenter,
                style = Stroke(width = thumbStroke)
            )
            drawCircle(
                color = borderColor,
                radius = size.height / 2 + thumbStroke / 2,
                center = thumbCenter,
                style = Stroke(width = borderWidth.toPx())
            )
        }
    }
}

// Launches a collector that reports the position of every press on the interaction source
fun CoroutineScope.collectForPress(
    interactionSource: InteractionSource,
    setOffset: (Offset) -> Unit
) {
    // The collector is cancelled with the receiver scope, which is the effect above. Interactions
    // other than presses are ignored.
    launch {
        interactionSource.interactions.collect { interaction ->
            (interaction as? PressInteraction.Press)?.let {
                setOffset(it.pressPosition)
            }
        }
    }
}

/**
 * The whole bitmap (null source rect) is drawn scaled into rect, rounded outward to whole pixels.
 * Drawing goes through the native canvas because this is an android.graphics bitmap.
 */
private fun drawBitmap(drawScope: DrawScope, bitmap: Bitmap, rect: RectF) {
    val nativeCanvas = drawScope.drawContext.canvas.nativeCanvas
    val bitmapDstRect = Rect()
    rect.roundOut(bitmapDstRect)
    nativeCanvas.drawBitmap(bitmap, null, bitmapDstRect, null)
}

// Turns drag events into press interactions on the given interaction source
@SuppressLint("ModifierFactoryUnreferencedReceiver")
private fun Modifier.emitDragGesture(
    interactionSource: MutableInteractionSource
): Modifier = composed {
    // composed gives each use its own remembered scope, which is needed because the drag callback
    // is not a coroutine and emit is a suspending call.
    val scope = rememberCoroutineScope()
    // The clickable that follows shares the interaction source, so a plain tap also emits a press
    // and moves the thumb. Its empty onClick and null indication add nothing else.
    pointerInput(Unit) {
        detectDragGestures { input, _ ->
            scope.launch {
                // Every drag movement emits a new press at the current pointer position.
                interactionSource.emit(PressInteraction.Press(input.position))
            }
        }
    }.clickable(
        interactionSource = interactionSource,
        indication = null
    ) {}
}

@Composable
internal fun SelectableColorIndicator(
    modifier: Modifier,
    selected: Boolean = false,
    size: Dp,
    hexColor: String,
    onClick: (String) -> Unit
) {
    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(50))
            .clickable { onClick.invoke(hexColor) },
        contentAlignment = Alignment.Center
    ) {
        // Selection ring
        Canvas(
            modifier = Modifier
                .size(size)
                .border(
                    (if (selected) 3 else 0).dp,
                    if (selected) Color.Black else Color.Transparent,
                    RoundedCornerShape(50)
                )
        ) {}
        // The swatch is 6 dp smaller than the box, leaving a 3 dp margin on each side that matches
        // the selection ring's width, so the ring frames the color without covering it.
        ColorSwatch(
            Modifier.size(size - 6.dp),
            ColorUtils.parseColor(hexColor),
            selected
        )
    }
}

@Composable
internal fun ZRTEColorIndicator(
    modifier: Modifier = Modifier,
    color: Color
) {
    // The width in pixels of the black ring left around the colored disc.
    val outlineWidth = dpToPx(3.dp)
    Canvas(
        modifier.border(
            4.dp,
            Color.Black,
            CircleShape
        )
    ) {
        // Example: a canvas 200 px wide gives radius 60, and the black disc behind reaches 60 plus
        // outlineWidth. Both circles use the canvas center.
        val radius = (drawContext.size.width - 80) / 2
        drawCircle(color = Color.Black, radius = outlineWidth + radius)
        drawCircle(color = color, radius = radius)
    }
}
