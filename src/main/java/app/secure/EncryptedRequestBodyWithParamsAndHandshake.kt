/*
 * Bundles an optional encrypted body-with-params value with a handshake response that stays
 * replaceable after construction.
 */
package app.secure

import handshake.HandshakeResponse

data class EncryptedRequestBodyWithParamsAndHandshake(
    val encryptedData: EncryptedRequestBodyWithParams?,
    var handshake: HandshakeResponse
) {
    fun getData(): EncryptedRequestBodyWithParams? = encryptedData
    fun getHandshakeValue(): HandshakeResponse = handshake
}
