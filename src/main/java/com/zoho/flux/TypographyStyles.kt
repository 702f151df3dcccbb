/*
 * Keeps one shared typeface manager and theme style resource, and turns typography style resources
 * into typefaces, sizes and spacing for text views. initialize must run before any font or
 * typography call, because those calls read the lateinit manager. getThemeColor instead needs a
 * theme id other than -1. applyTextStyle goes through getTypography, which maps the style's weight
 * to a font variant, asks the manager for the matching typeface and converts the stored size to
 * sp. setFont and setFontWithFactory change the manager's font, so later typography lookups get
 * the new typeface.
 */
package com.zoho.flux

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.StyleRes
import font.FontVariant
import app.fonts.TypefaceManager
import app.typography.FluxTypography
import font.factory.FluxFontFactory
import font.factory.SystemFontFactory

object TypographyStyles {

    /**
     * Set only by initialize; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var fontManager: TypefaceManager

    /**
     * -1 means no theme has been set yet, and getThemeColor rejects that value.
     */
    private var themeResId: Int = -1


    @Throws(PackageManager.NameNotFoundException::class)
    fun setFont(context: Context, fontName: String) {

        // The name "default" rebuilds the manager on system fonts; any other name is passed to
        // switchFont unchanged.
        when (fontName) {


            "default" -> {
                fontManager.reconfigure(
                    context,
                    "default",
                    SystemFontFactory()
                )
            }

            else -> {
                fontManager.switchFont(context, fontName)
            }
        }
    }



    @Throws(PackageManager.NameNotFoundException::class)
    fun setFontWithFactory(context: Context, fontName: String, factory: FluxFontFactory) {
        fontManager.reconfigure(context,fontName, factory)
    }



    @Throws(PackageManager.NameNotFoundException::class)
    fun initialize(
        context: Context,
        fontManager: TypefaceManager,
        themeResId: Int
    ) {
        this.fontManager = fontManager
        this.themeResId = themeResId

        // The reload runs only after both fields are stored, so the manager is ready before any
        // typography request.
        fontManager.reload(context)
    }


    fun setThemeResId(themeResId: Int) {
        this.themeResId = themeResId
    }

    @Throws(Exception::class)
    fun getThemeColor(context: Context, attr: Int): Int {
        if (themeResId == -1) throw Exception("Initialise Flux with Theme")
        // Reads the attribute from the stored theme style rather than from the context's current
        // theme; a missing color yields 0.
        val typedArray = context.theme.obtainStyledAttributes(themeResId, intArrayOf(attr))
        val color = typedArray.getColor(0, 0)
        typedArray.recycle()
        return color
    }

    fun TextView.applyTextStyle(
        @StyleRes styleRes: Int
    ) {
        val context = this.context
        val typography = getTypography(context, styleRes)

        // Apply properties
        typeface = typography.typeface
        // The size comes from getTypography already converted to sp, which is the unit this setter
        // expects.
        textSize = typography.textSize
        letterSpacing = typography.letterSpacing
        // No extra spacing is added; only the style's multiplier scales the line height.
        setLineSpacing(0f, typography.lineSpacingMultiplier)
    }






    fun getTypography(context: Context, @StyleRes styleRes: Int): FluxTypography {
        val ta = context.obtainStyledAttributes(styleRes, R.styleable.Typography)
        try {
            val fontWeight: Int =
                ta.getInteger(R.styleable.Typography_fontWeight, 400) // Default to REGULAR (400)
            // Map the integer to FontWeight enum
            val customFontWeight: FontVariant

            // Order matters: 800 matches the first branch as BOLD and 100 the second as LIGHT,
            // while a weight such as 450 matches no case and falls to REGULAR.
            when {
                fontWeight >= 700 -> customFontWeight = FontVariant.BOLD
                fontWeight <= 300 -> customFontWeight = FontVariant.LIGHT
                fontWeight == 500 -> customFontWeight = FontVariant.MEDIUM
                fontWeight == 600 -> customFontWeight = FontVariant.SEMI_BOLD
                else -> customFontWeight = FontVariant.REGULAR
            }
            // Throws UninitializedPropertyAccessException when initialize has not run; the catch
            // below handles it.
            val typefaceValue: Typeface = fontManager.getTypeface(context, customFontWeight)
            // Get all attributes from the style
            val textSizeValue =
                ta.getDimension(R.styleable.Typography_textSize, 14f) // Default to 14px
            val lineSpacingValue = ta.getFloat(
                R.styleable.Typography_lineSpacingMultiplier,
                1.0f
            ) // Default to 1.0f
            val letterSpacingValue = ta.getFloat(
                R.styleable.Typography_letterSpacing,
                0.01f
            ) // Default to 0.01f (1%)
            // Gives pixels per sp for this display, so dividing the pixel size by it yields sp:
            // 42px at a factor of 3 becomes 14.
            val scaledDensity = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 1f, context.resources.displayMetrics
            )

            // Create and return the FluxTypography object
            return FluxTypography(
                typefaceValue,
                textSizeValue / scaledDensity,
                lineSpacingValue,
                letterSpacingValue
            )
        } catch (ignored: UninitializedPropertyAccessException) {
            // Rethrows the missing-manager case as a plain Exception with a setup message.
            throw Exception("Initialise Flux with Font manager")
        } finally {
            // Recycles the attributes on every path, including the rethrow.
            ta.recycle()
        }
    }


}
