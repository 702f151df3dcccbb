/*
 * Supplies fonts for Compose text: a downloadable-font provider with a Roboto request, the theme's
 * body font, and a loader for a font file on disk.
 */
package com.zoho.melvenix

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.googlefonts.GoogleFont
import kotlinx.coroutines.CoroutineExceptionHandler
import java.io.File

val googleFontsProvider = GoogleFont.Provider(
    providerAuthority = "com.google.android.gms.fonts",
    providerPackage = "com.google.android.gms",
    certificates = R.array.com_google_android_gms_fonts_certs
)

val robotoGoogleFont = GoogleFont("Roboto")

// Swallows any uncaught coroutine exception.
val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

/**
 * Null when the theme's bodyLarge style sets no family; readable only inside a composition.
 */
val defaultFontFamily: FontFamily?
    @Composable
    get() = MaterialTheme.typography.bodyLarge.fontFamily

/**
 * Wraps the single file at filePath as a one-member family with normal weight and style.
 */
fun loadFontFamily(context: Context, filePath : String): FontFamily {
    return FontFamily(Font(File(filePath)))
}
