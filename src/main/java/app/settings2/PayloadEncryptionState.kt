/*
 * Says whether payload encryption is off, or on along with the handler that performs it.
 */
package app.settings2

sealed interface PayloadEncryptionState {
    object Disabled : PayloadEncryptionState

    data class Enabled(
        private val cryptHandler: WafCryptoApi,
    ) : PayloadEncryptionState {
        fun getEnabledCryptHandler(): WafCryptoApi = cryptHandler
    }
}
