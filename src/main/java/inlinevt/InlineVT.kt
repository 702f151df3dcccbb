package inlinevt

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate

/**
 * Inline vector drawables: lets the app's vector drawables be used wherever a drawable resource is
 * set inline (compound drawables, menu icons, selectors), not only through app:srcCompat.
 */
object InlineVT {
    @JvmStatic
    fun configure(application: Application) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }
}
