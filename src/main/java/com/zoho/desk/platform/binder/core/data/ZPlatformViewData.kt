/*
 * Holds everything a binder needs to render one view, identified by key: text, image, list and map
 * bridges, map coordinates, web bridge, visibility, tint, character limit, accessibility and
 * enabled state. Most setters build a fresh value object from their arguments and replace the old
 * one, then return this same instance so calls can be chained. Accessibility is different: one
 * holder is created with the view data and is then changed in place. equals compares the rendered
 * values so two view data can be checked for changes.
 */
package com.zoho.desk.platform.binder.core.data

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.ZPlatformMapDataBridge
import com.zoho.desk.platform.binder.core.ZPlatformWebViewDataBridge

/**
 * The constructor is internal, so callers outside the module cannot create instances directly; key
 * stays mutable after creation.
 */
class ZPlatformViewData internal constructor(var key: String) {
    /**
     * Starts as an all-null DataValue rather than null, and setData swaps in a whole new object,
     * so any field not passed is reset, e.g. setData(rawData = x) clears earlier data and
     * placeHolderData.
     */
    var dataValue: DataValue? = DataValue()

    var imageValue: ImageValue? = ImageValue()

    var listDataValue: ListDataValue? = ListDataValue()

    var mapDataValue : MapDataValue? = MapDataValue()

    var mapComponentValue: MapComponentValue?= MapComponentValue()

    var webDataBridge: ZPlatformWebViewDataBridge? = null

    /**
     * The JVM name keeps the property setter from clashing with the fluent setHide(Boolean), which
     * has the same parameter type and differs only in its return type.
     */
    @set:JvmName("setHideValue")
    var isHide: Boolean = false

    /** Shows or hides the view; returns this view data, for chained setters. */
    fun setHide(hide: Boolean): ZPlatformViewData {
        isHide = hide
        return this
    }

    /** The binders' name for isHide. */
    var hide: Boolean
        get() = isHide
        /**
         * Renamed for the same reason as isHide's setter; both properties write the one isHide
         * flag.
         */
        @JvmName("setHideFlag") set(value) { isHide = value }

    var conditionalValue: String? = null

    @ColorInt
    @set:JvmName("setDataColorValue")
    var dataColor:Int = Color.TRANSPARENT

    /** Sets the view's tint colour; returns this view data, for chained setters. */
    fun setDataColor(@ColorInt color: Int): ZPlatformViewData {
        dataColor = color
        return this
    }

    var maxCharacter:Int? = null

    /**
     * A val, so this one holder lives as long as the view data, and both accessibility setters
     * mutate its fields rather than replacing it.
     */
    val accessibilityValue = AccessibilityValue()

    var isEnabled = true

    /**
     * key, accessibilityValue and isEnabled are left out of the comparison, so two view data that
     * differ only in those are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ZPlatformViewData) {
            return other.dataValue == dataValue
                    && other.imageValue == imageValue
                    && other.listDataValue == listDataValue
                    && other.mapDataValue == mapDataValue
                    && other.mapComponentValue == mapComponentValue
                    && other.webDataBridge == webDataBridge
                    && other.isHide == isHide
                    && other.dataColor == dataColor
                    && other.maxCharacter == maxCharacter
                    && other.conditionalValue == conditionalValue

        }
        return false
    }
    enum class AccessibilityStatus {
        ENABLE_ACCESSIBILITY, DISABLE_ACCESSIBILITY, DISABLE_ACCESSIBILITY_FOR_DESCENDANTS
    }

    /**
     * All three fields are written on every call, so omitted arguments reset them, e.g. passing
     * only contentDescription sets isHapticFeedbackEnabled back to null and the status to
     * ENABLE_ACCESSIBILITY.
     */
    fun setBasicAccessibilityData(
        contentDescription: String? = null,
        isHapticFeedbackEnabled: Boolean? = null,
        accessibilityStatus: AccessibilityStatus = AccessibilityStatus.ENABLE_ACCESSIBILITY
    ): ZPlatformViewData {
        accessibilityValue.apply {
            this.contentDescription = contentDescription
            this.isHapticFeedbackEnabled = isHapticFeedbackEnabled
            this.accessibilityStatus = accessibilityStatus
        }
        return this
    }

    /**
     * Touches only the two API 26 fields and leaves the basic accessibility fields as they were.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun setAdvancedAccessibilityData(
        isScreenReaderFocusable: Boolean = false,
        isKeyboardNavigationCluster: Boolean = false
    ): ZPlatformViewData {
        accessibilityValue.apply {
            this.isScreenReaderFocusable = isScreenReaderFocusable
            this.isKeyboardNavigationCluster = isKeyboardNavigationCluster
        }
        return this
    }

    fun setData(
        data: CharSequence? = null, placeHolderData: String? = null, rawData: Any? = null
    ): ZPlatformViewData {
        dataValue = DataValue(data, placeHolderData, rawData)
        return this
    }

    fun setImageData(
        placeHolderText: String? = null,
        placeHolderIcon: Drawable? = null,
        photoURL: String? = null,
        rawData: Any? = null
    ): ZPlatformViewData {
        imageValue = ImageValue(placeHolderText, placeHolderIcon, photoURL, rawData)
        return this
    }

    fun setListDataBridge(
        listDataBridge: ZPlatformListDataBridge? = null,
        data: ArrayList<ZPlatformContentPatternData>? = null
    ): ZPlatformViewData {
        listDataValue = ListDataValue(listDataBridge, data)
        return this
    }

    fun setMapDataBridge(
        mapDataBridge: ZPlatformMapDataBridge? = null,
        data: ArrayList<ZPlatformContentPatternData>? = null
    ): ZPlatformViewData {
        mapDataValue = MapDataValue(mapDataBridge, data)
        return this
    }

    /**
     * Calls builder once per index from 0 to coordinateCount - 1; a builder that lacks latitude or
     * longitude yields no coordinate, so count 3 with index 1 setting only latitude stores two
     * points. A count of zero or below gives an empty list. Unlike the other setters, this returns
     * Unit and cannot be chained.
     */
    fun setMapData(
        coordinateCount: Int = 1,
        circleRadius: Int = 1,
        builder: (Coordinate.CoordinateBuilder, Int) -> Unit
    ) {
        val coordinates = mutableListOf<Coordinate>()
        repeat(coordinateCount) { index ->
            val coordinateBuilder = Coordinate.CoordinateBuilder()
            // also hands the fresh builder to the caller's lambda before build, so each index gets
            // its own builder with no state carried over.
            coordinateBuilder.also { builder(it, index) }.build()?.let {
                coordinates.add(it)
            }
        }
        this.mapComponentValue = MapComponentValue(circleRadius, coordinates)
    }

    fun setWebViewDataBridge(dataBridge: ZPlatformWebViewDataBridge? = null): ZPlatformViewData {
        this.webDataBridge = dataBridge
        return this
    }

    data class DataValue internal constructor(
        val data: CharSequence? = null,
        val placeHolderData: String? = null,
        val rawData: Any? = null
    ) {
        /**
         * Compares the same three properties as the generated equals; data uses its own
         * CharSequence equals, so equal text held in different CharSequence types may not match.
         */
        override fun equals(other: Any?): Boolean {
            if (other is DataValue) {
                return other.data == data
                        && other.placeHolderData == placeHolderData
                        && other.rawData == rawData
            }
            return false
        }
    }

    data class ImageValue internal constructor(
        val placeHolderText: String? = null,
        val placeHolderIcon: Drawable? = null,
        val photoURL: String? = null,
        val rawData: Any? = null
    )

    /**
     * The bridge is a var, so it can be replaced on an existing holder without building a new
     * ListDataValue.
     */
    data class ListDataValue internal constructor(
        var listDataBridge: ZPlatformListDataBridge? = null,
        val data: ArrayList<ZPlatformContentPatternData>? = null
    )

    data class MapDataValue internal constructor(
        var mapDataBridge: ZPlatformMapDataBridge? = null,
        var data: ArrayList<ZPlatformContentPatternData>? = null
    )

    data class MapComponentValue internal constructor(
        var circleRadius: Int? = null,
        var coordinates: List<Coordinate>? = null
    )

    data class AccessibilityValue internal constructor(
        var contentDescription: String? = null,
        var isHapticFeedbackEnabled: Boolean? = null,
        var accessibilityStatus: AccessibilityStatus = AccessibilityStatus.ENABLE_ACCESSIBILITY,
        var isScreenReaderFocusable: Boolean = false,
        var isKeyboardNavigationCluster: Boolean = false
    )

    /**
     * The private constructor means a Coordinate is only made through CoordinateBuilder.build,
     * which supplies both values non-null, though the fields remain nullable vars afterwards.
     */
    class Coordinate private constructor(
        var latitude: Double? = null,
        var longitude: Double? = null
    ) {

        class CoordinateBuilder {
            var latitude: Double? = null
            var longitude: Double? = null
            fun setLatitude(latitude: Double) = this.apply { this.latitude = latitude }
            fun setLongitude(longitude: Double) = this.apply { this.longitude = longitude }
            /**
             * Returns null unless both latitude and longitude have been set, which is how
             * setMapData drops incomplete points.
             */
            fun build() : Coordinate? {
                if(latitude != null && longitude != null) {
                    return Coordinate(latitude = latitude, longitude = longitude)
                }
                return null
            }
        }
    }
}
