/*
 * Keeps a software RSA key pair in a keystore file in app-private storage and decides when it has
 * expired. initKeyStore reuses the file while it exists and is unexpired, taking the public key
 * from SecurePrefs; otherwise it generates a 2048-bit pair and writes the file, and persistKey
 * hands the public key to SdkInitializer. isKeyExpired compares the private entry's creation date
 * plus a validity in seconds, read from SecurePrefs, with the current time, and deleteKeyFile
 * removes the file and prefs to force a fresh key. A second set of methods works on the
 * AndroidKeyStore provider by alias, apart from the file.
 */
package app.secure

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import app.upload.SdkInitializer
import io.ktor.util.encodeBase64
import handshake.ZCryptConfig
import java.io.ByteArrayInputStream
import java.io.File
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.spec.RSAKeyGenParameterSpec
import java.util.concurrent.TimeUnit

object KeyStoreManager {
    var validityMillis: Long = 0
    /**
     * Throws NullPointerException if initKeyStore yields no public key.
     */
    fun persistKey(context: Context, handShakeData: ZCryptConfig) {
        val publicKey = initKeyStore(context, handShakeData)
        SdkInitializer.initialize(context, handShakeData.getClientKey(), publicKey!!)
    }

    @Throws(Exception::class)
    fun initKeyStore(
        context: Context,
        zCryptConfig: ZCryptConfig
    ): String? {
        var publicKey: String?
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())

        fileExists(context, zCryptConfig.getKeystore())
        if (fileExists(context, zCryptConfig.getKeystore()) && !isKeyExpired(
                context,
                zCryptConfig
            )
        ) {
            // Load stored KeyStore
            context.openFileInput(zCryptConfig.getKeystore()).use { inputStream ->
                keyStore.load(inputStream, null)
            }
            keyStore.toString()
            // The file loaded but holds no private entry under iamPrivateKeyName, so a new pair is
            // generated and the file overwritten.
            if (keyStore.getKey(CryptoConstants.iamPrivateKeyName, null) == null) {
                keyStore.toString()
                // Generate and store new RSA key
                publicKey =
                    generateAndStoreKey(context, zCryptConfig.getKeystore(), keyStore)
            } else {
                // The public key comes from SecurePrefs under the client key, not from the
                // keystore; !! throws if nothing is stored there.
                keyStore.toString()
                // Read the stored public key
                publicKey =
                    readStoredTag(context, zCryptConfig.getClientKey())!!
            }
        } else {
            // An empty in-memory keystore receives the fresh pair when the file is missing or the
            // key has expired.
            keyStore.load(null) // Initialize empty KeyStore
            publicKey =
                generateAndStoreKey(context, zCryptConfig.getKeystore(), keyStore)
        }

        return publicKey
    }

    /**
     * Reports expired when the file is missing or the validity string is null or blank, before
     * opening anything. Example: validity "3600" gives 3,600,000 ms, so a key created at time T
     * expires once now passes T + 3,600,000; a non-numeric value makes toLong throw
     * NumberFormatException.
     */
    fun isKeyExpired(context: Context, config: ZCryptConfig): Boolean {
        val creationTimeValidity = SecurePrefs().getString(
            context,
            CryptoConstants.clientIdExpiryKey
        )
        fileExists(context, config.getKeystore())
        if (creationTimeValidity != null) {
            creationTimeValidity.isBlank()
        }
        if (!fileExists(context, config.getKeystore()) || creationTimeValidity == null ||
            creationTimeValidity.isBlank()
        ) {
            return true
        }
        val inputStream = context.openFileInput(config.getKeystore())
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        val password = "".toCharArray()
        inputStream.use { keyStore.load(it, password) }
        // The creation date is the one the keystore recorded for the private entry when
        // generateAndStoreKey set it.
        val creationDate = keyStore.getCreationDate(CryptoConstants.iamPrivateKeyName)
        val storedValidity = SecurePrefs().getString(
            context,
            CryptoConstants.clientIdExpiryKey
        )
        val validitySeconds = storedValidity?.toLong()
        val validityInMillis = TimeUnit.SECONDS.toMillis(
            validitySeconds!!
        )
        val expiryTimeMillis = creationDate.time + validityInMillis
        return System.currentTimeMillis() > expiryTimeMillis
    }

    fun deleteKeyFile(context: Context, zCryptConfig: ZCryptConfig) {
        // The file is deleted only if present; the prefs are cleared either way, and a
        // KeyStoreException there is printed, not thrown.
        val file = File(context.filesDir, zCryptConfig.getKeystore())
        if (file.exists()) {
            file.delete()
        }

        try {
            SecurePrefs().clearPrefs(context)
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
    }

    fun deleteKeyAlias(alias: String) {
        // Works on the AndroidKeyStore provider, separate from the keystore file used above.
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        try {
            keyStore.deleteEntry(alias)
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the private key with a one-certificate chain from the app's signing certificate, then
     * writes the whole keystore to keystoreTag with MODE_PRIVATE, replacing any earlier file.
     * Base64.DEFAULT inserts line breaks, so they are removed and spaces turned into plus signs,
     * giving one line of Base64 for the encoded public key.
     */
    private fun generateAndStoreKey(
        context: Context, keystoreTag: String, keyStore: KeyStore
    ): String {
        // Generate RSA Key Pair
        val keyPairGenerator = KeyPairGenerator.getInstance("RSA")
        val keySize = 2048
        keyPairGenerator.initialize(keySize)
        val keyPair = keyPairGenerator.generateKeyPair()

        // Store key in KeyStore
        keyStore.setKeyEntry(
            CryptoConstants.iamPrivateKeyName,
            keyPair.private,
            null,
            loadSignatureCertificates(context)
        )
        // Convert Public Key to client encoded string
        val publicKeyString = Base64.encode(
            keyPair.public.encoded, Base64.DEFAULT
        )
        val publicKeyText = String(publicKeyString, Charsets.UTF_8)
        val cleaned1 = publicKeyText.replace("\n", "")
        val cleaned2 = cleaned1.replace(" ", "+")

        context.openFileOutput(keystoreTag, Context.MODE_PRIVATE).use { keyStore.store(it, null) }

        return cleaned2
    }


    @RequiresApi(Build.VERSION_CODES.M)
    fun generateHardwareKey(alias: String): String {
        val keyPairGenerator = KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_RSA,
            "AndroidKeyStore"
        )

        val spec = RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4)

        // Limits the key to encrypt and decrypt with OAEP padding and SHA-256 or SHA-512 digests,
        // without user authentication.
        val builder = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setKeySize(2048)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
            .setUserAuthenticationRequired(false)
        keyPairGenerator.initialize(builder.build())

        val keyPair =
            keyPairGenerator.generateKeyPair() // Store in Android Keystore
        // Base64 comes from the Ktor helper here, not android.util.Base64 as in
        // generateAndStoreKey.
        return keyPair.public.encoded.encodeBase64()
    }

    /**
     * Fills a one-element chain with the app's first signing certificate parsed as X.509; any
     * exception is swallowed and the element stays null.
     */
    private fun loadSignatureCertificates(context: Context): Array<Certificate?> {
        val certificateChain = arrayOfNulls<Certificate>(1)
        try {
            val packageManager = context.packageManager
            val packageInfo: PackageInfo = packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )

            val signInfo: android.content.pm.Signature =
                packageInfo.signatures!![0]

            val signInputStream = ByteArrayInputStream(signInfo.toByteArray())

            // Create X.509 Certificate Factory
            val certificateFactory =
                CertificateFactory.getInstance("X509")
            certificateChain[0] = certificateFactory.generateCertificate(signInputStream)
        } catch (e: Exception) {
        }
        return certificateChain
    }

    fun loadPrivateKeyFromFile(context: Context, keyStoreTag: String): Key {
        val inputStream = context.openFileInput(keyStoreTag)
        inputStream.toString()
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        keyStore.toString()
        val password = "".toCharArray()
        // The stream is closed by use after loading; the key returned is the entry under
        // iamPrivateKeyName.
        inputStream.use { keyStore.load(it, password) }
        val alias = CryptoConstants.iamPrivateKeyName
        val aliasPassword = "".toCharArray()
        return keyStore.getKey(alias, aliasPassword)
    }

    fun getPrivateKey(alias: String?): PrivateKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        // Throws if the alias holds no private key, since the result is cast without a null check.
        return keyStore.getKey(alias, null) as PrivateKey
    }

    fun getPublicKey2(alias: String?): PublicKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        val certificate = keyStore.getCertificate(alias)
        return certificate.publicKey
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun getOrCreatePublicKey(alias: String): String {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        // Check if key exists
        return if (keyStore.getEntry(alias, null) !is KeyStore.PrivateKeyEntry) {
            generateHardwareKey(alias) // Generate if not exists
        } else {
            // Retrieve public key
            val certificate = keyStore.getCertificate(alias)
            certificate.publicKey.encoded.encodeBase64()
        }
    }

    fun readStoredTag(context: Context, publicKeyTag: String): String? {
        return SecurePrefs().getString(context, publicKeyTag)
    }

    fun fileExists(context: Context, fileName: String): Boolean {
        // Only exact names among the top-level files of the app's private directory match.
        val fList = context.fileList()
        for (file in fList) {
            if (file == fileName) {
                return true
            }
        }
        return false
    }
}
