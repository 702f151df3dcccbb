/*
 * Holds the picked colour as hue, saturation and brightness states, and derives the shown colour
 * from them. Taps and drags on the panel, the hue slider, and the hex and RGB fields each hand
 * those states to the handler lambdas built here. A LaunchedEffect copies each new derived colour
 * into the hex and RGB field states, so every field follows a change made anywhere else. Apply
 * passes the current derived colour to the caller.
 */
package color_picker

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import editor.utils.ColorUtils
import kotlin.math.roundToInt

/**
 * The full colour picker that the editor's colour menu opens with "More Colors": a saturation
 * (across) and brightness (down) panel over the hue that the slider below it sets, the colour's
 * hex and red, green and blue values, each of them editable, and "Apply", which hands the colour
 * to [onColorSelected]. It starts at [initialColor] and is as wide as ColorPickerDefaults gives
 * for the screen (compact, or expanded from 600 dp).
 */
@Composable
fun ColorPicker(initialColor: Color, onColorSelected: (Color) -> Unit) {
    // The cut-off is inclusive: 600 dp gets the expanded sizes, and 599 dp gets the compact ones.
    val sizes = if (LocalConfiguration.current.screenWidthDp >= 600) ColorPickerDefaults.expandedSizes else ColorPickerDefaults.compactSizes
    // remember has no key, so the HSV split of initialColor is made once; a later initialColor
    // does not reset the picker.
    val hsv = remember { FloatArray(3).also { AndroidColor.colorToHSV(initialColor.toArgb(), it) } }
    val hue = remember { mutableStateOf(hsv[0]) }
    val saturation = remember { mutableStateOf(hsv[1]) }
    val value = remember { mutableStateOf(hsv[2]) }
    // derivedStateOf recomputes the colour only when hue, saturation or value changes, and readers
    // recompose only when the colour differs.
    val color = remember { derivedStateOf { Color.hsv(hue.value, saturation.value, value.value) } }
    // The text and channel states are seeded from the start colour, so the fields are right on the
    // first frame, before the effect has run.
    val hex = remember { mutableStateOf(ColorUtils.toHexRgb(color.value)) }
    val red = remember { mutableStateOf(color.value.red) }
    val green = remember { mutableStateOf(color.value.green) }
    val blue = remember { mutableStateOf(color.value.blue) }
    val pickerOffset = remember { mutableStateOf(Offset.Zero) }

    // The fields follow the colour however it was changed.
    LaunchedEffect(color.value) {
        hex.value = ColorUtils.toHexRgb(color.value)
        red.value = color.value.red
        green.value = color.value.green
        blue.value = color.value.blue
    }

    Column(
        modifier = Modifier.width(sizes.leadingWidth).padding(start = sizes.startPadding, end = sizes.startPadding, top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        val onSaturationBrightness = SaturationBrightnessSliderLambda(saturation, value)
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .semantics(properties = ContentDescriptionLambda("Saturation and brightness"))
                .onSizeChanged {
                    // Places the picker offset from the states in pixels: saturation 0.5 and value
                    // 0.25 on a 200×100 px panel give (100, 75).
                    PickerOffsetUpdaterLambda(pickerOffset)(Offset(saturation.value * it.width, (1f - value.value) * it.height))
                }
                .pointerInput(Unit) { detectTapGestures(onTap = PointerPositionLambda(pickerOffset, this, onSaturationBrightness)) }
                .pointerInput(Unit) {
                    detectDragGestures(
                        onDragStart = PointerPositionLambda(pickerOffset, this, onSaturationBrightness),
                        onDrag = PointerDragLambda(pickerOffset, this, onSaturationBrightness)
                    )
                }
        ) {
            // Two layers: white to the pure hue across, then transparent to black downwards, so
            // the top-right corner is the full hue and the bottom edge is black.
            drawRect(Brush.horizontalGradient(listOf(Color.White, Color.hsv(hue.value, 1f, 1f))))
            drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
            // The thumb is drawn from the states, not from pickerOffset: value 1 sits at the top
            // (y = 0) and value 0 at the bottom.
            val thumb = Offset(saturation.value * size.width, (1f - value.value) * size.height)
            drawCircle(Color.White, radius = 9.dp.toPx(), center = thumb, style = Stroke(3.dp.toPx()))
        }
        // Degrees 0 to 360, the same scale that colorToHSV gives and Color.hsv takes.
        Slider(
            value = hue.value,
            onValueChange = HueSliderLambda(hue),
            valueRange = 0f..360f,
            modifier = Modifier.semantics(properties = ContentDescriptionLambda("Hue"))
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ColorField("Hex", hex.value, RTEOutlinedTextFieldDefaults.Width, HexInputLambda(hex, hue, saturation, value))
            // The index 0, 1, 2 stands for R, G, B; a channel of 0.5 shows as 0.5 × 255 = 127.5,
            // which roundToInt makes "128".
            listOf("R" to red, "G" to green, "B" to blue).forEachIndexed { channel, (label, state) ->
                ColorField(label, (state.value * 255).roundToInt().toString(), RTEOutlinedTextFieldDefaults.Height * 2,
                    RgbInputLambda(channel, green, blue, red, hue, saturation, value))
            }
        }
        Row(modifier = Modifier.fillMaxWidth().semantics(properties = SemanticsNoOpLambda), horizontalArrangement = Arrangement.SpaceBetween) {
            Box(modifier = Modifier.size(RTEOutlinedTextFieldDefaults.Height * 2, RTEOutlinedTextFieldDefaults.Height)
                .background(color.value, RTEOutlinedTextFieldDefaults.shape))
            // Hands over the derived colour as it is when tapped.
            TextButton(onClick = ColorPickerClickLambda(onColorSelected, color)) { Text("Apply") }
        }
    }
}

/** One outlined field of the picker, described as [label] and labelled with it. */
@Composable
private fun ColorField(label: String, text: String, width: Dp, onValueChange: (String) -> Unit) {
    // Shared with the decoration box, so the outline's focused styling follows this field.
    val interactionSource = remember { MutableInteractionSource() }
    // The outlined frame and label come from the decorationBox, which wraps the plain inner text
    // field.
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        singleLine = true,
        interactionSource = interactionSource,
        modifier = Modifier.size(width, RTEOutlinedTextFieldDefaults.Height * 2).semantics(properties = ContentDescriptionLambda(label)),
        decorationBox = { innerTextField ->
            OutlinedTextFieldContentLambda(
                text, true, true, VisualTransformation.None, interactionSource, false,
                label = { Text(label) }, placeholder = null, leadingIcon = null, trailingIcon = null, prefix = null,
                suffix = null, supportingText = null, colors = OutlinedTextFieldDefaults.colors(),
                shape = RTEOutlinedTextFieldDefaults.shape
            )(innerTextField)
        }
    )
}
