package ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Applies padding to a view and updates it when the view's insets change.
 */
fun preservePaddingWithInsets(parentView: View) {
    // Read once, outside the listener, so every inset change adds to the original padding rather
    // than to padding applied by an earlier callback.
    val initialPadding = listOf(
        parentView.paddingLeft,
        parentView.paddingTop,
        parentView.paddingRight,
        parentView.paddingBottom
    )
    ViewCompat.setOnApplyWindowInsetsListener(parentView) { view, windowInsets ->
        // Get the insets of the three requested types, the IME among them.
        val insets = windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or
                WindowInsetsCompat.Type.displayCutout() or
                WindowInsetsCompat.Type.ime()
        )

        // Adding the calculated insets to the view's original padding to ensure all sides are
        // accounted for correctly.
        view.setPadding(
            initialPadding[0] + insets.left,
            initialPadding[1] + insets.top,
            initialPadding[2] + insets.right,
            initialPadding[3] + insets.bottom,
        )

        WindowInsetsCompat.CONSUMED
    }
}
