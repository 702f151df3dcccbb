/*
 * Implements SettingsStore by forwarding every call to process-wide objects (ZennonixModule,
 * ServiceLocator, ZennonixSettings) and keeps no state of its own. setTrackingEnabled and
 * isMigrated share ServiceLocator.jsonParser.isEnabled, but isTrackingEnabled reads a module
 * version, so a value set is not read back by the matching getter.
 */
package com.zoho.zennonix.ui

import app.di.ServiceLocator
import app.settings.SettingsStore
import app.tracking.ZennonixSettings
import app.tracking.TrackingLevel
import com.zoho.zennonix.core.ZennonixModule

class SettingActionImpl : SettingsStore {

    override fun isTrackingEnabled(): Boolean =
        ZennonixModule.getModuleVersionFor(ZennonixModule.ModuleType.LOGGER) != null

    override fun setTrackingEnabled(enabled: Boolean) {
        ServiceLocator.jsonParser.isEnabled = enabled
    }

    override fun isSyncBlocked(): Boolean = ServiceLocator.userStore.isBlocked()

    override fun isFirstRun(): Boolean =
        ZennonixModule.getModuleVersionFor(ZennonixModule.ModuleType.CRASH_TRACKER) != null

    override fun getVersion(): Int = ZennonixModule.moduleVersion

    override fun getConfig(): TrackingLevel = ZennonixSettings.getTrackingState()

    override fun setConfig(config: TrackingLevel) {
        ZennonixSettings.setTrackingState(config)
    }

    override fun isMigrated(): Boolean = ServiceLocator.jsonParser.isEnabled
}
