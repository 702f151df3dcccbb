/*
 * Seals a PIN with an AES key held in the Android key store under a caller-chosen alias, creating
 * that key on first use, and opens it again. encrypt writes one length byte, then the IV, then the
 * ciphertext with its tag, as Base64 without line breaks. decrypt parses that same layout, so the
 * two methods must change together. Bad Base64 is reported as DecodingException, and cipher
 * failures as CipherOperationException.
 */
package crypto;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts the app lock PIN with an AES key of the Android key store (AES/GCM; the IV leads the
 * Base64 text). Where no key store is there, KeyAccessException says so and the caller keeps the PIN.
 */
public final class PinEncryptor {
    /**
     * Provider name under which the Android key store is registered.
     */
    private static final String KEY_STORE = "AndroidKeyStore";
    /**
     * Alias that decrypt uses when encryptedWithDefaultKey is set.
     */
    private static final String DEFAULT_ALIAS = "defaultKey";

    /**
     * Only static methods; no instances.
     */
    private PinEncryptor() {
    }

    /**
     * Loads the alias's key, or generates one, which the key store keeps under that alias so later
     * calls load it.
     */
    private static SecretKey key(String alias) throws KeyAccessException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            // load(null) is required before the Android key store can be queried.
            keyStore.load(null);
            if (!keyStore.containsAlias(alias)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
                // GCM with no padding must match the "AES/GCM/NoPadding" cipher used below, since
                // the key is limited to these modes.
                generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
                return generator.generateKey();
            }
            return (SecretKey) keyStore.getKey(alias, null);
        } catch (GeneralSecurityException | java.io.IOException | RuntimeException e) {
            // RuntimeException is included so that provider errors also surface as the checked
            // type.
            throw new KeyAccessException(e);
        }
    }

    public static String encrypt(Context context, String alias, String pin) throws KeyAccessException, CipherOperationException {
        SecretKey key = key(alias);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the provider generates a fresh random IV for every encryption.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(pin.getBytes(StandardCharsets.UTF_8));
            // For example, a 4-digit PIN with a 12-byte IV gives 1 + 12 + 4 + 16 (tag) = 33 bytes,
            // which is 44 Base64 characters.
            return Base64.encodeToString(ByteBuffer.allocate(1 + iv.length + sealed.length)
                    .put((byte) iv.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new CipherOperationException(e);
        }
    }

    /** The PIN that encrypt gave; encryptedWithDefaultKey tells that it was sealed with the default key rather than alias's. */
    public static String decrypt(Context context, String alias, String data, boolean encryptedWithDefaultKey)
            throws KeyAccessException, DecodingException, CipherOperationException {
        SecretKey key = key(encryptedWithDefaultKey ? DEFAULT_ALIAS : alias);
        byte[] bytes;
        try {
            bytes = Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new DecodingException(e);
        }
        try {
            // Reads back the IV length byte that encrypt wrote, such as 12.
            int ivLength = bytes[0];
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the tag length in bits; the IV is read in place from bytes 1 to ivLength.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, bytes, 1, ivLength));
            // doFinal checks the tag first, so a wrong key or altered text throws
            // AEADBadTagException, a GeneralSecurityException.
            return new String(cipher.doFinal(bytes, 1 + ivLength, bytes.length - 1 - ivLength), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | ArrayIndexOutOfBoundsException e) {
            // An empty decoded array fails at bytes[0] and also ends here.
            throw new CipherOperationException(e);
        }
    }
}
