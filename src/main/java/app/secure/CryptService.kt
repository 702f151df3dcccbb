/*
 * Encrypts and decrypts request data for the network layer, behind a key check on each encrypt
 * call. Every public encrypt method first refuses to run on the main thread, then calls
 * fetchServerResult. It goes on only when isValidResult accepts the response; otherwise it returns
 * its result wrapper with a null payload plus the handshake response. Encryption and decryption
 * each build a fresh CipherHelper from the config, and encrypted output travels as NO_WRAP Base64
 * text together with a header from buildHeader. Decryption reverses this: Base64 decode,
 * decryptRaw, then gunzip (decryptString) or a plain UTF-8 string (decryptPayload).
 */
package app.secure

import android.content.Context
import android.os.Looper
import android.util.Base64
import handshake.ErrorData
import handshake.HandshakeResponse
import handshake.ZCryptConfig
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.Semaphore
import java.util.zip.GZIPInputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

object CryptService {
    var debugMode: Boolean = false
    /**
     * One permit, shared by all threads, so the expiry re-check and handshake in fetchServerResult
     * are entered by one caller at a time.
     */
    val requestSemaphore: Semaphore = Semaphore(1)


    @Throws(IOException::class)
    private fun bodyToBuffer(body: RequestBody): Buffer {
        val buffer = Buffer()
        body.writeTo(buffer)
        return buffer
    }


    /**
     * Drains the buffer into a byte array; if reading fails the stack trace is printed and
     * whatever was written so far, possibly nothing, is returned instead of throwing.
     */
    private fun bufferToBytes(buffer: Buffer): ByteArray {
        val output = ByteArrayOutputStream()
        try {
            output.write(buffer.readByteArray())
        } catch (e: Exception) {
           e.printStackTrace()
        }
        return output.toByteArray()
    }


    /**
     * When the stored key is still valid this returns a made-up response with status
     * valid_client_public_key and a null body, which isValidResult accepts through its error-type
     * branch; only an expired or missing key leads to a real handshake.
     */
    fun fetchServerResult(context: Context, zCryptConfig: ZCryptConfig): HandshakeResponse {
        if (isOnMainThread()) {
            throw CryptoException(CryptoErrorType.NETWORK_ON_MAIN_THREAD, null)
        }

        if (KeyStoreManager.isKeyExpired(context, zCryptConfig)) {
            requestSemaphore.acquire()
            // Checked again after acquiring the permit, because another thread may have renewed
            // the key while this one waited; in that case the permit is given back and the
            // shortcut response returned.
            if (KeyStoreManager.isKeyExpired(context, zCryptConfig)) {
                return CipherHelper(zCryptConfig).performHandshake(
                    context,
                    zCryptConfig.getUrl(),
                    zCryptConfig.getCustomParamsMap()
                )
            } else {
                requestSemaphore.release()
                return HandshakeResponse(
                    ErrorData(HandshakeStatus.valid_client_public_key),
                    null
                )
            }
        } else {
           return HandshakeResponse(ErrorData(HandshakeStatus.valid_client_public_key), null)
        }
    }


    // Decryption Pipeline Methods
    fun String.base64Decode(): ByteArray {
        // NO_WRAP matches base64Encode, so the text holds no line breaks.
        return Base64.decode(this, Base64.NO_WRAP)
    }

    fun gunzipToString(byteArray: ByteArray): String {
        // Reads the whole decompressed stream as UTF-8 text; use closes the reader and the streams
        // under it.
        return GZIPInputStream(ByteArrayInputStream(byteArray)).bufferedReader(Charsets.UTF_8).use { reader ->
            reader.readText()
        }
    }

    @Throws(CryptoException::class)
    fun decryptString(
        context: Context,
        zCryptConfig: ZCryptConfig,
        encryptedData: String,
        encryptedKey: String?
    ): String {
        // Base64 text goes to bytes, then decryptRaw, then gunzip; a null encryptedKey throws
        // NullPointerException before any decryption.
        val encryptedBytes = encryptedData.base64Decode()
        val decrypted = decryptRaw(context, zCryptConfig, encryptedBytes, encryptedKey!!)
        return gunzipToString(decrypted)
    }

    @Throws(CryptoException::class)
    fun decryptBytes(
        context: Context,
        zCryptConfig: ZCryptConfig,
        byteArray: ByteArray,
        encryptedKey: String?
    ): ByteArray {
        // Unlike the string variants, the input is neither Base64-decoded nor the output
        // decompressed.
        return decryptRaw(context, zCryptConfig, byteArray, encryptedKey!!)
    }

    @Throws(CryptoException::class)
    fun decryptPayload(
        context: Context,
        zCryptConfig: ZCryptConfig,
        encryptedPayload: String,
        encryptedHeader: String
    ): String {
        val encryptedBytes = encryptedPayload.base64Decode()
        val decrypted = decryptRaw(context, zCryptConfig, encryptedBytes, encryptedHeader)
        // Same as decryptString except the plaintext is read as UTF-8 without gunzip.
        return String(decrypted, Charsets.UTF_8)
    }

    @Throws(CryptoException::class)
    private fun decryptRaw(
        context: Context,
        handShakeData: ZCryptConfig,
        encryptedBytes: ByteArray,
        encryptedKey: String
    ): ByteArray {
        val cipherHelper = CipherHelper(handShakeData)
        try {
            return cipherHelper.decrypt(context, encryptedBytes, encryptedKey)
        } catch (e: CryptoException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            throw CryptoException(CryptoErrorType.DECRYPTION_ERROR, e)
        }
    }


    fun clearKeyFiles(context: Context, zCryptConfig: ZCryptConfig) {
        // Removing the keystore file makes the next isKeyExpired return true, so the next encrypt
        // call handshakes again.
        KeyStoreManager.deleteKeyFile(context, zCryptConfig)
    }


    // Core Encryption Methods
    fun ByteArray.base64Encode(): String {
        return Base64.encodeToString(this, Base64.NO_WRAP)
    }

    fun encryptData(
        context: Context,
        zCryptConfig: ZCryptConfig,
        byteArray: ByteArray
    ): DecryptResult {
        if (isOnMainThread()) {
            throw CryptoException(CryptoErrorType.NETWORK_ON_MAIN_THREAD, null)
        }

        val handshake = fetchServerResult(context, zCryptConfig)
        if (!isValidResult(handshake)) {
            // The handshake result is returned either way, so callers can read the server's error
            // info.
            return DecryptResult(null, handshake)
        }

        // The payload holds raw encrypted bytes, not Base64, plus the header.
        val finalResult = encryptWithHeader(context, zCryptConfig, byteArray)
        return DecryptResult(
            EncryptedPayload(
                finalResult.bytes,
                finalResult.header
            ), handshake
        )
    }


    // Multipart-specific Methods
    fun encryptMultipart(
        context: Context,
        zCryptConfig: ZCryptConfig,
        multipartBody: MultipartBody
    ): EncryptedRequestBodyWithParamsAndHandshake {
        // Same as buildMultipartRequest with no extra form text.
        return buildMultipartRequest(context, zCryptConfig, null, multipartBody)
    }

    fun buildMultipartRequest(
        context: Context,
        zCryptConfig: ZCryptConfig,
        body: String?,
        multipartBody: MultipartBody
    ): EncryptedRequestBodyWithParamsAndHandshake {
        if (isOnMainThread()) {
            throw CryptoException(CryptoErrorType.NETWORK_ON_MAIN_THREAD, null)
        }

        val handshake = fetchServerResult(context, zCryptConfig)
        if (!isValidResult(handshake)) {
            return EncryptedRequestBodyWithParamsAndHandshake(null, handshake)
        }

        val cipherHelper = CipherHelper(zCryptConfig)
        // The original boundary is kept in the content type, although the body sent is the Base64
        // text of the encrypted multipart bytes.
        val contentType =
            ("multipart/form-data; boundary=" + multipartBody.boundary).toMediaType()
        // The whole serialized multipart, boundaries and part headers included, is encrypted as
        // one block.
        val encryptedBody =
            cipherHelper.encrypt(bufferToBytes(bodyToBuffer(multipartBody)))

        var encryptedExtraData: String? = null
        // Null, empty or whitespace-only text leaves encryptedExtraData null.
        if (body != null && !body.isBlank()) {
            val data = body.toByteArray(Charsets.UTF_8)
            encryptedExtraData = cipherHelper.encrypt(data).base64Encode()
        }

        // The header comes from the same CipherHelper instance that encrypted the body and the
        // extra data.
        val header = cipherHelper.buildHeader(context)
        return EncryptedRequestBodyWithParamsAndHandshake(
            EncryptedRequestBodyWithParams(
                encryptedBody.base64Encode().toRequestBody(contentType),
                encryptedExtraData,
                header
            ),
            handshake
        )
    }

    @Throws(CryptoException::class)
    private fun encryptWithHeader(
        context: Context,
        handShakeData: ZCryptConfig,
        data: ByteArray?
    ): EncryptedPayload {
        val cipherHelper = CipherHelper(handShakeData)
        // Null data gives null encrypted bytes, but a header is still built.
        val encryptedData = data?.let { cipherHelper.encrypt(it) }
        val header = cipherHelper.buildHeader(context)
        return EncryptedPayload(encryptedData, header)
    }

    fun encryptMap(
        context: Context,
        zCryptConfig: ZCryptConfig,
        map: Map<String, Any>
    ): MapResult {
        if (isOnMainThread()) {
            throw CryptoException(CryptoErrorType.NETWORK_ON_MAIN_THREAD, null)
        }

        val handshake = fetchServerResult(context, zCryptConfig)
        if (!isValidResult(handshake)) {
            return MapResult(null, handshake)
        }

        val cipherHelper = CipherHelper(zCryptConfig)
        val resultMap = mutableMapOf<String, String>()

        // Keys stay plain; ByteArray values are encrypted as they are, anything else through
        // toString and UTF-8, e.g. "age" to 42 becomes "age" to Base64 of encrypt of the bytes of
        // "42".
        map.forEach { (key, value) ->
            val encryptedValue = if (value is ByteArray) {
                cipherHelper.encrypt(value).base64Encode()
            } else {
                val data = value.toString().encodeToByteArray()
                cipherHelper.encrypt(data).base64Encode()
            }
            resultMap[key] = encryptedValue
        }

        return MapResult(
            FormResult(resultMap, cipherHelper.buildHeader(context)),
            handshake
        )
    }


    fun encryptString(
        context: Context,
        zCryptConfig: ZCryptConfig,
        payload: String?
    ): DataResult {
        if (isOnMainThread()) {
            throw CryptoException(CryptoErrorType.NETWORK_ON_MAIN_THREAD, null)
        }

        val handshake = fetchServerResult(context, zCryptConfig)
        if (!isValidResult(handshake)) {
            return DataResult(null, handshake)
        }

        val cipherHelper = CipherHelper(zCryptConfig)
        // A null payload is not encrypted and becomes an empty string in the result.
        val encryptedPayload = payload?.let { payload ->
            val bytes = payload.toByteArray(Charsets.UTF_8)
            cipherHelper.encrypt(bytes).base64Encode()
        } ?: ""

        return DataResult(
            PayloadHeader(encryptedPayload, cipherHelper.buildHeader(context)),
            handshake
        )
    }


    // Utility Methods
    fun readFileBytes(inputFile: File): ByteArray {
        // Sizes the array from File.length and fills it with a single read call; use closes the
        // stream.
        FileInputStream(inputFile).use { fis ->
            val fileContent = ByteArray(inputFile.length().toInt())
            fis.read(fileContent)
            return fileContent
        }
    }

    private fun isOnMainThread(): Boolean {
        return Looper.getMainLooper().isCurrentThread
    }


    /**
     * With a body, valid only when the server public key field is present and non-empty; without
     * one, valid only when the error type is the same object as valid_client_public_key, which is
     * what the shortcut responses in fetchServerResult carry.
     */
    private fun isValidResult(result: HandshakeResponse): Boolean {

        if (result.getResponseBody() != null) {
            return !result.getResponseBody()?.optString(
                CryptoConstants.serverPublicKeyName
            ).isNullOrEmpty()
        } else {
            return HandshakeStatus.valid_client_public_key === result.getErrorInfo()?.getErrorType()
        }
    }
}
