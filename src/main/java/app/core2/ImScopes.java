/*
 * Resolves an expiring token for the SDK by asking its client interface for a connection and
 * delegating to that connection's loadUserInfo. If no connection exists, null is returned
 * immediately instead of suspending. SCOPES holds six comma-separated scope names.
 */
package app.core2;

import im.model.ExpiringToken;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

public final class ImScopes {

    // Kotlin callers reach the suspending members through this instance.
    public static final ImScopes INSTANCE = new ImScopes();

    /**
     * Same result as fetchToken, to which it forwards unchanged.
     */
    public final Object fetchAccessToken(ZohoIMSDK sdk, Continuation<? super ExpiringToken> cont) {
        return fetchToken(sdk, cont);
    }

    public final Object fetchToken(ZohoIMSDK sdk, Continuation<? super ExpiringToken> cont) {
        attachment.ImProvider imProvider = sdk.getImClientInterface().getConnection();
        if (imProvider != null) {
            // The app context comes from the companion singleton, not from the sdk argument.
            return imProvider.loadUserInfo(ZohoIMSDK.Companion.getInstance().getAppContext(), cont);
        }
        return null;
    }

    @NotNull
    public static final String SCOPES = "ZohoIM.organizations.ALL,ZohoIM.channels.ALL,ZohoIM.contacts.ALL,ZohoIM.conversations.ALL,ZohoIM.messages.ALL,ZohoIM.bots.ALL";
}
