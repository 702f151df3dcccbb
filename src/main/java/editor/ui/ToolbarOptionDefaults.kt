/*
 * Gives each toolbar option group a Material icon through getter-only properties, so nothing is
 * stored and each read returns the icon from the library's Icons set. The icons under
 * Icons.AutoMirrored are flipped by the library in right-to-left layouts; the others keep one
 * orientation whatever the direction.
 */
package editor.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The icon of each toolbar option group (editor.model.toolbarIconMap): placeholders from the
 * Material core icon set, one per group.
 */
object ToolbarOptionDefaults {
    val basicFormatting: ImageVector get() = Icons.Filled.Edit
    /**
     * Returns the same icon as fontColor, so the font option and font colour groups look alike on
     * the toolbar.
     */
    val fontOption: ImageVector get() = Icons.Filled.Create
    val align: ImageVector get() = Icons.Filled.Menu
    val clearFormatting: ImageVector get() = Icons.Filled.Clear
    /**
     * AutoMirrored, so the list icon flips when the layout direction is right to left.
     */
    val list: ImageVector get() = Icons.AutoMirrored.Filled.List
    val link: ImageVector get() = Icons.Filled.Share
    val scripts: ImageVector get() = Icons.Filled.KeyboardArrowUp
    val indent: ImageVector get() = Icons.AutoMirrored.Filled.KeyboardArrowRight
    val fontColor: ImageVector get() = Icons.Filled.Create
    val highlightColor: ImageVector get() = Icons.Filled.Star
    val hr: ImageVector get() = Icons.Filled.MoreVert
    val table: ImageVector get() = Icons.Filled.DateRange
    /**
     * Being AutoMirrored, this arrow flips in right-to-left layouts, so under Rtl it points the
     * way text runs.
     */
    val direction: ImageVector get() = Icons.AutoMirrored.Filled.ArrowForward
    val headings: ImageVector get() = Icons.Filled.Info
    val image: ImageVector get() = Icons.Filled.Face
    val blockquote: ImageVector get() = Icons.AutoMirrored.Filled.Send
}
