package auth2;

import d80.t2_2;

import de0.l_2;
import de0.m_2;

import kotlin.coroutines.Continuation;

public interface TokenService {

    @m_2
    Object addOrUpdateToken(@l_2 String deviceId, @l_2 String token, long fetchedTimeInMillis, @l_2 String mappedIdForRefresh, long anonymousIdTime, @l_2 Continuation<? super t2_2> continuation);

    @m_2
    Object fetchTokenInfo(@l_2 String deviceId, @l_2 Continuation<? super JwtInfo> continuation);

    @m_2
    Object getBearerToken(@l_2 String deviceId, boolean forceRefresh, boolean isAnonymous, @l_2 Continuation<? super String> continuation);

    @m_2
    Object refreshToken(@l_2 String deviceId, @l_2 String userId, @l_2 String token, @l_2 Continuation<? super t2_2> continuation);

    public static final class ChatApp {
        /**
         * Bits of mask follow parameter positions: 8 makes mappedIdForRefresh an empty string and
         * 16 makes anonymousIdTime 0. For example, mask 24 drops both and keeps only the first
         * three arguments.
         */
        public static /* synthetic */ Object addOrUpdateToken$default(TokenService tokenService, String deviceId, String token, long fetchedTimeInMillis, String mappedIdForRefresh, long anonymousIdTime, Continuation continuation, int mask, Object superCall) {
            // A non-null superCall always throws, because default arguments cannot be applied to a
            // super call.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addOrUpdateToken");
            }
            return tokenService.addOrUpdateToken(deviceId, token, fetchedTimeInMillis, (mask & 8) != 0 ? "" : mappedIdForRefresh, (mask & 16) != 0 ? 0L : anonymousIdTime, continuation);
        }

        /**
         * Mask bit 2 sets forceRefresh to false and bit 4 sets isAnonymous to false. Mask 6
         * therefore requests a plain, non-anonymous token.
         */
        public static /* synthetic */ Object getBearerToken$default(TokenService tokenService, String deviceId, boolean forceRefresh, boolean isAnonymous, Continuation continuation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBearerToken");
            }
            return tokenService.getBearerToken(deviceId, (mask & 2) != 0 ? false : forceRefresh, (mask & 4) != 0 ? false : isAnonymous, continuation);
        }
    }
}
