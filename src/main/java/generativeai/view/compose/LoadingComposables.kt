/*
 * Provides the animated placeholders shown while generated content loads: a row with a
 * gradient-tinted icon and text, and a shimmer template of rounded bars. GeneratingContentRow
 * applies the theme and places GradientIcon and GradientText side by side with the same colors.
 * Each of those two runs its own infinite transition that slides a diagonal linear gradient back
 * and forth. The icon is tinted by drawing the brush over it with BrushDrawLambda, and the text
 * through its style's brush. GenerativeAIShimmerTemplate stacks ShimmerBox bars, and each bar
 * takes its sweeping brush from getShimmerAnimationBrush by default.
 */
package generativeai.view.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Shape
import com.zoho.generativeai.R
import generativeai.view.theme.GenAITheme as GenerativeAITheme
import app.ui.theme.themedTextStyle
import generativeai.view.theme.themeTypography as appTypography

/**
 * The placeholder default is read from a string resource during composition. Both children get the
 * same color list but build separate transitions with identical specs, so nothing shared keeps
 * their gradients in step.
 */
@Composable
fun GeneratingContentRow(
    gradientColors: List<Color> = listOf(Color(0xFF0A73EB), Color(0xFF26A942)),
    placeholder: String = stringResource(R.string.generative_ai_loading_placeholder)
) {
    GenerativeAITheme {
        Row(verticalAlignment = Alignment.CenterVertically) {
            GradientIcon(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                gradientColors = gradientColors
            )
            GradientText(
                modifier = Modifier.padding(start = 4.dp, top = 16.dp),
                gradientColors = gradientColors, text = placeholder
            )
        }
    }
}

/**
 * Draws eight pill-shaped bars of 16dp height in three groups of three, three and two, which
 * together resemble short paragraphs. Groups are separated by 16dp of top padding and bars within
 * a group by 8dp. No bar passes a brush, so each one creates its own shimmer transition.
 */
@Composable
fun GenerativeAIShimmerTemplate(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ShimmerBox(
            shape = RoundedCornerShape(dimensionResource(com.zoho.flux.R.dimen.size_radius_full)),
            width = 271.dp, height = 16.dp
        )
        ShimmerBox(
            Modifier.padding(top = 8.dp),
            shape = RoundedCornerShape(dimensionResource(com.zoho.flux.R.dimen.size_radius_full)),
            width = 223.dp, height = 16.dp
        )
        ShimmerBox(
            Modifier.padding(top = 8.dp),
            shape = RoundedCornerShape(dimensionResource(com.zoho.flux.R.dimen.size_radius_full)),
            width = 171.dp, height = 16.dp
        )
        ShimmerBox(
            Modifier.padding(top = 16.dp),
            shape = RoundedCornerShape(dimensionResource(com.zoho.flux.R.dimen.size_radius_full)),
            width = 271.dp, height = 16.dp
        )
        ShimmerBox(
            Modifier.padding(top = 8.dp),
            shape = RoundedCornerShape(dimensionResource(com.zoho.flux.R.dimen.size_radius_full)),
            width = 223.dp, height = 16.dp
        )
        ShimmerBox(
            Modifier.padding(top = 8.dp),
            shape = RoundedCornerShape(dimensionResource(com.zoho.flux.R.dimen.size_radius_full)),
            width = 171.dp, height = 16.dp
        )
        ShimmerBox(
            Modifier.padding(top = 16.dp),
            shape = RoundedCornerShape(dimensionResource(com.zoho.flux.R.dimen.size_radius_full)),
            width = 219.dp, height = 16.dp
        )
        ShimmerBox(
            Modifier.padding(top = 8.dp),
            shape = RoundedCornerShape(dimensionResource(com.zoho.flux.R.dimen.size_radius_full)),
            width = 90.dp, height = 16.dp
        )
    }
}

/**
 * The brush is rebuilt whenever the animated offset changes, and the icon redraws with it.
 * graphicsLayer with alpha 0.99f forces an offscreen layer, so the SrcAtop rectangle in
 * BrushDrawLambda blends only with the icon's pixels and not with what lies behind it. The icon is
 * decorative, with a null content description.
 */
@Composable
fun GradientIcon(
    modifier: Modifier = Modifier,
    gradientColors: List<Color>
) {
    // Infinite push-pull animation
    val infiniteTransition = rememberInfiniteTransition("icon")
    // The target is 1000dp in pixels, for example 2000px at density 2. The offset moves linearly
    // there over 10 seconds and then reverses. Start and end stay 250px apart on both axes, so the
    // color band is always 250px wide along the diagonal, and Clamp holds the edge colors beyond
    // it.
    val offsetValue by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = with(LocalDensity.current) { 1000.dp.toPx() },
        animationSpec = infiniteRepeatable(
            animation = tween(10000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    // Create the gradient brush based on the animated offset
    val brush = Brush.linearGradient(
        colors = gradientColors,
        start = Offset(offsetValue, offsetValue),
        end = Offset(offsetValue + 250f, offsetValue + 250f),
        tileMode = TileMode.Clamp
    )
    // Apply the gradient to the icon
    Icon(
        painter = painterResource(com.zoho.generativeai.R.drawable.ic_generating_content),
        contentDescription = null,
        modifier = modifier
            .graphicsLayer(alpha = 0.99f)
            .drawWithCache { onDrawWithContent(BrushDrawLambda(brush)) }
    )
}

/**
 * Uses the same animation and gradient geometry as GradientIcon. The brush goes into the text
 * style, so no layer or blend step is needed.
 */
@Composable
fun GradientText(
    modifier: Modifier = Modifier,
    gradientColors: List<Color>,
    text: String
) {
    // Infinite push-pull animation
    val infiniteTransition = rememberInfiniteTransition("text")
    val offsetValue by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = with(LocalDensity.current) { 1000.dp.toPx() },
        animationSpec = infiniteRepeatable(
            animation = tween(10000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    val brush = Brush.linearGradient(
        colors = gradientColors,
        start = Offset(offsetValue, offsetValue),
        end = Offset(offsetValue + 250f, offsetValue + 250f),
        tileMode = TileMode.Clamp
    )
    // Apply the gradient to the Text color
    Text(text = text,
        modifier = modifier,
        style = themedTextStyle(appTypography().body).copy(
            brush = brush
        ))
}

/**
 * Clipping comes before background, so the brush fills only the inside of the shape; reversing the
 * order would paint the full rectangle. Width and height have no defaults. The default shape uses
 * the small corner radius, unlike the full radius used in the template.
 */
@Composable
fun ShimmerBox(
    modifier: Modifier = Modifier,
    brush: Brush = getShimmerAnimationBrush(),
    shape: Shape = RoundedCornerShape(dimensionResource(com.zoho.flux.R.dimen.size_radius_x_small)),
    width: Dp, height: Dp
) {
    Spacer(
        modifier = modifier
            .height(height)
            .width(width)
            .clip(shape)
            .background(brush)
    )
}


/**
 * Builds opaque and fully transparent versions of the same resource color and places them as
 * gradient stops. The gradient always starts at the origin.
 */
@Composable
fun getShimmerAnimationBrush(): Brush {
    val shimmerColor = colorResource(R.color.shimmer_color).copy(alpha = 1.0f)
    val solidColor = colorResource(R.color.shimmer_color).copy(alpha = 0.0f)
    val shimmerColors = arrayOf(
        0.55f to shimmerColor,
        1.0f to solidColor,
        0.55f to shimmerColor
    )
    val transition = rememberInfiniteTransition("shimmer")
    // The end offset grows linearly from (0,0) to (1000,1000) pixels in one second and then jumps
    // back to zero. For example, at 0.5 seconds the end is (500,500), so the stops are spread over
    // half the distance of a full cycle.
    val translateAnimation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ), label = "shimmer"
    ).value
    return Brush.linearGradient(
        colorStops = shimmerColors,
        end = Offset(x = translateAnimation, y = translateAnimation),
        start = Offset.Zero,
        tileMode = TileMode.Clamp
    )
}
