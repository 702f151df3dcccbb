package app.model;

/**
 * A token of the sign-in SDK's store: an access token ("AT"), refresh token ("RT"), client secret
 * ("CS") or temporary token ("TT") of a user (ZUID), with its expiry time (ms), scopes and the API
 * domain the accounts server gave with it.
 */
public class AuthToken {
    /** How long before its expiry an access token counts as expired for the app's own calls (internal WMS calls use it to the end). */
    public static final long EXPIRY_MARGIN_MS = 5 * 60 * 1000L;

    public final String token;
    public final long expiry;
    public final String scopes;
    public final String type;
    public final String zuid;
    public final String apiDomain;
    /** The state of the web session a temporary token ("TT") opens. */
    public String state;

    public AuthToken(String token, long expiry, String scopes, String type, String zuid, String apiDomain) {
        this.token = token;
        this.expiry = expiry;
        this.scopes = scopes;
        this.type = type;
        this.zuid = zuid;
        this.apiDomain = apiDomain;
    }

    public AuthToken(String token, long expiry, String scopes, String type) {
        this(token, expiry, scopes, type, null, null);
    }

    /** A temporary token of a web session: its user, the session's state and expiry. */
    public AuthToken(String token, String zuid, String state, long expiry) {
        this(token, expiry, null, "TT", zuid, null);
        this.state = state;
    }

    /** The expiry as a caller sees it: the app's own calls lose the margin, internal calls keep it. */
    public static long offSetIfNeeded(long expiry, boolean isInternalAccess) {
        return isInternalAccess ? expiry : expiry - EXPIRY_MARGIN_MS;
    }

    public boolean isExpired(boolean isInternalAccess) {
        return token == null || System.currentTimeMillis() >= offSetIfNeeded(expiry, isInternalAccess);
    }
}
