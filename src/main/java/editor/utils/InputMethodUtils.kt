package editor.utils

import android.content.ContentResolver
import android.provider.Settings

internal object InputMethodUtils {

    /**
     * Returns true if the default input method id contains "samsung".
     */
    fun isSamsungKeyboard(contentResolver: ContentResolver): Boolean {
        val defaultInputId = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )
        // Case-insensitive substring test on the default input method id.
        return defaultInputId?.contains("samsung", ignoreCase = true) == true
    }
}
