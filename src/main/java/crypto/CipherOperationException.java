package crypto;

/** Encrypting or decrypting the PIN failed. */
public class CipherOperationException extends Exception {
    public CipherOperationException(Throwable cause) {
        super(cause);
    }
}
