package app.secure

import handshake.HandshakeResponse

// The results CryptService hands its callers: the encrypted payload (null when the handshake gave
// no usable server key) and the handshake it ran or found valid.

/** Encrypted bytes with the header that carries their key. */
class EncryptedPayload(val bytes: ByteArray?, val header: String)

class DecryptResult(val data: EncryptedPayload?, val handshake: HandshakeResponse) {
    fun getHandshakeValue(): HandshakeResponse = handshake
}

/** Encrypted form values (Base64 each) with the header that carries their key. */
class FormResult(val map: Map<String, String>, val headerValue: String)

class MapResult(val data: FormResult?, val handshake: HandshakeResponse) {
    fun getHandshakeValue(): HandshakeResponse = handshake
}

/** An encrypted text (Base64) with the header that carries its key. */
class PayloadHeader(val query: String, val headerValue: String)

class DataResult(val data: PayloadHeader?, val handshake: HandshakeResponse) {
    fun getHandshakeValue(): HandshakeResponse = handshake
}
