package channel.dialog

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps a bottom sheet's content above the navigation bar (and the keyboard when withIme is set)
 * by padding its bottom with those insets.
 */
fun applySheetInsets(view: View, withIme: Boolean) {
    val bottomPadding = view.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val types = if (withIme) WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime() else WindowInsetsCompat.Type.systemBars()
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomPadding + insets.getInsets(types).bottom)
        insets
    }
}
