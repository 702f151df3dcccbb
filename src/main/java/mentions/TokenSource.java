package mentions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * getQueryTokenIfValid returns null for an invalid token. getCurrentTokenString never does.
 */
public interface TokenSource {
    /**
     * Get the current token as a {@link String}.
     */
    @NonNull
    String getCurrentTokenString();

    /**
     * Get the current query token.
     *
     * @return The current {@link QueryToken} if it is valid, otherwise null.
     */
    @Nullable
    QueryToken getQueryTokenIfValid();
}
