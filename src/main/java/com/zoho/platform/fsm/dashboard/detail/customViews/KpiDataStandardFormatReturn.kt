/*
 * Holds `buildStandardFormatData`'s result: the absolute percentage change, the trend flag, and
 * each case's label and value.
 */
package com.zoho.platform.fsm.dashboard.detail.customViews

data class KpiDataStandardFormatReturn(
    val percentageValue: Double?,
    val isPositive: Boolean,
    val case0Label: String?,
    val case0Value: String?,
    val case1Label: String?,
    val case1Value: String?
)
