/*
 * Carries a failure kind and the exception that caused it; both fields are public, nullable and
 * can be changed after construction. It extends Throwable directly rather than Exception, so a
 * catch block for Exception will not catch it.
 */
package app.secure;

import org.jetbrains.annotations.Nullable;

public class CryptoException extends Throwable {
    public @Nullable CryptoErrorType errorType;
    public @Nullable Exception underlying;

    public CryptoException(@Nullable CryptoErrorType errorType, @Nullable Exception underlying) {
        this.errorType = errorType;
        this.underlying = underlying;
    }

    public final @Nullable CryptoErrorType getErrorType() {
        return errorType;
    }

    public final @Nullable Exception getUnderlying() {
        return underlying;
    }

    public final void setErrorType(@Nullable CryptoErrorType errorType) {
        this.errorType = errorType;
    }

    public final void setUnderlying(@Nullable Exception exception) {
        this.underlying = exception;
    }
}
