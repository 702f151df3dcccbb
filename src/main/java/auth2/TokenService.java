/*
 * Declares token operations as Kotlin suspend functions seen from Java. Each takes a Continuation
 * and returns Object, which is either the result or a suspension marker. Every method is keyed by
 * a device id.
 */
package auth2;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface TokenService {

    @Nullable
    Object addOrUpdateToken(@NotNull String deviceId, @NotNull String token, long fetchedTimeInMillis, @NotNull String mappedIdForRefresh, long anonymousIdTime, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object fetchTokenInfo(@NotNull String deviceId, @NotNull Continuation<? super JwtInfo> continuation);

    @Nullable
    Object getBearerToken(@NotNull String deviceId, boolean forceRefresh, boolean isAnonymous, @NotNull Continuation<? super String> continuation);

    @Nullable
    Object refreshToken(@NotNull String deviceId, @NotNull String userId, @NotNull String token, @NotNull Continuation<? super Unit> continuation);

    /**
     * Static bridges for calls that omit defaulted parameters. A set bit in mask means that
     * parameter was left out, and its default is substituted before the real method runs.
     */
    public static final class ChatApp {
        public static /* synthetic */ Object addOrUpdateToken$default(TokenService tokenService, String deviceId, String token, long fetchedTimeInMillis, String mappedIdForRefresh, long anonymousIdTime, Continuation continuation, int mask, Object superCall) {
            // A non-null superCall is rejected with UnsupportedOperationException.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addOrUpdateToken");
            }
            // Bit 8 defaults mappedIdForRefresh to an empty string, and bit 16 defaults
            // anonymousIdTime to 0. For example, mask 24 replaces both, while mask 8 keeps the
            // passed anonymousIdTime.
            return tokenService.addOrUpdateToken(deviceId, token, fetchedTimeInMillis, (mask & 8) != 0 ? "" : mappedIdForRefresh, (mask & 16) != 0 ? 0L : anonymousIdTime, continuation);
        }

        public static /* synthetic */ Object getBearerToken$default(TokenService tokenService, String deviceId, boolean forceRefresh, boolean isAnonymous, Continuation continuation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBearerToken");
            }
            // Bit 2 defaults forceRefresh to false and bit 4 defaults isAnonymous to false. Mask 6
            // sets both to false whatever was passed.
            return tokenService.getBearerToken(deviceId, (mask & 2) != 0 ? false : forceRefresh, (mask & 4) != 0 ? false : isAnonymous, continuation);
        }
    }
}
