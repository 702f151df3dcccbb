package app.secure

import android.content.Context
import android.util.Base64
import app.encryption.RequestFactory
import handshake.ErrorData
import handshake.HandshakeResponse
import handshake.ZCryptConfig
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The payload cipher of the encrypted API. The handshake sends the client's RSA public key and
 * keeps the server's; a request is encrypted with a fresh AES-GCM key (one per helper), which
 * travels RSA-encrypted with the server key in the header; a response comes back the same way,
 * its key encrypted to the client key.
 */
class CipherHelper(private val config: ZCryptConfig) {

    private val payloadKey: SecretKey by lazy {
        KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
    }

    /**
     * Runs the handshake and stores the server's public key and the client key's validity. It
     * releases the permit CryptService took for it, whatever the outcome.
     */
    fun performHandshake(context: Context, url: String, params: HashMap<String, String>?): HandshakeResponse {
        try {
            val publicKey = KeyStoreManager.initKeyStore(context, config)
                ?: return HandshakeResponse(ErrorData(HandshakeStatus.keystore_not_available))
            val response = RequestFactory.Provider.INSTANCE.create()
                .createRequest(url, config.getScopeName(), publicKey, params)
            val body = response.getResponseBody()
            val serverKey = body?.optString(CryptoConstants.serverPublicKeyName).orEmpty()
            if (serverKey.isNotEmpty()) {
                val prefs = SecurePrefs()
                prefs.putString(context, config.getServerKey(), serverKey)
                prefs.putString(context, CryptoConstants.clientIdExpiryKey, body?.optString(CryptoConstants.clientIdExpiryKey))
            }
            return response
        } catch (e: Exception) {
            return HandshakeResponse(ErrorData(HandshakeStatus.handshake_failrue, e))
        } finally {
            CryptService.requestSemaphore.release()
        }
    }

    /** The data encrypted with this helper's payload key: a 12-byte IV, then the AES-GCM text. */
    fun encrypt(data: ByteArray): ByteArray {
        try {
            val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(AES_MODE)
            cipher.init(Cipher.ENCRYPT_MODE, payloadKey, GCMParameterSpec(TAG_BITS, iv))
            return iv + cipher.doFinal(data)
        } catch (e: Exception) {
            throw CryptoException(CryptoErrorType.ENCRYPTION_ERROR, e)
        }
    }

    /** The payload key encrypted with the server's public key, in Base64: the request's header value. */
    fun buildHeader(context: Context): String {
        try {
            val serverKey = SecurePrefs().getString(context, config.getServerKey())
                ?: throw IllegalStateException("no server public key: handshake first")
            val key = KeyFactory.getInstance(CryptoConstants.rsaAlgorithm)
                .generatePublic(X509EncodedKeySpec(Base64.decode(serverKey, Base64.DEFAULT)))
            val cipher = Cipher.getInstance(RSA_MODE)
            cipher.init(Cipher.ENCRYPT_MODE, key)
            return Base64.encodeToString(cipher.doFinal(payloadKey.encoded), Base64.NO_WRAP)
        } catch (e: Exception) {
            throw CryptoException(CryptoErrorType.ENCRYPTION_ERROR, e)
        }
    }

    /** Decrypts a response: its AES key (encryptedKey, Base64) with the client's private key, then the data. */
    fun decrypt(context: Context, data: ByteArray, encryptedKey: String): ByteArray {
        val key = try {
            val privateKey = KeyStoreManager.loadPrivateKeyFromFile(context, config.getKeystore()) as PrivateKey
            val cipher = Cipher.getInstance(RSA_MODE)
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            SecretKeySpec(cipher.doFinal(Base64.decode(encryptedKey, Base64.DEFAULT)), "AES")
        } catch (e: Exception) {
            throw CryptoException(CryptoErrorType.HEADER_DECRYPTION_ERROR, e)
        }
        try {
            val cipher = Cipher.getInstance(AES_MODE)
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, data, 0, IV_SIZE))
            return cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE)
        } catch (e: Exception) {
            throw CryptoException(CryptoErrorType.DECRYPTION_ERROR, e)
        }
    }

    private companion object {
        const val AES_MODE = "AES/GCM/NoPadding"
        const val RSA_MODE = "RSA/ECB/PKCS1Padding"
        const val IV_SIZE = 12
        const val TAG_BITS = 128
    }
}
