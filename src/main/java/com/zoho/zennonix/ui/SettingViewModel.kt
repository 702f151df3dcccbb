/*
 * Keeps the LiveData the settings screen observes and folds the crash, usage and PII toggles into
 * one TrackingLevel stored through SettingsStore. The init block spreads the stored level back
 * into toggle values and group visibilities; after that, each toggle setter updates its LiveData
 * and calls updateTrackingState, which recomputes the level, writes it to the store and refreshes
 * visibility. setLoggingEnabled writes straight to the store instead.
 */
package com.zoho.zennonix.ui

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.settings.SettingsStore
import app.tracking.TrackingLevel

class SettingViewModel(private val settingAction: SettingsStore) : ViewModel() {
    val crashEnabled = MutableLiveData<Boolean>()
    val usageEnabled = MutableLiveData<Boolean>()
    val piiEnabled = MutableLiveData<Boolean>()

    val loggingEnabled = MutableLiveData<Boolean>()

    val crashVisibility = MutableLiveData<Int>()
    val loggerVisibility = MutableLiveData<Int>()
    val trackingVisibility = MutableLiveData<Int>()

    /**
     * The crash group is shown only while the store reports isFirstRun as true, and this is
     * computed once, in init.
     */
    private fun computeCrashVisibility(): Int {
        return if (!settingAction.isFirstRun) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Order matters: crashEnabled is seeded from isFirstRun, then applyTrackingState overwrites it
     * for every level except UNKNOWN, and piiEnabled is set last so it replaces whatever
     * updateTrackingVisibility wrote. With UNKNOWN, usageEnabled stays null.
     */
    init {
        crashEnabled.value = settingAction.isFirstRun
        applyTrackingState(settingAction.config)
        crashVisibility.value = computeCrashVisibility()
        piiEnabled.value = isPiiTracking()
        updateLoggerVisibility()
    }

    /**
     * When tracking is off the logs group is hidden and loggingEnabled keeps its previous value.
     */
    private fun updateLoggerVisibility() {
        if (settingAction.isTrackingEnabled) {
            loggerVisibility.value = View.VISIBLE
            loggingEnabled.value = settingAction.isMigrated
        } else {
            loggerVisibility.value = View.GONE
        }
    }

    /**
     * A store version of 0 hides the usage group and leaves piiEnabled unchanged.
     */
    private fun updateTrackingVisibility(enable: Boolean) {
        if (settingAction.version == 0) {
            trackingVisibility.value = View.GONE
        } else {
            trackingVisibility.value = View.VISIBLE
            piiEnabled.value = enable
        }
    }

    /**
     * The when has no else, so it must list every TrackingLevel constant; a new constant has to
     * join one branch.
     */
    private fun isPiiTracking(): Boolean {
        return when (settingAction.config) {
            TrackingLevel.USAGE_AND_CRASH_TRACKING_WITH_PII,
            TrackingLevel.ONLY_USAGE_TRACKING_WITH_PII,
            TrackingLevel.ONLY_CRASH_TRACKING_WITH_PII -> true

            TrackingLevel.USAGE_AND_CRASH_TRACKING_WITHOUT_PII,
            TrackingLevel.ONLY_USAGE_TRACKING_WITHOUT_PII,
            TrackingLevel.ONLY_CRASH_TRACKING_WITHOUT_PII,
            TrackingLevel.NO_TRACKING,
            TrackingLevel.UNKNOWN -> false
        }
    }

    fun setCrashEnabled(enabled: Boolean) {
        crashEnabled.value = enabled
        updateTrackingState()
    }

    fun setUsageEnabled(enabled: Boolean) {
        usageEnabled.value = enabled
        updateTrackingState()
    }

    fun setPiiEnabled(enabled: Boolean) {
        piiEnabled.value = enabled
        updateTrackingState()
    }

    /**
     * Only the store is written; loggingEnabled and the tracking level are not recomputed here.
     */
    fun setLoggingEnabled(enabled: Boolean){
        settingAction.isTrackingEnabled = enabled
    }

    private fun updateTrackingState() {
        // init always assigns crashEnabled and piiEnabled, so neither is null here; usageEnabled
        // stays null after an UNKNOWN level and then counts as false.
        val crash = crashEnabled.value!!
        val usage = usageEnabled.value ?: false
        val pii = piiEnabled.value!!

        // Crash outranks usage, then PII picks the variant. Example: crash false, usage true, pii
        // true gives ONLY_USAGE_TRACKING_WITH_PII; pii true alone gives NO_TRACKING.
        val state = when {
            crash && usage && pii -> TrackingLevel.USAGE_AND_CRASH_TRACKING_WITH_PII
            crash && usage -> TrackingLevel.USAGE_AND_CRASH_TRACKING_WITHOUT_PII

            crash && pii -> TrackingLevel.ONLY_CRASH_TRACKING_WITH_PII
            crash -> TrackingLevel.ONLY_CRASH_TRACKING_WITHOUT_PII

            usage && pii -> TrackingLevel.ONLY_USAGE_TRACKING_WITH_PII
            usage -> TrackingLevel.ONLY_USAGE_TRACKING_WITHOUT_PII

            else -> TrackingLevel.NO_TRACKING
        }

        settingAction.config = state
        updateLoggerVisibility()
        // Unlike updateTrackingVisibility, this ignores the store version and shows the usage
        // group for any level but NO_TRACKING.
        if (state == TrackingLevel.NO_TRACKING) {
            trackingVisibility.value = View.GONE
        } else {
            trackingVisibility.value = View.VISIBLE
        }
    }

    /**
     * NO_TRACKING leaves piiEnabled alone, and UNKNOWN changes nothing.
     */
    private fun applyTrackingState(state: TrackingLevel) {
        when (state) {
            TrackingLevel.USAGE_AND_CRASH_TRACKING_WITH_PII -> {
                crashEnabled.value = true
                usageEnabled.value = true
                updateTrackingVisibility(true)
            }

            TrackingLevel.ONLY_USAGE_TRACKING_WITH_PII -> {
                crashEnabled.value = false
                usageEnabled.value = true
                updateTrackingVisibility(true)
            }

            TrackingLevel.ONLY_CRASH_TRACKING_WITH_PII -> {
                crashEnabled.value = true
                usageEnabled.value = false
                updateTrackingVisibility(true)
            }

            TrackingLevel.USAGE_AND_CRASH_TRACKING_WITHOUT_PII -> {
                crashEnabled.value = true
                usageEnabled.value = true
                updateTrackingVisibility(false)
            }

            TrackingLevel.ONLY_USAGE_TRACKING_WITHOUT_PII -> {
                crashEnabled.value = false
                usageEnabled.value = true
                updateTrackingVisibility(false)
            }

            TrackingLevel.ONLY_CRASH_TRACKING_WITHOUT_PII -> {
                crashEnabled.value = true
                usageEnabled.value = false
                updateTrackingVisibility(false)
            }

            TrackingLevel.NO_TRACKING -> {
                crashEnabled.value = false
                usageEnabled.value = false
                trackingVisibility.value = View.GONE
            }

            else -> Unit
        }
    }
}
