/*
 * Lists the kinds of failure a CryptoException can report.
 */
package app.secure;

public enum CryptoErrorType {
    ENCRYPTION_ERROR,
    DECRYPTION_ERROR,
    HEADER_DECRYPTION_ERROR,
    KEY_GENERATION_ERROR,
    NETWORK_ON_MAIN_THREAD
}
