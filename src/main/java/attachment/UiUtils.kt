package attachment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.Bitmap
import whatsapp.WhatsappCacheManager
import android.widget.ImageView
import android.media.MediaMetadataRetriever
import android.graphics.BitmapFactory
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentManager

import app.core2.ZohoIMSDK
import app.messages.MessageFragment
import app.status.StateListener
import app.status.StatusCodes
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.attachment.AttachmentActivity
import im.model.Attachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sessions.SessionsFragment
import zim.model.ZIMMessageType
import zim.model.ZIMMessage

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.InputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A singleton object, so its two fields, isoDateFormat and backStackListener, are single instances
 * shared by every caller.
 */
object UiUtils {
    /**
     * One formatter with the device's default locale and time zone, used only by formatDateOnly
     * for both parsing and formatting. The quoted 'Z' is matched as a literal letter, so parsed
     * text is read as wall-clock time in the default zone.
     */
    val isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")


    /**
     * Reads imAccentColor from the style resource held in imuiConfiguration.sortMode, falling back
     * to the seek_bar_color resource when that style does not set it. No HSL adjustment is
     * applied, unlike getAccentColor, and the TypedArray is recycled before the colour is
     * returned.
     */
    fun getAccentColorFromStyle(context: Context):Int{
        val attrs = intArrayOf(R.attr.imAccentColor)
        var ta = context.obtainStyledAttributes(ZohoIMSDK.instance.imuiConfiguration.sortMode,attrs)
        val colorAccent = ta.getColor(0, context.resources.getColor(R.color.seek_bar_color))
        ta.recycle()
        return colorAccent
    }

    /**
     * Scales by the physical horizontal dpi over 160, not by the logical density. With xdpi 320
     * the factor is 2, so 8 dp gives 16 px. pxToDp applies the inverse factor.
     */
    fun dpToPx(dp: Int): Int {
        val displayMetrics: DisplayMetrics = ZohoIMSDK.instance.appContext.resources.displayMetrics
        // Math.round on a Float returns an Int, rounding halves up, so 7 dp at a factor of 1.5
        // (10.5) gives 11 px.
        val px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
        return px
    }

    fun buildPressedDrawable() {
        val drawable = StateListDrawable()
        val color = Color.parseColor("#FFFFFF")
        drawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(color))
    }

    /**
     * Requires a right-hand compound drawable. It differs from tintEndDrawableBlack only in using
     * MULTIPLY instead of SRC_IN as the tint mode.
     */
    fun tintEndDrawableBlackMultiply(textView: TextView) {
        // compoundDrawables is ordered left, top, right, bottom, so index 2 is the right-hand
        // drawable. It must be non-null because DrawableCompat.wrap needs a drawable.
        var endDrawable = textView.compoundDrawables[2]
        endDrawable = DrawableCompat.wrap(endDrawable)
        DrawableCompat.setTint(
            endDrawable,
            ContextCompat.getColor(textView.context, R.color.black)
        )
        DrawableCompat.setTintMode(
            endDrawable,
            PorterDuff.Mode.MULTIPLY
        )
        endDrawable = endDrawable.mutate()
        // Setting relative drawables puts the tinted drawable in the end slot and clears the
        // start, top and bottom slots, so any other compound drawables on the view are removed.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, endDrawable, null)
    }

    /**
     * Tints the right-hand drawable with the colour from the view theme's colorPrimary attribute,
     * not with the SDK accent. Any other compound drawables are cleared in the same way as in
     * tintEndDrawableBlackMultiply.
     */
    fun tintEndDrawableAccent(textView: TextView) {
        val typedValue = TypedValue()
        val theme = textView.context.theme
        // resolveRefs is true, so a reference to a colour resource is followed and typedValue.data
        // ends up holding the colour value itself.
        theme.resolveAttribute(
            androidx.appcompat.R.attr.colorPrimary,
            typedValue,
            true
        )
        val accentColor = typedValue.data
        var endDrawable = textView.compoundDrawables[2]
        endDrawable = DrawableCompat.wrap(endDrawable)
        DrawableCompat.setTint(
            endDrawable,
            accentColor
        )
        DrawableCompat.setTintMode(
            endDrawable,
            PorterDuff.Mode.SRC_IN
        )
        endDrawable = endDrawable.mutate()
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, endDrawable, null)
    }

    /**
     * Reads the configured text style; nothing is applied to the view.
     */
    fun applyTextStyle(textView: TextView) {
        ZohoIMSDK.instance.imuiConfiguration.attachmentProvider
    }

    /**
     * Same steps as tintEndDrawableAccent, but the tint comes from the R.color.black resource of
     * the view's context.
     */
    fun tintEndDrawableBlack(textView: TextView) {
        var endDrawable = textView.compoundDrawables[2]
        endDrawable = DrawableCompat.wrap(endDrawable)
        DrawableCompat.setTint(
            endDrawable,
            ContextCompat.getColor(textView.context, R.color.black)
        )
        DrawableCompat.setTintMode(
            endDrawable,
            PorterDuff.Mode.SRC_IN
        )
        endDrawable = endDrawable.mutate()
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, endDrawable, null)
    }

    //<editor-fold desc="Theme-Aware Color Utility Methods">
    
    /**
     * Resolves a theme attribute to a color value
     */
    fun resolveThemeAttr(context: Context, attrResId: Int): Int {
        // Returns the raw data of the resolved value. That value is a colour only when the
        // attribute is a colour or a reference to one.
        val typedValue = TypedValue()
        // The SDK's R numbers its attributes apart from the app's resources: the theme holds the
        // attribute of the same name.
        val name = R.attr::class.java.fields.firstOrNull { it.getInt(null) == attrResId }?.name
        // getIdentifier returns 0 when the host app declares no attribute of that name. takeIf
        // turns that 0 into null, so the SDK's own id is passed to resolveAttribute instead.
        val attr = name?.let { context.resources.getIdentifier(it, "attr", context.packageName) }?.takeIf { it != 0 }
        // Calling this with an attribute the theme lacks leaves typedValue unfilled, so callers
        // get whatever default data a new TypedValue holds.
        context.theme.resolveAttribute(attr ?: attrResId, typedValue, true)
        return typedValue.data
    }
    
    /**
     * Gets the current accent color from theme
     */
    fun getAccentColor(context: Context): Int {
        // Only the hue of the themed accent survives. Saturation and lightness are replaced by
        // fixed values chosen from the hue band and from isDarkTheme, so two accents with the same
        // hue give the same result.
        val rawColor = resolveThemeAttr(context, R.attr.imAccentColor)
        val hsv = FloatArray(3)
        // Alpha is dropped before conversion. colorToHSV yields a hue in [0, 360), and greys and
        // black have hue 0, so they fall into the first band.
        Color.colorToHSV(Color.rgb(Color.red(rawColor), Color.green(rawColor), Color.blue(rawColor)), hsv)
        
        // Pick saturation and lightness by hue range and theme
        val adjustedHsv = FloatArray(3)
        // The bands are [0, 50), [50, 100), [100, 220) and everything from 220 up to 360, checked
        // in that order.
        val hue = hsv[0]

        // Dark themes get lighter, less saturated tones than light themes in the first three
        // bands. For example, reds use lightness 0.5 in dark themes against 0.45 in light themes.
        if (isDarkTheme(context)) {
            when {
                hue < 50.0f -> {
                    //  for red-orange colors in dark theme
                    adjustedHsv[0] = hue
                    adjustedHsv[1] = 0.60f
                    adjustedHsv[2] = 0.5f
                }
                hue >= 50.0f && hue < 100.0f -> {
                    //  for yellows in dark theme
                    adjustedHsv[0] = hue
                    adjustedHsv[1] = 0.5f
                    adjustedHsv[2] = 0.4f
                }
                hue >= 100.0f && hue < 220.0f  -> {
                    //  for greens, teals, blues in dark theme
                    adjustedHsv[0] = hue
                    adjustedHsv[1] = 0.5f
                    adjustedHsv[2] = 0.5f
                }
                else -> {
                    //  default for other dark theme colors
                    adjustedHsv[0] = hue
                    adjustedHsv[1] = 0.6f
                    adjustedHsv[2] = 0.6f
                }
            }
        } else {
            when {
                hue < 50.0f  -> {
                    //  for red-orange colors
                    adjustedHsv[0] = hue
                    adjustedHsv[1] = 0.80f
                    adjustedHsv[2] = 0.45f
                }
                hue >= 50.0f && hue < 100.0f -> {
                    //  for yellows
                    adjustedHsv[0] = hue
                    adjustedHsv[1] = 0.7f
                    adjustedHsv[2] = 0.35f
                }
                hue >= 100.0f && hue < 220.0f -> {
                    //  for greens, teals, blues
                    adjustedHsv[0] = hue
                    adjustedHsv[1] = 0.6f
                    adjustedHsv[2] = 0.3f
                }
                else -> {
                    //  default for other colors
                    adjustedHsv[0] = hue
                    adjustedHsv[1] = 0.5f
                    adjustedHsv[2] = 0.5f
                }
            }
        }
        
        // HSLToColor reads the array as hue, saturation and lightness even though it is named like
        // HSV. For hue 30 in a light theme, HSL(30, 0.80, 0.45) gives chroma 0.72, X 0.36 and m
        // 0.09, so RGB is (207, 115, 23).
        val adjustedColor = ColorUtils.HSLToColor(adjustedHsv)

        // Rebuilding with Color.rgb forces full alpha, so every colour this helper returns is
        // opaque.
        return Color.rgb(Color.red(adjustedColor), Color.green(adjustedColor), Color.blue(adjustedColor))
    }

    /**
     * Gets subtle accent background color from theme
     */
    fun getSubtleBgColor(context: Context): Int {
        // Starts from the adjusted accent, so only its hue matters. From the accent (207, 115,
        // 23), which has hue 30, a light theme gives HSL(30, 0.6, 0.8), that is RGB (235, 204,
        // 173).
        val rawColor = getAccentColor(context)
        val hsv = FloatArray(3)
        Color.colorToHSV(Color.rgb(Color.red(rawColor), Color.green(rawColor), Color.blue(rawColor)), hsv)

        val adjustedHsv = FloatArray(3)

        if (isDarkTheme(context)) {
            adjustedHsv[0] = hsv[0]
            adjustedHsv[1] = 0.10f
            adjustedHsv[2] = 0.16f
        } else {
            adjustedHsv[0] = hsv[0]
            adjustedHsv[1] = 0.6f
            adjustedHsv[2] = 0.8f
        }

        val adjustedColor = ColorUtils.HSLToColor(adjustedHsv)

        return Color.rgb(Color.red(adjustedColor), Color.green(adjustedColor), Color.blue(adjustedColor))
    }

    /**
     * Gets muted background color from theme
     */
    fun getMutedBgColor(context: Context): Int {
        // Unlike the other derived colours, the dark-theme lightness here (0.7) is higher than the
        // light-theme lightness (0.4). Both use a near-grey saturation of 0.10 on the accent's
        // hue.
        val rawColor = getAccentColor(context)
        val hsv = FloatArray(3)
        Color.colorToHSV(Color.rgb(Color.red(rawColor), Color.green(rawColor), Color.blue(rawColor)), hsv)

        val adjustedHsv = FloatArray(3)

        if (isDarkTheme(context)) {
            adjustedHsv[0] = hsv[0]
            adjustedHsv[1] = 0.10f
            adjustedHsv[2] = 0.7f
        } else {
            adjustedHsv[0] = hsv[0]
            adjustedHsv[1] = 0.10f
            adjustedHsv[2] = 0.4f
        }

        val adjustedColor = ColorUtils.HSLToColor(adjustedHsv)

        return Color.rgb(Color.red(adjustedColor), Color.green(adjustedColor), Color.blue(adjustedColor))
    }

    /**
     * Gets neutral background color from theme
     */
    fun getNeutralBg2Color(context: Context): Int {
        // Returned as resolved, with no hue or alpha adjustment, unlike the accent-derived
        // colours.
        return resolveThemeAttr(context, R.attr.imNeutralBg2)
    }

    /**
     * Gets neutral background color from theme
     */
    fun getNeutralBg3Color(context: Context): Int {
        return resolveThemeAttr(context, R.attr.imNeutralBg3)
    }

    /**
     * Gets subtle border color from theme
     */
    fun getBorderColor(context: Context): Int {
        // Uses the accent hue with a very dark, low-saturation tone in dark themes and a pale tone
        // (lightness 0.85) in light themes, so borders sit just apart from the backgrounds above.
        val rawColor = getAccentColor(context)
        val hsv = FloatArray(3)
        Color.colorToHSV(Color.rgb(Color.red(rawColor), Color.green(rawColor), Color.blue(rawColor)), hsv)

        val adjustedHsv = FloatArray(3)

        if (isDarkTheme(context)) {
            adjustedHsv[0] = hsv[0]
            adjustedHsv[1] = 0.12f
            adjustedHsv[2] = 0.20f
        } else {
            adjustedHsv[0] = hsv[0]
            adjustedHsv[1] = 0.60f
            adjustedHsv[2] = 0.85f
        }

        val adjustedColor = ColorUtils.HSLToColor(adjustedHsv)

        return Color.rgb(Color.red(adjustedColor), Color.green(adjustedColor), Color.blue(adjustedColor))
    }

    /**
     * Gets primary text color from theme
     */
    fun getPrimaryTextColor(context: Context): Int {
        // The lightness flips with the theme: 0.94 (near white) on dark themes and 0.20 (near
        // black) on light themes. Both carry a slight cast of the accent hue at saturation 0.20.
        val rawColor = getAccentColor(context)
        val hsv = FloatArray(3)
        Color.colorToHSV(Color.rgb(Color.red(rawColor), Color.green(rawColor), Color.blue(rawColor)), hsv)
        val adjustedHsv = FloatArray(3)

        if (isDarkTheme(context)) {
            adjustedHsv[0] = hsv[0]
            adjustedHsv[1] = 0.20f
            adjustedHsv[2] = 0.94f
        } else {
            adjustedHsv[0] = hsv[0]
            adjustedHsv[1] = 0.20f
            adjustedHsv[2] = 0.20f
        }

        val adjustedColor = ColorUtils.HSLToColor(adjustedHsv)
        return Color.rgb(Color.red(adjustedColor), Color.green(adjustedColor), Color.blue(adjustedColor))

    }

    /**
     * Gets secondary text color from theme
     */
    fun getSecondaryTextColor(context: Context): Int {
        // Uses the accent hue. In dark themes it is a dark low-saturation tone (lightness 0.24),
        // and in light themes a very light one (lightness 0.90).
        val rawColor = getAccentColor(context)
        val hsv = FloatArray(3)
        Color.colorToHSV(Color.rgb(Color.red(rawColor), Color.green(rawColor), Color.blue(rawColor)), hsv)
        val adjustedHsv = FloatArray(3)

        if (isDarkTheme(context)) {
            adjustedHsv[0] = hsv[0]
            adjustedHsv[1] = 0.10f
            adjustedHsv[2] = 0.24f
        } else {
            adjustedHsv[0] = hsv[0]
            adjustedHsv[1] = 0.60f
            adjustedHsv[2] = 0.90f
        }

        val adjustedColor = ColorUtils.HSLToColor(adjustedHsv)
        return Color.rgb(Color.red(adjustedColor), Color.green(adjustedColor), Color.blue(adjustedColor))
    }
    
    /**
     * Applies background tint using theme accent color
     * Handles ShapeDrawable, GradientDrawable, VectorDrawable and other drawables
     */
    fun applyBackgroundTint(context: Context, drawable: Drawable) {
        // The accent is recomputed in whichever branch runs, so each call resolves the theme
        // again.
        when {
            // Replaces the shape's paint colour outright, so any alpha in the old paint colour is
            // replaced by the opaque accent.
            drawable is ShapeDrawable -> {
                // Handle ShapeDrawable
                drawable.paint.color = getAccentColor(context)
            }
            // setColor sets a solid fill, replacing any gradient colours the drawable had.
            drawable is GradientDrawable -> {
                // Handle GradientDrawable
                drawable.setColor(getAccentColor(context))
            }
            // VectorDrawable and the fallback apply the same filter. SRC_ATOP paints the accent
            // only over pixels the drawable already covers, keeping its shape and transparency.
            drawable is VectorDrawable -> {
                // Handle VectorDrawable
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // BlendModeColorFilter is only available from API 29 (Q). Older devices get
                    // the equivalent PorterDuff filter.
                    drawable.colorFilter = BlendModeColorFilter(getAccentColor(context), BlendMode.SRC_ATOP)
                } else {
                    drawable.colorFilter = PorterDuffColorFilter(getAccentColor(context), PorterDuff.Mode.SRC_ATOP)
                }
            }
            else -> {
                // Handle other drawable types with a color filter
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    drawable.colorFilter = BlendModeColorFilter(getAccentColor(context), BlendMode.SRC_ATOP)
                } else {
                    drawable.colorFilter = PorterDuffColorFilter(getAccentColor(context), PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
    }
    
    /**
     * Sets text color to accent for TextViews
     */
    fun setTextColorAccent(textView: TextView) {
        // Uses the adjusted accent from getAccentColor, not the raw theme attribute.
        textView.setTextColor(getAccentColor(textView.context))
    }
    
    /**
     * Sets link color to accent for TextViews
     */
    fun setLinkColorAccent(textView: TextView) {
        textView.setLinkTextColor(getAccentColor(textView.context))
    }

    /**
     * Applies accent color to CompoundDrawable
     * @param textView The TextView containing the compound drawable
     * @param drawableIndex Index of the drawable (0=start, 1=top, 2=end, 3=bottom)
     */
    fun tintCompoundDrawable(textView: TextView, drawableIndex: Int) {
        // Indexes follow compoundDrawables order (left, top, right, bottom), while the drawable is
        // put back with relative setters (start, top, end, bottom). An index outside 0..3 throws
        // here, before the when is reached.
        val drawable = textView.compoundDrawables[drawableIndex]
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrappedDrawable, getAccentColor(textView.context))
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_ATOP)
        val tintedDrawable = wrappedDrawable.mutate()

        // Only the chosen slot keeps a drawable; the other three are set to null.
        when (drawableIndex) {
            0 -> textView.setCompoundDrawablesRelativeWithIntrinsicBounds(tintedDrawable, null, null, null)
            1 -> textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, tintedDrawable, null, null)
            2 -> textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tintedDrawable, null)
            3 -> textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, tintedDrawable)
        }
    }

    //</editor-fold>
    
    fun getFileExtension(fname: String?): String {
        // A null name yields an empty extension rather than an exception.
        if (fname == null) return ""
        val dotPosition = fname.lastIndexOf(".")
        // Only text after the last dot counts, so "photo.tar.gz" gives "gz", "notes" gives "" and
        // "name." gives an empty string.
        return if (-1 == dotPosition) "" else fname.substring(dotPosition + 1)
    }

    /**
     * Reports binary megabytes with two decimals. A 1,572,864-byte file gives "1.50 MB", and a
     * missing file gives "0.00 MB".
     */
    fun formatFileSize(file: File): String {
        if (file.exists()) {
            val length = file.length()
            val mb = length.toDouble() / (1024 * 1024) // Convert bytes to MB
            // String.format uses the default locale here, so some locales print a comma as the
            // decimal separator.
            return String.format("%.2f MB", mb)
        }
        return "0.00 MB" // Default value if file doesn't exist
    }

    /**
     * Delegates to logToFile with isSystem false. logToFile writes only when isSystem is true, so
     * this call writes nothing.
     */
    fun logMessage(message: String){
        if (ZohoIMSDK.instance.imsdkConfiguration.isDebugEnabled){
            logToFile(message,"IM SDK:",false)
        }
    }

    fun logWithTag(message: String, tag: String?){
        if (ZohoIMSDK.instance.imsdkConfiguration.isDebugEnabled){
            // A null or empty tag becomes "IM SDK"; otherwise the tag is appended after a colon,
            // as in "IM SDK:network".
            val finalTag = if(TextUtils.isEmpty(tag)){
                "IM SDK"
            }else{
                "IM SDK:$tag"
            }
            logToFile(message,finalTag,false)
        }
    }

    suspend fun appendToLogFile(content: String) {
        // Writes into logs.txt in the shared Downloads folder that getDownloadDirectory creates.
        val logFile = File(getDownloadDirectory(), "logs.txt")
        try {
            // Create the file if it doesn't exist
            if (!logFile.exists()) {
                // Any IO failure, including a missing storage permission, is swallowed by the
                // empty catch below, so logging never throws to the caller.
                logFile.createNewFile()
            }

            // Append content to the file
            val writer = BufferedWriter(FileWriter(logFile, true))
            // Each entry is framed by dashed lines and followed by a line break, so separate
            // entries stay visible in the file.
            writer.append("\n---------------------------------------------------------------------\n")
            writer.append(content)
            writer.append("\n---------------------------------------------------------------------\n")
            writer.newLine()
            writer.close()
        } catch (e: Exception) {
        }
    }

    /**
     * Writes only when debug is enabled and isSystem is true. The stored line is ">>>" + tag +
     * content with no separator after the tag.
     */
    fun logToFile(content: String,tag:String,isSystem:Boolean) {

        if (!ZohoIMSDK.instance.imsdkConfiguration.isDebugEnabled || !isSystem) {
            return
        }

        // A new MainScope is created for each call and the write runs on the IO dispatcher.
        // Separate calls run independently, so their entries are not guaranteed to reach the file
        // in call order.
        MainScope().launch {
            withContext(Dispatchers.IO) {  // Use IO dispatcher for background work
                appendToLogFile(">>>$tag$content")
            }
        }
    }

    /** The folder WhatsappCacheManager keeps the WhatsApp attachments in, created when missing. */
    fun getWhatsappCacheDir(): File =
        File(ZohoIMSDK.instance.appContext.cacheDir, WhatsappCacheManager.ATTACHMENTS_DIR).apply { mkdirs() }

    fun getDownloadDirectory(): String {
        // Builds the public Downloads path under external storage with a trailing slash.
        val downloadDir = "${Environment.getExternalStorageDirectory().absolutePath}/${android.os.Environment.DIRECTORY_DOWNLOADS}/"
        val dir = File(downloadDir)
        if (!dir.exists()) {
            // mkdir creates only the last folder, so it does nothing when external storage itself
            // is missing, and its result is ignored.
            dir.mkdir()
        }
        // Rebuilds the same string as downloadDir, so callers get a path ending in "/" that they
        // can append a file name to.
        return "${android.os.Environment.getExternalStorageDirectory().absolutePath}/${android.os.Environment.DIRECTORY_DOWNLOADS}/"
    }

    fun getAppStorageFilePath(): String {
        // The path names an entry directly under the external storage root.
        val path = Environment.getExternalStorageDirectory().absolutePath + "/ExampleIM"
        val file = File(path)
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        if (!file.exists()) {
            // createNewFile makes an empty regular file, not a folder, at that path. It throws
            // IOException when it cannot create the file.
            file.createNewFile()
        }
        return file.absolutePath
    }

    /**
     * Only one bound is recomputed, based on the box's shape. Box 400x300 with a 1000x500 image
     * (aspect 2) gives 400x200. A non-positive width or height returns the original image.
     */
    fun scaleToFit(image: Bitmap, width: Int, height: Int): Bitmap? {
        var image = image
        var width = width
        var height = height

        if (height > 0 && width > 0) {
            val originalWidth = image.width
            val originalHeight = image.height
            val aspectRatio = originalWidth.toFloat() / originalHeight
            val maxWidth = width.toFloat()
            val maxHeight = height.toFloat()

            // This compares the box shape with the image shape. A 400x300 box (1.33) with a
            // 500x1000 image (0.5) takes this branch, giving width 300 × 0.5 = 150, so the result
            // is 150x300.
            if (maxWidth / maxHeight > aspectRatio) {
                width = (maxHeight * aspectRatio).toInt()
            } else {
                height = (maxWidth / aspectRatio).toInt()
            }
            // createScaledBitmap returns the source bitmap itself when the size is unchanged;
            // otherwise it returns a new filtered bitmap.
            image = Bitmap.createScaledBitmap(image, width, height, true)
        }

        return image
    }

    fun scaleFloatToPx(float: Float): Int {
        val am: DisplayMetrics = ZohoIMSDK.instance.appContext.resources.displayMetrics
        // Unlike dpToPx, this uses the logical density and truncates. At density 2.75, 1.5f gives
        // 4.125, which becomes 4.
        val px = (float * am.density).toInt()
        return px
    }
    fun pxToDp(px: Int): Int {
        val displayMetrics = ZohoIMSDK.instance.appContext.resources.displayMetrics
        // Inverse of dpToPx with the same xdpi factor: 16 px at xdpi 320 gives 8 dp.
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    fun makeSquare(bitmap: Bitmap?): Bitmap? {
        if (bitmap== null) return null
        var squareBitmap: Bitmap? = null
        var rectWidth = 0
        // Non-square input is stretched rather than cropped. A 300x200 bitmap becomes 300x300, so
        // content is distorted vertically. Square input is returned as the same instance, and null
        // gives null.
        if (bitmap.width != bitmap.height) {
            if (bitmap.width > bitmap.height) {
                rectWidth = bitmap.width
                squareBitmap = Bitmap.createScaledBitmap(bitmap, rectWidth, rectWidth, true)
            } else {
                rectWidth = bitmap.height
                squareBitmap = Bitmap.createScaledBitmap(bitmap, rectWidth, rectWidth, true)
            }
        } else {
            squareBitmap = bitmap
        }
        return squareBitmap
    }

    fun isDarkTheme(context: Context): Boolean{
        val value = TypedValue()
        val arr = intArrayOf(R.attr.imIsDark)
        // Reads the imIsDark flag through obtainStyledAttributes, defaulting to false when it is
        // not set. The array is recycled inside also, after getBoolean has produced the value.
        val typedArr: TypedArray = context.obtainStyledAttributes(value.data, arr)
        return typedArr.getBoolean(0,false).also { typedArr.recycle() }
    }

    /**
     * Sets up a custom back stack listener for fragment transactions
     */
    fun getBackStackListener(): FragmentManager.OnBackStackChangedListener? {
        // Returns the single shared listener instance, so registering it on several
        // FragmentManagers shares one object.
        return backStackListener
    }

    /**
     * Created once with the object and never replaced.
     */
    private val backStackListener = BackStackListener()

    /**
     * Custom implementation of OnBackStackChangedListener to handle fragment back stack changes
     */
    class BackStackListener : FragmentManager.OnBackStackChangedListener {
        // Reacts only to the top entry of the SDK's FragmentManager. If that manager is null or
        // the stack is empty, nothing happens.
        override fun onBackStackChanged() {
            val fm =
                ZohoIMSDK.instance.fragmentManager
            if (fm != null) {
                // The last index is the most recently added entry; a count of 0 gives -1 and skips
                // everything.
                val index = fm.backStackEntryCount - 1
                if (index >= 0) {
                    val backEntry = fm.getBackStackEntryAt(index)
                    // The top back-stack entry must have been added with a name, because the !!
                    // throws on a null name.
                    val tag = backEntry.name!!
                    if (tag == "sessionsFragment") {
                        // When the top entry is tagged "sessionsFragment", a fragment with that
                        // tag must exist and be a SessionsFragment. Otherwise the cast throws.
                        val sessionsFragment = fm.findFragmentByTag("sessionsFragment") as SessionsFragment
                        sessionsFragment.setupToolbar()
                    }
                    // Same rule for "messageFragment": a matching MessageFragment must be found by
                    // that tag. The header is then refreshed when that entry becomes top of the
                    // stack.
                    if(tag == "messageFragment"){
                        val messageFragment = fm.findFragmentByTag("messageFragment") as MessageFragment
                        messageFragment.refreshHeader()
                    }
                }
            }
        }
    }

    fun getFileIcon(context: Context, fileName: String): Drawable {
        // The icon is picked from the MIME type guessed from the file name's extension, so the
        // file's content is never read.
        val mimeType = getMimeType(fileName)
        return getFileDrawable(mimeType,context.theme)

    }

    fun openAttachment(
        activity: Activity?,
        sessionId: String,
        clickedMessageId: String,
        messageIndex: Long,
        fileName: String,
        fileType: String,
        fileSize: String,
        fileId: String
    ) {
        // Extras are stored under these exact string keys, with messageIndex put as a Long. The
        // intent targets AttachmentActivity explicitly.
        val intent = Intent(activity, AttachmentActivity::class.java)
        intent.putExtra("sessionId", sessionId)
        intent.putExtra("clickedMessageId", clickedMessageId)
        intent.putExtra("messageIndex", messageIndex)
        intent.putExtra("KEY_FILE_NAME", fileName)
        intent.putExtra("KEY_FILE_TYPE", fileType)
        intent.putExtra("KEY_FILE_SIZE", fileSize)
        intent.putExtra("KEY_FILE_ID", fileId)
        // With a null activity the intent is built but never started.
        activity?.startActivity(intent)
    }

    /**
     * The input bitmap is recycled unless it is itself returned, so callers must not use bm afterwards.
     */
    fun scaleBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap? {
        val width = bm.width
        val height = bm.height
        // The scale factors are independent, so aspect ratio is not kept. Scaling 200x100 to
        // 100x100 uses 0.5 horizontally and 1.0 vertically.
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)

        // filter is false, so the resampling is not smoothed. createBitmap may return bm itself
        // when no change is needed, which is why the recycle below checks identity first.
        val resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
        if (resizedBitmap !== bm) bm.recycle() // Recycle the original bitmap
        return resizedBitmap
    }

    fun roundCornerBitmap(bitmap: Bitmap, cornerRadius: Int, isFirst: Boolean, isLast: Boolean): Bitmap? {
        // Creates a blank ARGB_8888 surface the size of the source to act as a mask.
        val output =
            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        // Produces a same-size bitmap from the blank one, and that bitmap is what the canvas draws
        // on and what is returned.
        val bm = Bitmap.createScaledBitmap(output, bitmap.width, bitmap.height, true)
        // the canvas of the surface on which the bitmap will be displayed
        val canvas = Canvas(bm)

        val paint = Paint()
        val srcRect = Rect(0, 0, bitmap.width, bitmap.height)
        val rect = RectF(srcRect)
        val roundPx = cornerRadius.toFloat()
        paint.isAntiAlias = true

        // first fill the canvas with transparent color
        canvas.drawARGB(0, 0, 0, 0)

        // then draw rounded corners rect in non-transparent color
        paint.color = -0xbdbdbe
        // When isFirst is false, the bottom half is filled solid, so the bottom corners stay
        // square.
        if (!isFirst)
            canvas.drawRect(Rect(0, bitmap.height / 2, bitmap.width, bitmap.height), paint)
        // When isLast is false, the top half is filled solid, so the top corners stay square. Both
        // flags true rounds all four corners, and both false leaves a plain rectangle.
        if (!isLast)
            canvas.drawRect(Rect(0, 0, bitmap.width, bitmap.height / 2), paint)
        // The mask is now the union of the rounded rectangle and any half-rectangles drawn above.
        // Only the mask's alpha matters for the next step.
        canvas.drawRoundRect(rect, roundPx, roundPx, paint)
        // SRC_IN keeps the source bitmap's pixels only where the mask is opaque, which cuts the
        // corners out of the image.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, srcRect, srcRect, paint)
        return bm
    }

    /** [millis] as an ISO-8601 UTC time, the form the server's times take (2024-05-01T10:15:30.000Z). */
    fun formatDateIso(millis: Long): String? {
        // Locale.US keeps the digits ASCII whatever the device language, and a fresh formatter per
        // call shares no state between callers.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(millis))
    }

    fun formatMessageTime(timestamp: String): String {
        // The parse uses the device's default zone, because the literal 'Z' sets no zone.
        val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val calendar = Calendar.getInstance(
            ZohoIMSDK.instance.imuiConfiguration.timeZone, Locale.getDefault())
        // The configured zone's offset is taken at the current moment, not at the message's
        // moment. A configured UTC+05:30 adds 19,800,000 ms.
        val offset = ZohoIMSDK.instance.imuiConfiguration.timeZone.getOffset(calendar.timeInMillis)
        // Malformed text throws ParseException out of this method; only formatDateSafe catches it.
        val messageTime = isoFormat.parse(timestamp)
        calendar.time = messageTime
        // The offset is added to the instant itself, so display happens in the device zone. A
        // server time of 10:15 with a configured UTC+05:30 on a device set to UTC shows as 03:45
        // PM.
        val formattedMessagetime = Date(calendar.timeInMillis + offset)
        calendar.time = formattedMessagetime
        val currentCalendar = Calendar.getInstance()
        // isToday compares against the device's current day, not the configured zone's.
        if (DateUtils.isToday(formattedMessagetime.time)) {
            // Today
            val time = SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(calendar.time)
            val today: String =  ZohoIMSDK.instance.appContext.resources.getString(R.string.today)
            return "$today $time"
        } else if (currentCalendar[Calendar.YEAR] == calendar[Calendar.YEAR] && currentCalendar[Calendar.DAY_OF_YEAR] - calendar[Calendar.DAY_OF_YEAR] == 1) {
            // 1 day ago
            val time = SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(calendar.time)

            // The yesterday check needs the same calendar year, so a message from the previous day
            // across a new year falls to the full date branch. The label is prefixed to a 12-hour
            // time.
            val yesterday: String = ZohoIMSDK.instance.appContext.resources.getString(R.string.im_yesterday)
            return "$yesterday $time"
        } else {
            // Other days
            val time = SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.getDefault()).format(calendar.time)
            return time
        }
    }

    fun formatDate(timestamp: Long, outputFormat: String): String? {

        // A timestamp of exactly 0 is treated as absent and yields null. Any other value is
        // formatted in the configured zone with the caller's pattern.
        if (timestamp != 0L) {
            val simpleDateFormat = SimpleDateFormat(outputFormat, Locale.getDefault())
            simpleDateFormat.timeZone = ZohoIMSDK.instance.imuiConfiguration.timeZone
            return simpleDateFormat.format(Date(timestamp))
        }
        return null
    }

    fun formatIsoTimestamp(timestamp: Long): String? {
        if (timestamp != 0L) {
            // The trailing Z is literal text, so the digits are in the configured zone, not
            // necessarily UTC as in formatDateIso.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            simpleDateFormat.timeZone = ZohoIMSDK.instance.imuiConfiguration.timeZone
            return simpleDateFormat.format(Date(timestamp))
        }
        return null
    }

    fun formatShortDate(timestamp: String): String {
        // Parses in the device zone with no offset shift, unlike formatMessageTime. The calendar's
        // configured zone plays no part, because only its Date is formatted.
        val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val date = isoFormat.parse(timestamp)
        val calendar = Calendar.getInstance(
            ZohoIMSDK.instance.imuiConfiguration.timeZone, Locale.getDefault())
        calendar.time = date
        // The pattern is "MMM dd" (month abbreviation and two-digit day), rendered in the default
        // locale and zone.
        val shortdate = SimpleDateFormat("MMM dd", Locale.getDefault()).format(calendar.time)
        return shortdate
    }

    fun formatDateOnly(timestamp: String): String {
        val calendar = Calendar.getInstance(
            ZohoIMSDK.instance.imuiConfiguration.timeZone, Locale.getDefault())
        val offset = ZohoIMSDK.instance.imuiConfiguration.timeZone.getOffset(calendar.timeInMillis)
        // Shares the object's single isoDateFormat for both parse and format instead of creating
        // its own.
        val isoFormat = isoDateFormat
        val messageTime = isoFormat.parse(timestamp)
        calendar.time = messageTime
        val formattedMessagetime = Date(calendar.timeInMillis + offset)
        calendar.time = formattedMessagetime
        // Formatting again with the same ISO pattern guarantees a fixed layout, so the first 10
        // characters are exactly the yyyy-MM-dd part.
        val time = isoFormat.format(calendar.time)
        // remove time part, including the T character
        return time.substring(0, 10)
    }

    fun formatTimeOnly(timestamp: String): String {
        val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val calendar = Calendar.getInstance(
            ZohoIMSDK.instance.imuiConfiguration.timeZone, Locale.getDefault())
        val offset = ZohoIMSDK.instance.imuiConfiguration.timeZone.getOffset(calendar.timeInMillis)
        val messageTime = isoFormat.parse(timestamp)
        calendar.time = messageTime
        val formattedMessagetime = Date(calendar.timeInMillis + offset)
        // The shift matches formatMessageTime, so the hour shown here agrees with that method for
        // the same timestamp.
        calendar.time = formattedMessagetime

        // Return time only based on user's 12/24 hr preference
        val timeFormat = if (android.text.format.DateFormat.is24HourFormat(ZohoIMSDK.instance.appContext)) {
            // The device's 24-hour setting picks the pattern, for example "15:45" in 24-hour mode
            // or "03:45 PM" otherwise.
            SimpleDateFormat("HH:mm", Locale.getDefault())
        } else {
            SimpleDateFormat("hh:mm aa", Locale.getDefault())
        }
        return timeFormat.format(calendar.time)
    }

    fun formatDateSafe(timestamp: String): String {
        // Any exception, including a parse failure or a bad configured dateFormat pattern, returns
        // an empty string instead of throwing.
        return try {
            val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            val calendar = Calendar.getInstance(
                ZohoIMSDK.instance.imuiConfiguration.timeZone, Locale.getDefault())
            val offset = ZohoIMSDK.instance.imuiConfiguration.timeZone.getOffset(calendar.timeInMillis)
            val messageTime = isoFormat.parse(timestamp)
            calendar.time = messageTime
            val formattedMessagetime = Date(calendar.timeInMillis + offset)
            calendar.time = formattedMessagetime
            val currentCalendar = Calendar.getInstance()
            // The branches are: today shows only the time, yesterday shows the label, earlier this
            // year shows "MMM dd", and other years use the configured dateFormat pattern.
            if (DateUtils.isToday(formattedMessagetime.time)) {
                // Today
                SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(calendar.time)
            } else if (currentCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                currentCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) == 1
            ) {
                // Yesterday
                ZohoIMSDK.instance.appContext.resources.getString(R.string.im_yesterday)
            } else if (currentCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                // Same-year dates omit the year; yesterday across a new year also lands in the
                // final branch.
                SimpleDateFormat("MMM dd", Locale.getDefault()).format(calendar.time)
            } else {
                // Other days
                SimpleDateFormat(ZohoIMSDK.instance.imuiConfiguration.dateFormat, Locale.getDefault()).format(calendar.time)
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Same shift and branches as formatDateSafe, but today returns the "today" label instead of a
     * time, and parse errors propagate.
     */
    fun formatChatTimestamp(timestamp: String): String {
        val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val calendar = Calendar.getInstance(
            ZohoIMSDK.instance.imuiConfiguration.timeZone, Locale.getDefault())
        val offset = ZohoIMSDK.instance.imuiConfiguration.timeZone.getOffset(calendar.timeInMillis)
        val messageTime = isoFormat.parse(timestamp)
        calendar.time = messageTime
        val formattedMessagetime = Date(calendar.timeInMillis + offset)
        calendar.time = formattedMessagetime
        val currentCalendar = Calendar.getInstance()
        // Today and yesterday come from string resources, so the labels follow the app's language.
        if (DateUtils.isToday(formattedMessagetime.time)) {
            // Today
            return ZohoIMSDK.instance.appContext.resources.getString(R.string.today)
        } else if (currentCalendar[Calendar.YEAR] == calendar[Calendar.YEAR] && currentCalendar[Calendar.DAY_OF_YEAR] - calendar[Calendar.DAY_OF_YEAR] == 1) {
            // 1 day ago
            return ZohoIMSDK.instance.appContext.resources.getString(R.string.im_yesterday)
        } else if (currentCalendar[Calendar.YEAR] == calendar[Calendar.YEAR]) {
            // For an earlier day of the current year only the month and day are shown.
            val day = SimpleDateFormat("MMM dd", Locale.getDefault()).format(calendar.time)
            return day
        } else {
            // Dates from other years use the pattern in imuiConfiguration.dateFormat; an invalid
            // pattern throws here.
            val day = SimpleDateFormat(ZohoIMSDK.instance.imuiConfiguration.dateFormat, Locale.getDefault())
                .format(calendar.time)
            return day
        }
    }

    fun getLocationMessageText(item: ZIMMessage): String {
        // A message with no location prints "null" for both coordinates, because the string
        // template converts null to text.
        val latitudeRef = item.location?.latitude
        val longitudeRef = item.location?.longitude
        // Builds a map place URL from the raw coordinates in latitude, longitude order, prefixed
        // with a fixed English label.
        return "Location: https://www.google.com/maps/place/$latitudeRef,$longitudeRef"
    }

    /**
     * Hides the sender image when the previous message has the same sender, unless
     * the previous message is a template and the configuration shows it for templates.
     */
    fun updateSenderImageVisibility(payloads: List<Any>?, messageList: ArrayList<ZIMMessage>, position: Int, senderImage: View) {
        // Acts only when the first payload's string form is exactly "hasSenderImage"; other or
        // empty payloads leave the view untouched.
        if (payloads != null && payloads.size > 0 && payloads[0].toString() == "hasSenderImage") {
            // position must be at least 1, because the previous message is read at position - 1.
            val senderType = messageList[position].actor.type
            val previousPosition = position - 1
            // === compares the two actor types by reference identity. When they differ, the
            // visibility is left as it was.
            if (senderType === messageList[previousPosition].actor.type) {
                senderImage.visibility = View.INVISIBLE
                val widgetConfig = ZohoIMSDK.instance.imuiConfiguration
                if (widgetConfig != null && widgetConfig.showSenderImageForTemplate && messageList[previousPosition].type == ZIMMessageType.TEMPLATE) {
                    senderImage.visibility = View.VISIBLE
                }
            }
        }
    }

    fun drawableToBitmap(context: Context?, drawableId: Int): Bitmap? {
        // Both context and drawable must be non-null, because the !! throws otherwise.
        val drawable = ContextCompat.getDrawable(context!!, drawableId)!!
        // Drawables with no intrinsic size report -1, and createBitmap then throws, so only
        // drawables with a fixed size work here.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // The bounds must be set before draw, or the drawable paints into an empty rectangle.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun tintBitmap(bitmap: Bitmap, color: Int): Bitmap? {
        val paint = Paint()
        // SRC_IN keeps each pixel's alpha but replaces its colour with the given colour, turning
        // the image into a solid silhouette.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        // The result is a new bitmap, and the input is left unchanged.
        val ret: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(ret)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return ret
    }

    /**
     * Shows the thumbnail of the downloaded attachment [fileId] in [imageView]: the image itself,
     * or a video's first frame, cropped by cropBitmapForThumbnail. Nothing changes when the file
     * can't be read.
     */
    suspend fun createThumbnail(fileId: String, options: BitmapFactory.Options, imageView: ImageView) {
        val bitmap = withContext(Dispatchers.IO) {
            val path = getAttachmentPath(fileId)
            // decodeFile returns null for files that are not images, such as videos, which then go
            // to MediaMetadataRetriever.
            BitmapFactory.decodeFile(path, options) ?: try {
                val retriever = MediaMetadataRetriever()
                try {
                    // Failures from setDataSource or frame extraction are caught below and give
                    // null, which makes the method return without touching the view.
                    retriever.setDataSource(path)
                    retriever.frameAtTime
                } finally {
                    // The retriever is released in finally, so it is freed whether or not the
                    // frame was read.
                    retriever.release()
                }
            } catch (e: Exception) {
                null
            }
        } ?: return
        // This runs back in the caller's context after the IO work, so the caller must be on the
        // main thread to update the view.
        imageView.setImageBitmap(cropBitmapForThumbnail(bitmap))
    }

    fun cropBitmapForThumbnail(bitmap: Bitmap): Bitmap? {
        var bitmap = bitmap
        val width = bitmap.width
        val height = bitmap.height

        // The target shape is 3:2. Images wider than that are cropped to a centred strip height ×
        // 3/2 wide: 1200x600 gives x 150 and width 900, which is 900x600.
        if (width * 2 / 3 > height) {
            bitmap = Bitmap.createBitmap(
                bitmap, width / 2 - height * 3 / 4, 0, height * 3 / 2, height
            )
        } else {
            // Taller or exactly 3:2 images keep the full width and a centred band width × 2/3
            // high. 600x900 gives y 250 and height 400, while 900x600 gives y 0, so nothing is
            // cut.
            bitmap = Bitmap.createBitmap(
                bitmap, 0, height / 2 - width / 3, width, width * 2 / 3
            )
        }
        // The 3:2 crop is then scaled to 309x206 dp, a box of the same shape, so nothing is
        // distorted.
        bitmap = Bitmap.createScaledBitmap(
            bitmap,
            UiUtils.dpToPx(309),
            UiUtils.dpToPx(206),
            true
        )
        return bitmap
    }

    fun resizeThumbnail(bitmap: Bitmap): Bitmap? {
        var bitmap = bitmap
        // The bitmap is stretched to 286x167 dp with no cropping, so images of other shapes are
        // distorted.
        val newWidth = UiUtils.dpToPx(286)
        val newHeight = UiUtils.dpToPx(167)
        val ratio = newWidth / newHeight
        bitmap = Bitmap.createScaledBitmap(
            bitmap,
            newWidth,
            newHeight,
            true
        )
        return bitmap
    }

    fun cropBitmapForCard(bitmap: Bitmap): Bitmap? {
        var bitmap = bitmap
        val newWidth = UiUtils.dpToPx(262)
        val newHeight = UiUtils.dpToPx(167)
        val ratio = newWidth / newHeight
        // With newWidth 262 and newHeight 167, a positive value means the image is taller than the
        // card shape. A 524x600 image gives 300 - 167 = 133.
        if (bitmap.height / 2 - bitmap.width * newHeight / (newWidth * 2) > 0) {
            // That example crops rows 133 to 467, a 524x334 band matching the card shape. Images
            // wider than the card are not cropped and are only stretched by the scale below.
            bitmap = Bitmap.createBitmap(
                bitmap, 0, bitmap.height / 2 - bitmap.width * newHeight / (newWidth * 2),
                bitmap.width, bitmap.width * newHeight / newWidth
            )
        }
        // The final scale always yields exactly 262x167 dp.
        bitmap = Bitmap.createScaledBitmap(
            bitmap,
            newWidth,
            newHeight,
            true
        )
        return bitmap
    }

    fun cropBitmapToHeight(bitmap: Bitmap, width: Int): Bitmap? {
        var bitmap = bitmap
        // A width of 0 or less returns the input unchanged.
        if (width > 0) {
            // Keeps the aspect ratio for the given width, but never goes below 206 dp. If
            // dpToPx(206) is 206, 1000x500 at width 400 gives 200, which is raised to 206 and so
            // slightly stretched.
            val desiredHeight = bitmap.height * width / bitmap.width
            bitmap = Bitmap.createScaledBitmap(
                bitmap,
                width,
                if (desiredHeight < UiUtils.dpToPx(206)) UiUtils.dpToPx(206) else desiredHeight,
                true
            )
            // Cuts a centred band 206 dp high. A 400x400 scaled image gives y = (400 - 206) / 2 =
            // 97, keeping rows 97 to 303.
            bitmap = Bitmap.createBitmap(
                bitmap,
                0,
                (bitmap.height - UiUtils.dpToPx(206)) / 2,
                bitmap.width,
                UiUtils.dpToPx(206)
            )
        }
        return bitmap
    }

    fun centerCropSquare(bitmap: Bitmap): Bitmap? {
        var initialBitmap = bitmap
        // The longer side is trimmed equally from both ends. 300x200 gives x = 50 and a 200x200
        // square; square input skips cropping.
        if (initialBitmap.width > initialBitmap.height) {
            initialBitmap = Bitmap.createBitmap(
                initialBitmap,
                (initialBitmap.width - initialBitmap.height) / 2,
                0,
                initialBitmap.height,
                initialBitmap.height
            )
        } else if (initialBitmap.width < initialBitmap.height) {
            initialBitmap = Bitmap.createBitmap(
                initialBitmap,
                0,
                (initialBitmap.height - initialBitmap.width) / 2,
                initialBitmap.width,
                initialBitmap.width
            )
        }
        // The square is then scaled to 42x42 dp.
        var bitmap2 = Bitmap.createScaledBitmap(
            initialBitmap,
            UiUtils.dpToPx(42),
            UiUtils.dpToPx(42),
            true
        )
        return bitmap2
    }

    fun cropBannerBitmap(bitmap: Bitmap): Bitmap? {
        val bannerImageWidth: Int = UiUtils.dpToPx(310)
        val bannerImageHeight: Int = UiUtils.dpToPx(178)

        val cropedBitmap: Bitmap

        // Takes the top-left region without scaling. createBitmap throws when the source is
        // smaller than the banner size in pixels.
        cropedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bannerImageWidth, bannerImageHeight)
        return cropedBitmap
    }

    fun getStackTraceString(throwable: Throwable): String? {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        // printStackTrace writes the trace and any causes into the StringWriter, so the returned
        // text matches what would be printed to the console.
        throwable.printStackTrace(pw)
        val sStackTrace = sw.toString()
        pw.close()
        return sStackTrace
    }

    fun getMimeType(fname: String): String {
        // Surrounding spaces are trimmed first. With no dot, substringAfterLast returns the whole
        // name, which is then looked up as if it were an extension.
        val sfno = fname.trim().substringAfterLast('.')
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(sfno)

        val unknown = "unknown"

        // "report.pdf" gives "application/pdf". An extension the platform map does not know gives
        // "unknown", which later maps to the default icon.
        return type ?: unknown

    }

    fun getFileDrawable(mimeType: String, theme: Resources.Theme): Drawable {
        // Matching is by substring, and the first match wins, so "application/pdf" gets the pdf
        // icon and "unknown" gets the default.
        val id = when {
            mimeType.contains("pdf") -> R.drawable.ic_impdf
            mimeType.contains("xls") -> R.drawable.ic_xls
            mimeType.contains("ppt") -> R.drawable.ic_imppt
            else -> R.drawable.ic_file_default
        }

        // Loads from the application context's resources but applies the caller's theme.
        return ZohoIMSDK.instance.appContext.resources.getDrawable(id, theme)
    }

    fun getFileNameFromUri(uri: Uri): String? {
        // The name comes from DISPLAY_NAME, then from the file name in the DATA path, then from
        // the Uri's last path segment.
        var fileName: String? = null
        val contentResolver: ContentResolver = ZohoIMSDK.instance.appContext.contentResolver
        val mimeType = contentResolver.getType(uri)
        MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        try {
            // Any exception from the query or the cursor is swallowed, returning whatever name was
            // found so far. A null or empty cursor gives null.
            val cursor = contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val displayNameIndex =
                        it.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                    val sizeIndex = it.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)
                    val realPathIndex = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)

                    if (displayNameIndex != -1) {
                        fileName = it.getString(displayNameIndex)
                    }

                    if (sizeIndex != -1) {
                        it.getInt(sizeIndex)
                    }

                    // Try to get file path
                    if (fileName == null && realPathIndex != -1) {
                        val filePath = it.getString(realPathIndex)
                        if (!TextUtils.isEmpty(filePath)) {
                            fileName = File(filePath).name
                        }
                    }

                    // Fallback to last path segment if still no name
                    if (fileName == null) {
                        // Used only when the row exists but neither column gave a name.
                        fileName = uri.lastPathSegment
                    }
                }
            }
        } catch (e: Exception) {
        }
        return fileName
    }

    @Throws(Exception::class)
    fun copyUriToFile(uri: Uri, folderPath: String, fileName: String) {
        // Exceptions from opening, creating or copying propagate to the caller, as declared by
        // @Throws.
        val inputStream: InputStream? = ZohoIMSDK.instance.appContext.contentResolver.openInputStream(uri)
        val folder = File(folderPath)
        if (!folder.exists()) {
            // mkdir creates only the last folder, so folderPath's parent must already exist.
            folder.mkdir()
        }
        val destFile = File(folderPath, fileName)
        // An existing file with the same name is overwritten from the start.
        val outputStream = FileOutputStream(destFile)
        // The use blocks close both streams after copying; the explicit close calls below act on
        // streams already closed.
        inputStream.use { input ->
            outputStream.use { output ->
                input?.copyTo(output)
            }
        }
        inputStream!!.close()
        outputStream.close()
    }

    fun formatBytes(bytes: Long): String? {
        // Uses decimal units, with 1000 bytes per KB. Negative sizes are shown by their magnitude.
        var fileSize = Math.abs(bytes).toFloat()

        val df = DecimalFormat()
        df.maximumFractionDigits = 2
        // DecimalFormat keeps only the four low-order integer digits, so a 12,345 MB value prints
        // as "2345MB".
        df.maximumIntegerDigits = 4

        // Below 1,000,000 bytes the size is shown in KB: 1536 bytes gives "1.54KB", while
        // 2,500,000 bytes gives "2.5MB".
        return if (fileSize / 1000 < 1000) {
            val kb = fileSize / 1000.0
            df.format(kb) + "KB"
        } else {
            val mb = fileSize / 1000000
            df.format(mb) + "MB"
        }
    }

    fun getFileSize(fileId:String):String{
        // Reads the copy in the local attachment folder, not the downloaded one. A missing file
        // has length 0, so the result is "0".
        val file = File(getLocalAttachmentPath(fileId))
        return file.length().toString()
    }

    fun getAttachmentDirectory(): String{
        // A configured cacheDirectory, when non-empty, is used for both downloaded and local
        // attachments; otherwise downloads go under the app cache in imattachments/.
        return if(!TextUtils.isEmpty(ZohoIMSDK.instance.imsdkConfiguration.cacheDirectory)){
            ZohoIMSDK.instance.imsdkConfiguration.cacheDirectory!!
        }else{
            ZohoIMSDK.instance.appContext.cacheDir.absolutePath + "/imattachments/"
        }.let {
            val directory = File(it)
            if (directory.exists().not()) {
                // mkdir creates only the last folder, and its result is ignored.
                directory.mkdir()
            }
            it
        }
    }

    fun getAttachmentPath(messageId: String): String {
        // Joined by plain concatenation, so the directory string must end with a separator. A
        // configured cacheDirectory without a trailing slash would merge with the id.
        return getAttachmentDirectory()+messageId
    }

    fun getLocalAttachmentDirectory(): String{
        // With a configured cacheDirectory, local files share the download folder. By default they
        // go into imattachments/local/.
        return if(!TextUtils.isEmpty(ZohoIMSDK.instance.imsdkConfiguration.cacheDirectory)){
            ZohoIMSDK.instance.imsdkConfiguration.cacheDirectory!!
        }else{
            ZohoIMSDK.instance.appContext.cacheDir.absolutePath + "/imattachments/local/"
        }.let {
            val directory = File(it)
            if (directory.exists().not()) {
                // Because mkdir creates only one level, the default local folder is created only
                // when imattachments/ already exists, for example after getAttachmentDirectory has
                // run.
                directory.mkdir()
            }
            it
        }
    }

    fun getLocalAttachmentPath(messageId: String): String {
        // Callers such as getAttachmentInfo pass the attachment's fileNameHash here, so the file
        // name is that hash.
        return getLocalAttachmentDirectory()+messageId
    }

    /**
     * Reads seven Boolean flags from the bundle, shows the matching items and sizes the popup to
     * them. Absent flags count as false.
     */
    fun setupMessageOptionsPopup(view: View?, context: Context,bundle: Bundle, messageOptionClickListener: StateListener) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.fragment_messageoptions, null)
        val isDownload = bundle.getBoolean("isDownload",false)
        val isSuggestedReply = bundle.getBoolean("isSuggestReply",false)
        val isReply = bundle.getBoolean("isReply",false)
        val isResend = bundle.getBoolean("isResend",false)
        val isDelete = bundle.getBoolean("isDelete",false)
        val isCopy = bundle.getBoolean("isCopy",false)
        val isViewTicket = bundle.getBoolean("isViewTicket", false)

        // Calculate the height based on visible items
        var popupHeight = 0
        // Each shown option adds 56 dp. Enabling reply and copy gives 112 dp, and with no flags
        // set the popup is 0 pixels high.
        val itemHeight = dpToPx(56) // Height of each item in pixels

        if (isDownload) {
            popupView.findViewById<View>(R.id.download).visibility =
                View.VISIBLE
            popupHeight += itemHeight
        }
        if (isSuggestedReply) {
            popupView.findViewById<View>(R.id.suggestedReplyId)
                .setVisibility(View.VISIBLE)
            popupHeight += itemHeight
        }
        if (isReply) {
            popupView.findViewById<View>(R.id.reply).visibility =
                View.VISIBLE
            popupHeight += itemHeight
        }
        if (isResend) {
            popupView.findViewById<View>(R.id.resend).visibility =
                View.VISIBLE
            popupHeight += itemHeight
        }
        if (isDelete) {
            popupView.findViewById<View>(R.id.delete).visibility =
               View.VISIBLE
            popupHeight += itemHeight
        }
        if (isCopy) {
            popupView.findViewById<View>(R.id.copy).visibility =
                View.VISIBLE
            popupHeight += itemHeight
        }
        if (isViewTicket) {
            popupView.findViewById<View>(R.id.viewTicket).visibility =
                View.VISIBLE
            popupHeight += itemHeight
        }

        // WRAP_CONTENT width with the computed height. focusable is true, so the popup takes focus
        // while shown.
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, popupHeight, true)

        // Set click listeners for each popup item
        popupView.findViewById<View>(R.id.download).setOnClickListener { v: View ->
            onDownloadClick(
                messageOptionClickListener,
                popupWindow,
                v
            )
        }
        // Listeners are attached to all seven items, including hidden ones, and each one forwards
        // to its own handler below.
        popupView.findViewById<View>(R.id.suggestedReplyId)
            .setOnClickListener { v2: View ->
                onSuggestReplyClick(
                    messageOptionClickListener,
                    popupWindow,
                    v2
                )
            }
        popupView.findViewById<View>(R.id.copy).setOnClickListener {
            onCopyClick(
                messageOptionClickListener, popupWindow, it
            )
        }
        popupView.findViewById<View>(R.id.reply).setOnClickListener { v: View ->
            onReplyClick(
                messageOptionClickListener,
                popupWindow,
                v
            )
        }
        popupView.findViewById<View>(R.id.resend).setOnClickListener { v: View ->
            onResendClick(
                messageOptionClickListener,
                popupWindow,
                v
            )
        }
        popupView.findViewById<View>(R.id.delete).setOnClickListener { v: View ->
            onDeleteClick(
                messageOptionClickListener,
                popupWindow,
                v
            )
        }

        popupView.findViewById<View>(R.id.viewTicket).setOnClickListener { v: View ->
            onViewTicketClick(
                messageOptionClickListener,
                popupWindow,
                v
            )
        }

        setupPopupWindow(popupWindow, messageOptionClickListener, view)
    }

    /**
     * Adds elevation and the touch interceptor, then defers showing. It must run on a thread with
     * a Looper, since Handler() binds to the current thread's Looper.
     */
    fun setupPopupWindow(popupWindow: PopupWindow, messageOptionClickListener: StateListener, view: View?) {
        // Set elevation for shadow effect
        popupWindow.elevation = dpToPx(8).toFloat()

        // Set up touch handling
        popupWindow.setTouchInterceptor { v: View?, event: MotionEvent ->
            onPopupTouch(
                popupWindow,
                messageOptionClickListener,
                v,
                event
            )
        }

        // Show popup with delay
        Handler().postDelayed({
            // Runs 100 ms later on that Looper. The anchor must still be non-null then, because
            // showPopupAnchored dereferences it.
            showPopupAnchored(popupWindow, view)
        }, 100)
    }

    fun showPopupAnchored(popupWindow: PopupWindow, view: View?) {
        // Shifting by half the anchor's measured width makes the popup start at the anchor's
        // horizontal centre, directly below it.
        val xOffset = view!!.getMeasuredWidth() / 2
        popupWindow.showAsDropDown(view, xOffset, 0)
    }

    fun onPopupTouch(
        popupWindow: PopupWindow,
        messageOptionClickListener: StateListener,
        v: View?,
        event: MotionEvent
    ): Boolean {
        // Only the x coordinate is checked. A touch left of the content or beyond its width
        // triggers onReset.
        if (event.x < 0 || event.x > popupWindow.contentView.width) {
            messageOptionClickListener.onReset()
            // Both paths return false, so the interceptor never consumes the event and the popup
            // still gets its normal touch handling.
            return false
        }
        return false
    }


    /**
     * Each option handler reports a distinct StatusCodes value and then dismisses: view ticket
     * sends cancelled, download none, suggested reply unknown, reply active, copy pending, resend
     * done and delete failed.
     */
    fun onViewTicketClick(messageOptionClickListener: StateListener, popupWindow: PopupWindow, v: View?) {
        messageOptionClickListener.onStateChanged(StatusCodes.getCancelled())
        popupWindow.dismiss()
    }

    fun onDownloadClick(
        messageOptionClickListener: StateListener,
        popupWindow: PopupWindow,
        v: View?
    ) {
        messageOptionClickListener.onStateChanged(StatusCodes.getNone())
        popupWindow.dismiss()
    }

    fun onSuggestReplyClick(messageOptionClickListener: StateListener,popupWindow: PopupWindow, v: View?) {
        messageOptionClickListener.onStateChanged(StatusCodes.getUnknown())
        popupWindow.dismiss()
    }


    fun onReplyClick(messageOptionClickListener: StateListener, popupWindow: PopupWindow, v: View?) {
        messageOptionClickListener.onStateChanged(StatusCodes.getActive())
        popupWindow.dismiss()
    }

    fun onCopyClick(messageOptionClickListener: StateListener, popupWindow: PopupWindow, v: View?) {
        messageOptionClickListener.onStateChanged(StatusCodes.getPending())
        popupWindow.dismiss()
    }

    fun onResendClick(messageOptionClickListener: StateListener, popupWindow: PopupWindow, v: View?) {
        messageOptionClickListener.onStateChanged(StatusCodes.getDone())
        popupWindow.dismiss()
    }

    fun onDeleteClick(
        messageOptionClickListener: StateListener,
        popupWindow: PopupWindow,
        v: View?
    ) {
        messageOptionClickListener.onStateChanged(StatusCodes.getFailed())
        popupWindow.dismiss()
    }

    /**
     * The file is shared through FileProvider and offered to any app that handles the MIME type,
     * through a chooser.
     */
    fun openFile(context: Context, mimeType: String, file: File) {
        // Create intent to open the file
        val intent = Intent(Intent.ACTION_VIEW)
        // The authority must be configured, because the !! throws when it is null.
        val fileAuthority: String = ZohoIMSDK.instance.imsdkConfiguration.authority!!
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for that authority.
        val uri = FileProvider.getUriForFile(context,
            fileAuthority, file
        )
        intent.setDataAndType(uri, mimeType)
        // Assigning flags replaces any earlier ones with both grant flags, so the chosen app can
        // read and write the Uri.
        intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION

        val chooser = Intent.createChooser(intent, context.getString(R.string.open_with))
        try {
            context.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            // When no activity can handle the chooser, the error is only printed and the call
            // returns normally.
            e.printStackTrace()
        }
    }

    fun showSoftKeyboard(context: Context?) {
        // A null context fails the cast to the non-null InputMethodManager type, so a context is
        // required.
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput toggles, so when the keyboard is already visible this call hides it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0)
    }

    /**
     * Uses the same substring tests as getFileDrawable, but each later test overrides the earlier
     * ones. A type containing both "pdf" and "ppt" gets the ppt icon here and the pdf icon there.
     */
    fun getFileIconDrawable(mimeType: String, context: Context): Drawable {
        var icon: Drawable = context.resources.getDrawable(
            R.drawable.ic_file_default,
            context.theme
        )
        if (mimeType.contains("pdf")) {
            icon = context.resources.getDrawable(
                R.drawable.ic_impdf,
                context.theme
            )
        }
        if (mimeType.contains("xls")) {
            icon = context.resources.getDrawable(
                R.drawable.ic_xls,
                context.theme
            )
        }
        if (mimeType.contains("ppt")) {
            icon = context.resources.getDrawable(
                R.drawable.ic_imppt,
                context.theme
            )
        }
        return icon
    }

    /**
     * Resolves the Uri's name and size, copies its content into the local attachment folder and
     * returns an Attachment that points at the copy. Copy failures propagate as exceptions.
     */
    fun getAttachmentInfo(uri: Uri): Attachment? {
        var fileName: String? = null
        // Stays -1 when the provider reports no size column.
        var fileSize = -1
        var localPath: String? = null
        val contentResolver: ContentResolver = ZohoIMSDK.instance.appContext.contentResolver
        val mimeType = contentResolver.getType(uri)
        // A query that throws makes the whole method return null.
        val cursor: Cursor? = try {
            contentResolver.query(uri, null, null, null, null)
        } catch (e: Exception) {
            return null
        }
        // A null cursor or an empty result skips the copy and returns null.
        if (cursor != null && cursor.moveToFirst()) {
            val displayNameIndex =
                cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
            val sizeIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)
            val realPathIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            try {
                if (displayNameIndex != -1) {
                    fileName = cursor.getString(displayNameIndex)
                }

                if (sizeIndex != -1) {
                    fileSize = cursor.getInt(sizeIndex)
                }

                // Try to get file path
                if (fileName == null && realPathIndex != -1) {
                    val filePath = cursor.getString(realPathIndex)
                    if (!TextUtils.isEmpty(filePath)) {
                        fileName = File(filePath).name
                    }
                }

                // Fallback to last path segment if still no name
                if (fileName == null) {
                    fileName = uri.lastPathSegment
                }
            } catch (e: Exception) {
            } finally {
                // The cursor is closed before the copy starts, and any read error is swallowed,
                // keeping the values read so far.
                cursor.close()
            }

            // This first Attachment is built only to get fileNameHash. The content is copied
            // under that name, and the returned Attachment is a second instance that carries the
            // resulting localPath.
            val attachment = Attachment(fileName!!, mimeType, fileSize, null)
            // localPath is computed before copying, and it uses the same name and folder that
            // copyUriToFile writes to.
            localPath = getLocalAttachmentPath(attachment.fileNameHash)
            copyUriToFile(uri, getLocalAttachmentDirectory(), attachment.fileNameHash)
        } else {
            cursor?.close()
        }
        // A name is present whenever the copy branch ran, so the returned Attachment carries the
        // size read and the local copy's path.
        if (fileName != null) {
            return Attachment(fileName, mimeType, fileSize, localPath)
        }
        return null
    }


}
