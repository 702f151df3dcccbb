/*
 * Lists handshake outcomes, each with a readable message. Message is var, so reassigning it
 * changes the shared constant everywhere.
 */
package app.secure

enum class HandshakeStatus(var message: String) {
    client_public_key_expired("Client public key expired"),
    keystore_not_available("Keystore not available!! May be deleted"),
    valid_client_public_key("Valid public key available, Need not trigger handshake Api"),
    handshake_failrue("Handshake api failed")
}
