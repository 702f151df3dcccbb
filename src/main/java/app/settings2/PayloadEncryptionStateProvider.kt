/*
 * Adapts a ConfigStore to the repository's ServiceConfig, turning each organisation's encryption
 * state into a CryptState.
 */
package app.settings2

import zim.repository.CryptState
import zim.repository.ServiceConfig

class PayloadEncryptionStateProvider(
    val sdkCallback: ConfigStore,
) : ServiceConfig {
    override fun getHeaders(): Map<String, String> = sdkCallback.getSettings()

    override fun getOrgSettings(orgId: String): CryptState =
        if (sdkCallback.getSection(orgId) == PayloadEncryptionState.Disabled) {
            CryptState.Disabled
        } else {
            CryptState.Enabled(
                SdkPayloadEncryptor(
                    (sdkCallback.getSection(orgId) as PayloadEncryptionState.Enabled).getEnabledCryptHandler(),
                ),
            )
        }
}
