package zim.repository

/**
 * Returns `true` if this [CryptState] represents an active encryption configuration.
 *
 * This convenience property checks whether the current crypto state is the [CryptState.Enabled] branch.
 */
internal val CryptState.isEnabled: Boolean
    get() = this is CryptState.Enabled

/**
 * Returns `true` if encryption is disabled.
 */
internal val CryptState.isDisabled: Boolean
    get() = this is CryptState.Disabled
