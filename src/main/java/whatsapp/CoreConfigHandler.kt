/*
 * Answers the config store with fixed values: an empty settings map, and payload encryption
 * Disabled for every org id, without reading any stored data.
 */
package whatsapp

import app.settings2.ConfigStore
import app.settings2.PayloadEncryptionState

class CoreConfigHandler : ConfigStore {

    override fun getSettings(): Map<String, String> {
        return try {
            emptyMap()
        } catch (e: Exception) {
            FsmImSdkManager.logError("CoreConfigHandler", "Failed to read MDM headers", e)
            emptyMap()
        }
    }

    override fun getSection(orgId: String): PayloadEncryptionState {
        return PayloadEncryptionState.Disabled
    }
}
