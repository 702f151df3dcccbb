package app.notes

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM

/**
 * Utility class for common view operations
 */
object ViewUtils {

    /**
     * Helper to add dim overlay reliably
     */
    @JvmStatic
    fun addDimOverlay(alpha: Float, parent: ViewGroup?) {
        // A null parent does nothing.
        parent?.let { viewGroup ->
            val dimDrawable = ColorDrawable(Color.BLACK).apply {
                // Bounds come from the parent's size at call time. Before layout both are 0, and
                // the overlay does not follow later resizes.
                setBounds(0, 0, viewGroup.width, viewGroup.height)
                // Expects alpha in 0..1, scaled to 0..255 and truncated; for example, 0.5 gives
                // 127.
                setAlpha((255 * alpha).toInt())
            }
            viewGroup.overlay.add(dimDrawable)
        }
    }

    /**
     * Helper to clear overlay reliably
     */
    @JvmStatic
    fun clearOverlay(parent: ViewGroup?) {
        // Removes every drawable in the overlay, not only one added by addDimOverlay.
        parent?.overlay?.clear()
    }

    /**
     * Helper to find all views with the given tag
     */
    @JvmStatic
    fun findViewsByTag(root: ViewGroup, tag: String): ArrayList<View> {
        val views = ArrayList<View>()

        // Searches depth-first, so a child's matching descendants come before the child. The root
        // itself is never checked, and a view matches only when its tag equals the given String.
        for (i in 0 until root.childCount) {
            val child: View = root.getChildAt(i)

            // If this is a ViewGroup, search recursively
            if (child is ViewGroup) {
                views.addAll(findViewsByTag(child, tag))
            }

            // Check if this view has the matching tag
            if (child.tag != null && child.tag == tag) {
                views.add(child)
            }
        }
        return views
    }

    /**
     * Helper to set enabled state for views with proper styling
     */
    @JvmStatic
    fun setEnabledForViews(enabled: Boolean, views: ArrayList<View>) {
        // Copies the list into an array to pass it as the vararg.
        setViewsEnabled(enabled, *views.toTypedArray<View>())
    }

    /**
     * Helper to set enabled state for multiple views with proper styling
     */
    @JvmStatic
    fun setViewsEnabled(enabled: Boolean, vararg view: View?) {
        // Here `enabled` works inverted: true disables each view and applies the grey styling, and
        // false enables it and restores the normal colors. Null entries are skipped.
        for (currentView in view) {
            if (currentView == null) continue

            // Button is a TextView subclass, so it must be matched before the TextView branch to
            // get its background color.
            when (currentView) {
                is Button -> {
                    // Special handling for buttons with text and background colors
                    currentView.isEnabled = !enabled
                    currentView.setBackgroundColor(
                        if (enabled)
                            Color.parseColor("#78B2F8")
                        else
                            Color.parseColor("#FFFFFF")
                    )
                    currentView.setTextColor(
                        if (enabled)
                            Color.parseColor("#ACD2FF")
                        else
                            Color.parseColor("#1D84DE")
                    )
                }

                is ImageView -> {
                    currentView.isEnabled = !enabled
                    if (enabled) {
                        currentView.setColorFilter(Color.parseColor("#B1B1B1"))
                    } else {
                        currentView.clearColorFilter()
                    }
                }

                is ImageButton -> {
                    currentView.isEnabled = !enabled
                    if (enabled) {
                        currentView.setColorFilter(Color.parseColor("#B1B1B1"))
                    } else {
                        currentView.clearColorFilter()
                    }
                }

                is TextView -> {
                    currentView.isEnabled = !enabled
                    currentView.setTextColor(
                        if (enabled)
                            Color.parseColor("#c3c3c3")
                        else
                            Color.parseColor("#000000")
                    )
                }

                else -> {
                    // For any other view types
                    currentView.isEnabled = !enabled
                }
            }
        }
    }

    /**
     * Sets a transparent inset background on the dialog window
     */
    @JvmStatic
    fun clearWindowBackground(alertDialog: AlertDialog?) {
        try {
            val back = ColorDrawable(Color.TRANSPARENT)
            // The inset is 50 pixels on every side, not dp, so the visible margin changes with
            // screen density.
            val inset = InsetDrawable(back, 50)
            // A null dialog or window throws here. The exception is caught and logged, and the
            // background is left unchanged.
            alertDialog?.window!!.setBackgroundDrawable(inset)
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Sets the state of multiple ImageView views with enabled/disabled states.
     */
    @JvmStatic
    fun setImageViewsState(
        @ColorInt enabledColor: Int,
        @ColorInt disabledColor: Int,
        enabledBg: Drawable,
        disabledBg: Drawable,
        enabled: Boolean,
        vararg imageViews: ImageView
    ) {
        imageViews.forEach { view ->
            setImageViewState(
                view,
                enabledColor,
                disabledColor,
                enabledBg,
                disabledBg,
                enabled
            )
        }
    }

    /**
     * Sets the state of a Button with enabled/disabled states.
     */
    @JvmStatic
    fun setButtonState(
        button: Button,
        enabled: Boolean,
        @ColorInt enabledTextColor: Int,
        @ColorInt disabledTextColor: Int,
        @ColorInt enabledBgColor: Int,
        @ColorInt disabledBgColor: Int
    ) {
        // Unlike setViewsEnabled, `enabled` is applied as given.
        button.isEnabled = enabled
        button.setTextColor(if (enabled) enabledTextColor else disabledTextColor)
        button.setBackgroundColor(if (enabled) enabledBgColor else disabledBgColor)
    }


    /**
     * Sets the state of a Button with enabled/disabled states.
     */
    @JvmStatic
    fun setButtonBackgroundState(
        button: Button,
        enabled: Boolean,
        @ColorInt enableTextColor: Int,
        @ColorInt disableTextColor: Int,
        enabledBg: Drawable,
        disabledBg: Drawable
    ) {
        button.isEnabled = enabled
        button.setTextColor(if (enabled) enableTextColor else disableTextColor)
        button.background = if (enabled) enabledBg else disabledBg
    }

    /**
     * Sets the state of an ImageView with enabled/disabled states.
     */
    @JvmStatic
    fun setImageViewState(
        imageView: ImageView,
        @ColorInt enabledColor: Int,
        @ColorInt disabledColor: Int,
        enabledBg: Drawable,
        disabledBg: Drawable,
        enabled: Boolean
    ) {
        imageView.isEnabled = enabled
        imageView.setColorFilter(if (enabled) enabledColor else disabledColor)
        imageView.background = if (enabled) enabledBg else disabledBg
    }


    /**
     * Sets the enabled/disabled state of an ImageView with colors.
     * The background color is applied only if both background colors are given.
     */
    @JvmStatic
    fun setImageViewStateWithColors(
        imageView: ImageView,
        enabled: Boolean,
        @ColorInt enabledColorValue: Int,
        @ColorInt disabledColorValue: Int,
        @ColorInt enabledBgColorValue: Int? = null,
        @ColorInt disabledBgColorValue: Int? = null
    ) {
        imageView.isEnabled = enabled
        imageView.setColorFilter(if (enabled) enabledColorValue else disabledColorValue)

        // With either background color missing, the current background stays as it is.
        if (enabledBgColorValue != null && disabledBgColorValue != null) {
            imageView.setBackgroundColor(if (enabled) enabledBgColorValue else disabledBgColorValue)
        }
    }
    /**
     * Sets the enabled/disabled state of a TextView with its text colors
     */
    @JvmStatic
    fun setTextViewState(
        txtView: TextView,
        enabled: Boolean,
        @ColorInt enabledColorValue: Int,
        @ColorInt disabledColorValue: Int
    ) {
        txtView.isEnabled = enabled
        txtView.setTextColor(if (enabled) enabledColorValue else disabledColorValue)
    }

    /**
     * Sets the state of multiple ImageViews with enabled/disabled colors.
     * Can be used with a single imageView or multiple ImageViews.
     */
    @JvmStatic
    fun setImageViewsStateWithColors(
        enabled: Boolean,
        @ColorInt enabledColorValue: Int,
        @ColorInt disabledColorValue: Int,
        @ColorInt enabledBgColorValue: Int? = null,
        @ColorInt disabledBgColorValue: Int? = null,
        vararg imageViews: ImageView
    ) {
        // The background colors are passed on as given, so each view keeps its background unless
        // both are set.
        imageViews.forEach { view ->
            setImageViewStateWithColors(
                view,
                enabled,
                enabledColorValue,
                disabledColorValue,
                enabledBgColorValue,
                disabledBgColorValue
            )
        }
    }

    /**
     * Sets the enabled/disabled state of multiple ImageViews with colors and background.
     * Can be used with a single imageView or multiple ImageViews.
     */
    @JvmStatic
    fun setImageViewsFilterBackground(
        @ColorInt enabledColorValue: Int,
        @ColorInt disabledColorValue: Int,
        enabledBg: Drawable,
        disabledBg: Drawable,
        enabled: Boolean,
        vararg imageViews: ImageView
    ) {
        imageViews.forEach { view ->
            setImageViewFilterBackground(
                view,
                enabledColorValue,
                disabledColorValue,
                enabledBg,
                disabledBg,
                enabled
            )
        }
    }

    /**
     * Sets the color filter and background of an ImageView for the enabled/disabled state.
     */
    @JvmStatic
    fun setImageViewFilterBackground(
        imageView: ImageView,
        @ColorInt enabledColorValue: Int,
        @ColorInt disabledColorValue: Int,
        enabledBg: Drawable,
        disabledBg: Drawable,
        enabled: Boolean
    ) {
        // Only the look changes; isEnabled is left as it is, unlike in setImageViewState.
        imageView.setColorFilter(if (enabled) enabledColorValue else disabledColorValue)
        imageView.background = if (enabled) enabledBg else disabledBg
    }

    fun addDivider(parent: LinearLayout, activity: FragmentActivity) {
        try {
            val divider = View(activity)
            // getDimension returns pixels as a float, and toInt truncates it; for example, 1.5 px
            // gives a 1 px line.
            val height = (FSM.getApplicationInstance().resources?.getDimension(R.dimen.one_dp)!!).toInt()
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height
            )
            divider.setBackground(
                ColorDrawable(
                    FSM.getApplicationInstance().resources?.getColor(R.color.card_stroke_color)!!
                )
            )
            divider.setLayoutParams(layoutParams)
            // The divider goes after the parent's existing children. If anything above throws, the
            // error is logged and no divider is added.
            parent.addView(divider)
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }
}
