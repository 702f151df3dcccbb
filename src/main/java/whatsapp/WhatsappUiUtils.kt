/*
 * Provides two UI helpers for WhatsApp screens. One draws an 80×80 letter avatar bitmap themed for
 * light or dark mode. The other recolours a card button and its label to match an enabled or
 * disabled state.
 */
package whatsapp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import app.core2.ZohoIMSDK
import attachment.FontSet
import attachment.UiUtils
import java.util.Locale

object WhatsappUiUtils {

    /**
     * The colour fields come in enabled/disabled pairs for background, text and stroke, and only
     * applyButtonStyle uses them.
     */
    private val enabledBackgroundColor = Color.parseColor("#3E90F5")

    private val disabledBackgroundColor = Color.parseColor("#FFFFFF")

    private val enabledTextColor = Color.parseColor("#FFFFFF")

    private val disabledTextColor = Color.parseColor("#A6ACB9")

    private val enabledStrokeColor = Color.parseColor("#3E90F5")

    private val disabledStrokeColor = Color.parseColor("#D9E3E8")

    fun createAvatarBitmap(context: Context, name: String): Bitmap? {
        // An empty name shows "#". Otherwise the first UTF-16 char of the name is used.
        val firstCharacter = if (TextUtils.isEmpty(name)) "#" else name.substring(0, 1)
        val bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
        val canvas = Canvas()

        canvas.setBitmap(bitmap)

        val paint: Paint = TextPaint()

        // The light colours are applied first. In dark theme the canvas and paint are overwritten
        // with the dark pair.
        canvas.drawColor(Color.parseColor("#DADDE2"))
        paint.color = Color.parseColor("#494B55")

        if (UiUtils.isDarkTheme(context)) {
            canvas.drawColor(Color.parseColor("#33343C"))
            paint.color = Color.parseColor("#EBEEF0")
        }

        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
        paint.textSize = 32f

        val bounds = Rect()
        // Using Locale.US keeps the uppercase result independent of the device locale.
        val upperCharacter = firstCharacter.substring(0, 1).uppercase(Locale.US)
        val displayCharacter = upperCharacter.substring(0, 1)

        // The text bounds give the glyph's vertical extent, which the baseline calculation below
        // uses.
        paint.getTextBounds(displayCharacter, 0, 1, bounds)

        val fontSet = ZohoIMSDK.getInstance().imuiConfiguration.attachmentProvider
        paint.typeface = fontSet?.typefaceFor(FontSet.FontStyle.MEDIUM)

        upperCharacter[0]
        val center = 40f

        // The baseline sits at center minus half of (top + bottom), which centres the glyph
        // vertically. For example, with top -23 and bottom 0, integer division gives 11, so the
        // baseline is 51f.
        canvas.drawText(
            upperCharacter,
            center,
            (-bounds.top - bounds.bottom) / 2 + center,
            paint
        )

        return bitmap
    }

    /**
     * Setting isEnabled here keeps the card's clickability in step with its colours.
     */
    fun applyButtonStyle(button: MaterialCardView, textView: TextView, enabled: Boolean) {
        val textColor = if (enabled) enabledTextColor else disabledTextColor
        val backgroundColor = if (enabled) enabledBackgroundColor else disabledBackgroundColor
        val borderColor = if (enabled) enabledStrokeColor else disabledStrokeColor

        button.isEnabled = enabled
        button.setCardBackgroundColor(backgroundColor)
        button.strokeColor = borderColor
        textView.setTextColor(textColor)
    }
}
