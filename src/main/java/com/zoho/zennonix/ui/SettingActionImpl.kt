package com.zoho.zennonix.ui

import app.di.ServiceLocator
import app.settings.SettingsStore
import app.tracking.ZennonixSettings
import app.tracking.TrackingLevel
import com.zoho.zennonix.core.ZennonixModule

class SettingActionImpl : SettingsStore {

    /**
     * Reads whether the LOGGER module is present but writes jsonParser.isEnabled, so a set value
     * is not read back here; isMigrated returns it.
     */
    override var isTrackingEnabled: Boolean
        get() = ZennonixModule.getModuleVersionFor(ZennonixModule.ModuleType.LOGGER) != null
        set(value) {
            ServiceLocator.jsonParser.isEnabled = value
        }

    override val isSyncBlocked: Boolean
        get() = ServiceLocator.userStore.isBlocked()

    override val isFirstRun: Boolean
        get() = ZennonixModule.getModuleVersionFor(ZennonixModule.ModuleType.CRASH_TRACKER) != null

    /**
     * A value of 0 hides the tracking row in SettingViewModel.
     */
    override val version: Int
        get() = ZennonixModule.networkSubtype

    override var config: TrackingLevel
        get() = ZennonixSettings.trackingState
        set(value) {
            ZennonixSettings.trackingState = value
        }

    override val isMigrated: Boolean
        get() = ServiceLocator.jsonParser.isEnabled
}
