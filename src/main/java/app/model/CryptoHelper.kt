/*
 * Encrypts a string with a new AES-GCM key created in the Android keystore under a caller-chosen
 * alias, then decrypts it later by looking that key up by alias. encrypt returns a
 * DecryptionSecret holding the alias, the ciphertext and the IV, and decrypt takes that same
 * object back. The alias links the two calls, so for any alias encrypt must run before decrypt.
 * Both methods report errors thrown inside their try block to CrashReporter and rethrow them
 * wrapped in a RuntimeException.
 */
package app.model

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import com.zoho.accounts.zohoaccounts.CrashReporter
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

object CryptoHelper {

    const val keyStoreProvider = "AndroidKeyStore"
    const val transformation = "AES/GCM/NoPadding"
    const val emptyString = ""
    const val newLine = "\n"

    /**
     * Builds a 128-bit AES key for GCM with no padding. The IV comes from the cipher itself. The
     * result is unpadded Base64 with newlines removed. The annotation is needed because
     * KeyGenParameterSpec exists only from API 23.
     */
    @RequiresApi(23)
    fun encrypt(encryptionSecret: EncryptionSecret): DecryptionSecret {
        try {
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, keyStoreProvider)

            val parameterSpec = KeyGenParameterSpec.Builder(
                encryptionSecret.alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(128)
                .build()

            keyGenerator.init(parameterSpec)
            val secretKey = keyGenerator.generateKey()

            val cipher = Cipher.getInstance(transformation)

            // No IV is passed in, so the cipher creates one. It has to be read back from
            // cipher.iv, because decrypt cannot work without it.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val iv = cipher.iv
            val encryptedData = cipher.doFinal(encryptionSecret.data.toByteArray(Charsets.UTF_8))

            val encryptedDataBase64 = Base64.encodeToString(encryptedData, Base64.NO_PADDING)
            val ivBase64 = Base64.encodeToString(iv, Base64.NO_PADDING)

            return DecryptionSecret(
                encryptionSecret.alias,
                encryptedDataBase64.replace(newLine, emptyString),
                ivBase64.replace(newLine, emptyString)
            )
        } catch (e: Exception) {
            CrashReporter.reportException(e)
            throw RuntimeException("Encryption failed: ${e.message}", e)
        }
    }

    /**
     * Base64 decoding runs before the try block. Malformed input therefore escapes as a plain
     * exception and is neither wrapped nor reported.
     */
    fun decrypt(decryptionSecret: DecryptionSecret): EncryptionSecret {
        val iv = Base64.decode(decryptionSecret.iv, Base64.NO_PADDING)
        val encryptedData = Base64.decode(decryptionSecret.data, Base64.NO_PADDING)

        try {
            val keyStore = KeyStore.getInstance(keyStoreProvider).apply {
                load(null)
            }
            // If no key exists under the alias, getKey yields null and this cast fails. That
            // failure is reported and wrapped like any other error.
            val secretKey = keyStore.getKey(decryptionSecret.alias, null) as SecretKey

            // Only 12-byte IVs are accepted, which is the GCM IV length the cipher produces in
            // encrypt.
            if (iv.size != 12) {
                throw IllegalArgumentException("Invalid IV length. Expected 12 bytes, but found ${iv.size} bytes.")
            }

            val cipher = Cipher.getInstance(transformation)
            // The 128-bit tag length must match the tag that encryption appended to the
            // ciphertext, or the authentication check in doFinal fails.
            val secretKeySpec = GCMParameterSpec(128, iv)

            cipher.init(Cipher.DECRYPT_MODE, secretKey, secretKeySpec)

            val decryptedData = cipher.doFinal(encryptedData)

            return EncryptionSecret(decryptionSecret.alias, decryptedData.toString(Charsets.UTF_8))
        } catch (e: Exception) {
            CrashReporter.reportException(e)
            throw RuntimeException("Decryption failed: ${e.message}", e)
        }
    }
}
