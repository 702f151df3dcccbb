package crypto;

/** The key store or the PIN key can't be used. */
public class KeyAccessException extends Exception {
    public KeyAccessException(Throwable cause) {
        super(cause);
    }
}
