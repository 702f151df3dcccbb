package mention

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass

/** The activity that hosts this context, unwrapping context wrappers; null outside an activity. */
fun Context.getActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/** The window is wider than a phone in portrait (medium or expanded width). */
val WindowSizeClass.isWidthAboveBreakpoint: Boolean
    get() = widthSizeClass != WindowWidthSizeClass.Compact

/** The window is taller than a phone in landscape (medium or expanded height). */
val WindowSizeClass.isHeightAboveBreakpoint: Boolean
    get() = heightSizeClass != WindowHeightSizeClass.Compact
