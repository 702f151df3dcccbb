/*
 * Defines the design kit's table of 34 text styles and a builder that puts every style into one
 * caller-supplied font family. Typographies holds Label, Body and Heading styles as defaults. Each
 * default reads its font size, weight and family from ColorTokens and fixes line height and letter
 * spacing as sp literals. createTypographies builds the default table, then uses the data-class
 * copy to swap only the font family of each style. Size, weight, line height and spacing stay as
 * the defaults set them.
 */
package app.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import com.zoho.fluxcompose.ColorTokens

/**
 * Default arguments are evaluated on each construction, so every Typographies() call runs its
 * ColorTokens calls afresh. Most styles at one size share fontSize, lineHeight and letterSpacing
 * and differ only in weight; for example, every Label XSmall variant uses colorXSmall, 15.6sp and
 * 0.12sp. Body XSmall keeps the same size but uses an 18sp line height, and Body Medium and Large
 * use zero letter spacing. Heading XSmall and Heading Small carry the same values as Label Small
 * Bold and Label Medium Bold. Heading Medium and the larger headings use their own size tokens at
 * regular weight.
 */
data class Typographies(
    val typographyAndroidLabel2xSmallRegular: TextStyle = TextStyle(
        fontSize = ColorTokens.colorLabel2xSmall(),
        lineHeight = TextUnit(14.3f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightRegular(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.22f, TextUnitType.Sp)
    ),
    val typographyAndroidLabel2xSmallMedium: TextStyle = TextStyle(
        fontSize = ColorTokens.colorLabel2xSmall(),
        lineHeight = TextUnit(14.3f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightMedium(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.22f, TextUnitType.Sp)
    ),
    val typographyAndroidLabel2xSmallSemibold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorLabel2xSmall(),
        lineHeight = TextUnit(14.3f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightSemibold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.22f, TextUnitType.Sp)
    ),
    val typographyAndroidLabel2xSmallBold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorLabel2xSmall(),
        lineHeight = TextUnit(14.3f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightBold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.22f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelXSmallRegular: TextStyle = TextStyle(
        fontSize = ColorTokens.colorXSmall(),
        lineHeight = TextUnit(15.6f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightRegular(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.12f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelXSmallMedium: TextStyle = TextStyle(
        fontSize = ColorTokens.colorXSmall(),
        lineHeight = TextUnit(15.6f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightMedium(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.12f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelXSmallSemibold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorXSmall(),
        lineHeight = TextUnit(15.6f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightSemibold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.12f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelXSmallBold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorXSmall(),
        lineHeight = TextUnit(15.6f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightBold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.12f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelSmallRegular: TextStyle = TextStyle(
        fontSize = ColorTokens.colorSmall(),
        lineHeight = TextUnit(19.6f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightRegular(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.14f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelSmallMedium: TextStyle = TextStyle(
        fontSize = ColorTokens.colorSmall(),
        lineHeight = TextUnit(19.6f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightMedium(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.14f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelSmallSemibold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorSmall(),
        lineHeight = TextUnit(19.6f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightSemibold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.14f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelSmallBold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorSmall(),
        lineHeight = TextUnit(19.6f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightBold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.14f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelMediumRegular: TextStyle = TextStyle(
        fontSize = ColorTokens.colorMedium(),
        lineHeight = TextUnit(24f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightRegular(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.16f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelMediumMedium: TextStyle = TextStyle(
        fontSize = ColorTokens.colorMedium(),
        lineHeight = TextUnit(24f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightMedium(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.16f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelMediumSemibold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorMedium(),
        lineHeight = TextUnit(24f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightSemibold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.16f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelMediumBold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorMedium(),
        lineHeight = TextUnit(24f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightBold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.16f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelLargeRegular: TextStyle = TextStyle(
        fontSize = ColorTokens.colorLarge(),
        lineHeight = TextUnit(24.3f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightRegular(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.18f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelLargeMedium: TextStyle = TextStyle(
        fontSize = ColorTokens.colorLarge(),
        lineHeight = TextUnit(24.3f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightMedium(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.18f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelLargeSemibold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorLarge(),
        lineHeight = TextUnit(24.3f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightSemibold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.18f, TextUnitType.Sp)
    ),
    val typographyAndroidLabelLargeBold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorLarge(),
        lineHeight = TextUnit(24.3f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightBold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.18f, TextUnitType.Sp)
    ),
    val typographyAndroidBodyXSmallRegular: TextStyle = TextStyle(
        fontSize = ColorTokens.colorXSmall(),
        lineHeight = TextUnit(18f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightRegular(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.12f, TextUnitType.Sp)
    ),
    val typographyAndroidBodyXSmallSemibold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorXSmall(),
        lineHeight = TextUnit(18f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightSemibold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.12f, TextUnitType.Sp)
    ),
    val typographyAndroidBodySmallRegular: TextStyle = TextStyle(
        fontSize = ColorTokens.colorSmall(),
        lineHeight = TextUnit(19.6f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightRegular(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.14f, TextUnitType.Sp)
    ),
    val typographyAndroidBodySmallSemibold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorSmall(),
        lineHeight = TextUnit(19.6f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightSemibold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.14f, TextUnitType.Sp)
    ),
    val typographyAndroidBodyMediumRegular: TextStyle = TextStyle(
        fontSize = ColorTokens.colorMedium(),
        lineHeight = TextUnit(24f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightRegular(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0f, TextUnitType.Sp)
    ),
    val typographyAndroidBodyMediumSemibold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorMedium(),
        lineHeight = TextUnit(24f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightSemibold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0f, TextUnitType.Sp)
    ),
    val typographyAndroidBodyLargeRegular: TextStyle = TextStyle(
        fontSize = ColorTokens.colorLarge(),
        lineHeight = TextUnit(27.9f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightRegular(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0f, TextUnitType.Sp)
    ),
    val typographyAndroidBodyLargeSemibold: TextStyle = TextStyle(
        fontSize = ColorTokens.colorLarge(),
        lineHeight = TextUnit(27.9f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightSemibold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0f, TextUnitType.Sp)
    ),
    val typographyAndroidHeadingXSmall: TextStyle = TextStyle(
        fontSize = ColorTokens.colorSmall(),
        lineHeight = TextUnit(19.6f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightBold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.14f, TextUnitType.Sp)
    ),
    val typographyAndroidHeadingSmall: TextStyle = TextStyle(
        fontSize = ColorTokens.colorMedium(),
        lineHeight = TextUnit(24f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightBold(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.16f, TextUnitType.Sp)
    ),
    val typographyAndroidHeadingMedium: TextStyle = TextStyle(
        fontSize = ColorTokens.colorHeadingMedium(),
        lineHeight = TextUnit(24f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightRegular(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.2f, TextUnitType.Sp)
    ),
    val typographyAndroidHeadingLarge: TextStyle = TextStyle(
        fontSize = ColorTokens.colorHeadingLarge(),
        lineHeight = TextUnit(32.4f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightRegular(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.24f, TextUnitType.Sp)
    ),
    val typographyAndroidHeadingXLarge: TextStyle = TextStyle(
        fontSize = ColorTokens.colorHeadingXLarge(),
        lineHeight = TextUnit(36.4f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightRegular(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.28f, TextUnitType.Sp)
    ),
    val typographyAndroidHeading2xLarge: TextStyle = TextStyle(
        fontSize = ColorTokens.colorHeading2xLarge(),
        lineHeight = TextUnit(40f, TextUnitType.Sp),
        fontWeight = ColorTokens.weightRegular(),
        fontFamily = ColorTokens.fontFamily(),
        letterSpacing = TextUnit(0.32f, TextUnitType.Sp)
    )

)

/** The kit's text styles in the given font family (FluxTheme hands it AppThemeManager's typeface). */
internal fun createTypographies(fontFamily: FontFamily): Typographies = Typographies().run {
    // This copy names all 34 fields, and each one gets a TextStyle.copy that changes only
    // fontFamily. A field added to Typographies but not listed here would keep
    // ColorTokens.fontFamily() instead of the passed family, so the two lists must stay in step.
    // As an example, Heading2xLarge comes out with the colorHeading2xLarge size, a 40sp line
    // height, 0.32sp spacing, regular weight and the given family. The default instance from run
    // is read only for its fields, and only this copy is returned.
    copy(
        typographyAndroidLabel2xSmallRegular = typographyAndroidLabel2xSmallRegular.copy(fontFamily = fontFamily),
        typographyAndroidLabel2xSmallMedium = typographyAndroidLabel2xSmallMedium.copy(fontFamily = fontFamily),
        typographyAndroidLabel2xSmallSemibold = typographyAndroidLabel2xSmallSemibold.copy(fontFamily = fontFamily),
        typographyAndroidLabel2xSmallBold = typographyAndroidLabel2xSmallBold.copy(fontFamily = fontFamily),
        typographyAndroidLabelXSmallRegular = typographyAndroidLabelXSmallRegular.copy(fontFamily = fontFamily),
        typographyAndroidLabelXSmallMedium = typographyAndroidLabelXSmallMedium.copy(fontFamily = fontFamily),
        typographyAndroidLabelXSmallSemibold = typographyAndroidLabelXSmallSemibold.copy(fontFamily = fontFamily),
        typographyAndroidLabelXSmallBold = typographyAndroidLabelXSmallBold.copy(fontFamily = fontFamily),
        typographyAndroidLabelSmallRegular = typographyAndroidLabelSmallRegular.copy(fontFamily = fontFamily),
        typographyAndroidLabelSmallMedium = typographyAndroidLabelSmallMedium.copy(fontFamily = fontFamily),
        typographyAndroidLabelSmallSemibold = typographyAndroidLabelSmallSemibold.copy(fontFamily = fontFamily),
        typographyAndroidLabelSmallBold = typographyAndroidLabelSmallBold.copy(fontFamily = fontFamily),
        typographyAndroidLabelMediumRegular = typographyAndroidLabelMediumRegular.copy(fontFamily = fontFamily),
        typographyAndroidLabelMediumMedium = typographyAndroidLabelMediumMedium.copy(fontFamily = fontFamily),
        typographyAndroidLabelMediumSemibold = typographyAndroidLabelMediumSemibold.copy(fontFamily = fontFamily),
        typographyAndroidLabelMediumBold = typographyAndroidLabelMediumBold.copy(fontFamily = fontFamily),
        typographyAndroidLabelLargeRegular = typographyAndroidLabelLargeRegular.copy(fontFamily = fontFamily),
        typographyAndroidLabelLargeMedium = typographyAndroidLabelLargeMedium.copy(fontFamily = fontFamily),
        typographyAndroidLabelLargeSemibold = typographyAndroidLabelLargeSemibold.copy(fontFamily = fontFamily),
        typographyAndroidLabelLargeBold = typographyAndroidLabelLargeBold.copy(fontFamily = fontFamily),
        typographyAndroidBodyXSmallRegular = typographyAndroidBodyXSmallRegular.copy(fontFamily = fontFamily),
        typographyAndroidBodyXSmallSemibold = typographyAndroidBodyXSmallSemibold.copy(fontFamily = fontFamily),
        typographyAndroidBodySmallRegular = typographyAndroidBodySmallRegular.copy(fontFamily = fontFamily),
        typographyAndroidBodySmallSemibold = typographyAndroidBodySmallSemibold.copy(fontFamily = fontFamily),
        typographyAndroidBodyMediumRegular = typographyAndroidBodyMediumRegular.copy(fontFamily = fontFamily),
        typographyAndroidBodyMediumSemibold = typographyAndroidBodyMediumSemibold.copy(fontFamily = fontFamily),
        typographyAndroidBodyLargeRegular = typographyAndroidBodyLargeRegular.copy(fontFamily = fontFamily),
        typographyAndroidBodyLargeSemibold = typographyAndroidBodyLargeSemibold.copy(fontFamily = fontFamily),
        typographyAndroidHeadingXSmall = typographyAndroidHeadingXSmall.copy(fontFamily = fontFamily),
        typographyAndroidHeadingSmall = typographyAndroidHeadingSmall.copy(fontFamily = fontFamily),
        typographyAndroidHeadingMedium = typographyAndroidHeadingMedium.copy(fontFamily = fontFamily),
        typographyAndroidHeadingLarge = typographyAndroidHeadingLarge.copy(fontFamily = fontFamily),
        typographyAndroidHeadingXLarge = typographyAndroidHeadingXLarge.copy(fontFamily = fontFamily),
        typographyAndroidHeading2xLarge = typographyAndroidHeading2xLarge.copy(fontFamily = fontFamily)
    )
}
