/*
 * Small view helpers: dp-to-pixel conversion, ripple and oval backgrounds, a week ordered by
 * locale, and layout and text direction taken from a locale. toPixels converts through dpToPx and
 * casts back, so integer types truncate; 3 dp at density 1.5 gives 4.5 px, returned as 4.
 */
package ui.layout

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import app.calendar.model.WeekDay
import calendar.weekDayIndex
import java.util.Calendar
import java.util.Locale

/**
 * The value goes through Float, and the result of dpToPx is converted back to the receiver's type.
 */
internal fun <T : Number> T.toPixels(context: Context): T = this.toFloat().dpToPx(context).let { px ->
    when (this) {
        is Int -> px.toInt()
        is Long -> px.toLong()
        is Double -> px.toDouble()
        is Short -> px.toInt().toShort()
        is Byte -> px.toInt().toByte()
        else -> px
    } as T
}
/**
 * In DIP units, applyDimension multiplies by display density, so 16f at density 2.0 gives 32f.
 */
internal fun Float.dpToPx(context: Context): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this,
    context.resources.displayMetrics
)

internal fun View.applyRippleBackground() {
    // The empty state set matches every state, so the ripple is always light gray. The existing
    // background becomes the content, and with a null mask the ripple is clipped to it.
    val colorStateList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.LTGRAY))
    background = RippleDrawable(colorStateList, this.background, null)
}

// Unless the locale's week starts on Sunday, the days after weekDayIndex(firstDay) are moved to the front
internal fun getWeekDaysOrdered(locale: Locale): Array<WeekDay> = WeekDay.values().run {
    // With firstDay at index k, entries k+1 through last come first, then 0 through k. For seven
    // entries and k = 0, the order is 1..6 followed by 0.
    Calendar.getInstance(locale)
        .firstDayOfWeek
        .takeUnless { it == Calendar.SUNDAY }
        ?.let { firstDay -> sliceArray(weekDayIndex(firstDay) + 1..indices.last) + sliceArray(0 until weekDayIndex(firstDay) + 1) }
        ?: this
}


internal fun createOvalDrawable(): GradientDrawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.OVAL
    }
}

internal fun View.applyLayoutDirection(locale: Locale) {
    TextUtils.getLayoutDirectionFromLocale(locale).also {
        layoutDirection = it
        // Text direction follows the locale's layout direction, so an RTL locale gets RTL text and
        // others get LTR.
        textDirection = when (it) {
            View.LAYOUT_DIRECTION_RTL -> View.TEXT_DIRECTION_RTL
            View.LAYOUT_DIRECTION_INHERIT -> View.TEXT_DIRECTION_INHERIT
            View.LAYOUT_DIRECTION_LOCALE -> View.TEXT_DIRECTION_LOCALE
            else -> View.TEXT_DIRECTION_LTR
        }
    }
}

internal fun Locale.applyLayoutDirectionToAll(vararg views: View) {
    views.forEach { it.applyLayoutDirection(this) }
}
