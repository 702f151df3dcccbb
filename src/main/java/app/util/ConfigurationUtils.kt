package app.util

import android.content.res.Configuration

/** The parts of a configuration that change how a resource resolves, as one key text. */
object ConfigurationUtils {
    @JvmStatic
    fun format(configuration: Configuration): String =
        "${configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}-${configuration.densityDpi}-${configuration.locales.toLanguageTags()}"
}
