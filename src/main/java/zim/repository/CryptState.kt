package zim.repository

/**
 * Immutable state of the encryption subsystem.
 *
 * - [Disabled] — Encryption features are turned off.
 * - [Enabled] — Encryption is active. [Enabled.cryptHandler] holds the handler.
 *
 * No [Enabled] instance ever contains a `null` cryptHandler.
 */
sealed interface CryptState  {
    /**
     * Encryption is disabled.
     *
     * Does not carry a crypt handler, none is available in this state.
     */
    object Disabled : CryptState

    /**
     * Encryption is enabled and a crypt handler is available.
     *
     * @property cryptHandler active crypt handler (never `null`)
     */
    data class Enabled(val cryptHandler: ImApi) : CryptState
}
