/*
 * Draws a list-style picker for a rich text editor in Compose. ListComponent shows a bullet row,
 * made of RTEListType.shapes, then the caller's custom SVG bullets, then RTEListType.none,
 * followed by a numbering row built from RTEListType.allOrdered. Each entry goes through
 * RTEListItem to ListCardComponent, a SelectableBox that is selected when the type's label equals
 * listStyle and that passes its type to onClick. A card stacks rows from RTEListStyleComponent,
 * each a marker followed by a rounded bar. The marker is a tinted drawable, an SVG string rendered
 * to a bitmap, or the ordered style's own text.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import melvenix.ui.SelectableBox
import melvenix.ui.resourceText
import com.zoho.melvenix.R
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import com.zoho.fluxcompose.ColorTokens
import melvenix.theme.TypographyDefaults

/**
 * These values are CSS list-style-type keywords, so they can be matched against style strings in
 * that format.
 */
internal const val STYLE_SQUARE = "square"

internal const val STYLE_CIRCLE = "circle"

internal const val STYLE_DISC = "disc"

internal const val STYLE_NONE = "none"

internal const val STYLE_UPPER_ROMAN = "upper-roman"

internal const val STYLE_LOWER_ROMAN = "lower-roman"

internal const val STYLE_UPPER_ALPHA = "upper-alpha"

internal const val STYLE_LOWER_ALPHA = "lower-alpha"

internal const val STYLE_DECIMAL_LEADING_ZERO = "decimal-leading-zero"

@Composable
@Preview
fun ListPreview() {
}

/**
 * Builds one preview row whose marker is a drawable resource, drawn by VectorListIcon.
 */
@Composable
public fun RTEUOListComponent(
    modifier: Modifier = Modifier,
    @DrawableRes resourceId: Int,
) {
    RTEListStyleComponent {
        VectorListIcon(resourceId)
    }
}

/**
 * Builds one preview row whose marker is SVG markup, which SvgListIcon parses and renders again on
 * each composition.
 */
@Composable
fun RTEUOImageListComponent(
    modifier: Modifier = Modifier,
    svg: String,
) =
    RTEListStyleComponent {
        SvgListIcon(svg)
    }

/**
 * Builds one preview row whose marker is the listStyle string itself, shown as text.
 */
@Composable
public fun RTEOListComponent(
    modifier: Modifier = Modifier,
    listStyle: String,
) {
    RTEListStyleComponent { rowModifier ->
        OrderedListIcon(rowModifier, listStyle)
    }
}

/**
 * Centers the marker text and lowers it slightly through a negative baseline shift so that it sits
 * level with the bar. It receives the plain Modifier that RTEListStyleComponent passes in.
 */
@Composable
fun OrderedListIcon(
    modifier: Modifier,
    listStyle: String,
) = Text(
    text = listStyle,
    // An empty style still keeps a 1dp wide slot
    modifier = modifier.height(30.dp).width((if (listStyle != "") 20 else 1).dp),
    style =
        TextStyle(
            color = MaterialTheme.colorScheme.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            baselineShift = BaselineShift(-0.2f),
            textAlign = TextAlign.Center,
        ),
)

@Composable
@Preview
fun ListLine(modifier: Modifier = Modifier) =
    Box(
        modifier =
            modifier
                .size(width = 53.dp, height = 4.dp)
                .clip(RoundedCornerShape(50))
                .background(MaterialTheme.colorScheme.primary),
    )

/**
 * Lays out a 24dp-high row with the marker first and the bar after it, 4dp apart. The marker
 * lambda always receives a bare Modifier, so any sizing comes from the marker composable itself.
 */
@Composable
public fun RTEListStyleComponent(
    listIcon: @Composable (Modifier) -> Unit,
) = Row(
    modifier = Modifier.height(24.dp),
    horizontalArrangement = Arrangement.spacedBy(4.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    listIcon(Modifier)
    ListLine(Modifier)
}

/**
 * Builds a 112dp selectable card whose click reports rteListType, not a style string.
 */
@Composable
fun ListCardComponent(
    selected: Boolean = false,
    onClick: (RTEListType) -> Unit,
    rteListType: RTEListType,
) = SelectableBox(
    modifier =
        Modifier.size(112.dp),
    selected = selected,
    onClick = { onClick(rteListType) },
    content = {
        Column {
            // Unordered, image and none types draw identical sample rows. An ordered type draws
            // one row per entry of orderedChars, so three entries give three rows. Any other type
            // leaves the card empty.
            when (rteListType) {
                is RTEListType.RTEUOList,
                is RTEListType.RTEUOImageList,
                is RTEListType.RTEListNone,
                -> {
                    // Three identical rows make the card look like a short bulleted list.
                    repeat(3) {
                        // The type is checked again here to pick the marker. RTEListNone passes an
                        // empty marker, so only the bar is drawn.
                        when (rteListType) {
                            is RTEListType.RTEUOList -> RTEUOListComponent(resourceId = rteListType.iconId)
                            is RTEListType.RTEUOImageList -> RTEUOImageListComponent(svg = rteListType.svgMarkup)
                            is RTEListType.RTEListNone ->
                                RTEListStyleComponent { }
                            else -> {
                            }
                        }
                    }
                }
                is RTEListType.RTEOrderedList ->
                    rteListType.orderedChars.forEach { style ->
                        RTEOListComponent(listStyle = style)
                    }
                else -> {
                }
            }
        }
    },
)

@Composable
fun ListComponent(
    listStyle: String,
    customUOList: List<RTEListType.RTEUOImageList>,
    onClick: (RTEListType) -> Unit,
) {
    // Stacks the two headed rows. Vertical scrolling keeps the content reachable when the panel is
    // shorter than both rows.
    Column(
        modifier =
            Modifier
                .padding(vertical = 8.dp)
                .padding(start = 12.dp)
                .verticalScroll(rememberScrollState()),
    ) {
        resourceText(
            R.string.bullet_styles,
            style = TypographyDefaults.textStyle().copy(color = ColorTokens.headingColor(), fontSize = 16.sp),
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Built-in bullet shapes come first, then custom SVG bullets, with "none" always last.
        val list = RTEListType.shapes + customUOList + RTEListType.none
        LazyRow(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Items are keyed by their position, since no key is supplied.
            items(list) {
                RTEListItem(it, listStyle, onClick)
            }
            // The trailing 12dp spacer mirrors the 12dp start padding, so the last card does not
            // touch the edge when the row is scrolled to the end.
            item {
                Spacer(modifier = Modifier.width(12.dp))
            }
        }
        Spacer(modifier = Modifier.height(15.dp))
        resourceText(
            R.string.numbering_styles,
            style = TypographyDefaults.textStyle().copy(color = ColorTokens.headingColor(), fontSize = 16.sp),
        )
        Spacer(modifier = Modifier.height(10.dp))
        val numberingList = RTEListType.allOrdered
        LazyRow(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(numberingList) {
                RTEListItem(it, listStyle, onClick)
            }
            item {
                Spacer(modifier = Modifier.width(12.dp))
            }
        }
    }
}

/**
 * Sizes the bitmap from the view box, or from the document width and height when no view box is
 * set. toInt truncates, so a view box of 24.7 by 24.7 gives a 24 by 24 bitmap. A dimension below 1
 * becomes 0, which Bitmap.createBitmap rejects. Parse failures surface as SVGParseException.
 */
@Throws(SVGParseException::class)
fun svgToBitmap(svgData: String): Bitmap = SVG
    .getFromString(svgData)
    .let { svg: SVG ->
        val viewBox = svg.documentViewBox ?: RectF(0f, 0f, svg.documentWidth, svg.documentHeight)
        val width = viewBox.width().toInt()
        val height = viewBox.height().toInt()
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        svg.renderToCanvas(canvas)
        bmp
    }

/**
 * Renders the SVG to a bitmap on every composition and shows it at 16dp. The primary-color tint
 * recolors the image, so only its shape shows and its own colors are replaced.
 */
@Composable
fun SvgListIcon(svgData: String) = SVG
    .getFromString(svgData)
    .let {
        Icon(
            svgToBitmap(svgData).asImageBitmap(),
            "",
            Modifier.size(16.dp),
            MaterialTheme.colorScheme.primary,
        )
    }

/**
 * Draws the drawable at 16dp, tinted with the primary color. The empty content description gives
 * the icon no spoken label.
 */
@Composable
fun VectorListIcon(@DrawableRes resId: Int) = Icon(
    painter = painterResource(resId),
    contentDescription = "",
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.primary,
)

/** One list style card of the bullet and numbering rows, selected when it is the current style. */
@Composable
fun RTEListItem(rteListType: RTEListType, listStyle: String, onClick: (RTEListType) -> Unit) =
    ListCardComponent(selected = rteListType.label == listStyle, onClick = onClick, rteListType = rteListType)
