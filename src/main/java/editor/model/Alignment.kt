/*
 * Closed set of text alignments, each pairing a drawable icon resource with a lowercase label.
 */
package editor.model

import com.zoho.melvenix.R
import androidx.annotation.DrawableRes

/**
 * Sealed, so these four objects are the only alignments.
 */
sealed class Alignment(@DrawableRes val iconRes: Int, val label: String) {
    object LeftAlignment : Alignment(R.drawable.align_left, "left")
    object CenterAlignment : Alignment(R.drawable.align_center, "center")
    object RightAlignment : Alignment(R.drawable.align_right, "right")
    object JustifyAlignment : Alignment(R.drawable.align_justify, "justify")
}
