/*
 * Turns the app's repeated proto lists into maps keyed by uid, a list of distinct font weights,
 * and colour palettes parsed to ARGB ints, all built once in the constructor.
 */
package com.zoho.desk.platform.sdk.data

import android.graphics.Color
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/** A ZPApp's lists as the lookups that the renderer makes: each keyed by its uid. */
class AppData(app: ZPlatformUIProto.ZPApp) {
    /**
     * LinkedHashMap keeps the screens in the app's order; on a repeated uid the later entry
     * replaces the earlier one.
     */
    val screens: LinkedHashMap<String, ZPlatformUIProto.ZPScreen> =
        app.screensList.associateByTo(LinkedHashMap()) { it.uid }
    val patterns: HashMap<String, ZPlatformUIProto.ZPPattern> = app.patternsList.associateByTo(HashMap()) { it.uid }
    val conditionalStyles: HashMap<String, ZPlatformUIProto.ZPConditionalStyle> =
        app.conditionalStylesList.associateByTo(HashMap()) { it.uid }
    val navigations: HashMap<String, ZPlatformUIProto.ZPNavigation> = app.navigationsList.associateByTo(HashMap()) { it.uid }
    val fontStyles: HashMap<String, ZPlatformUIProto.ZPFontStyle> = app.fontStylesList.associateByTo(HashMap()) { it.uid }
    /**
     * The LinkedHashSet drops repeated weights but keeps first-seen order: styles with bold,
     * regular, bold give [bold, regular].
     */
    val fontWeightTypes: ArrayList<ZPlatformUIProtoConstants.ZPFontWeightType> =
        app.fontStylesList.mapTo(LinkedHashSet()) { it.fontWeight }.toCollection(ArrayList())
    /** The app's UI-state segments (loader, no data, errors) by their state. */
    val uiStateSegments: HashMap<ZPlatformUIProtoConstants.ZPUIStateType, ZPlatformUIProto.ZPSegment> =
        app.uiStateSegmentsList.associateTo(HashMap()) { it.uiStateType to it.segment }
    val lightThemePalette = palette(app.lightThemePaletteList)
    val darkThemePalette = palette(app.darkThemePaletteList)

    /**
     * Color.parseColor throws IllegalArgumentException on a value it cannot parse, so one bad
     * colour fails the whole AppData; "#FF0000" becomes 0xFFFF0000.
     */
    private fun palette(colors: List<ZPlatformUIProto.ZPColor>): HashMap<String, ThemeAttribute> =
        colors.associateTo(HashMap()) { it.uid to ThemeAttribute(it.uid, Color.parseColor(it.value)) }
}
