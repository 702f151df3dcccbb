/*
 * Supplies host data: a device id, localized strings by key, and two Kotlin suspend calls, each
 * taking a Continuation and returning Object, that fetch an auth token string and load an
 * ExpiringToken.
 */
package attachment;

import android.content.Context;

import im.model.ExpiringToken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface ImProvider {
    @Nullable
    Object fetchAuthToken(@NotNull Continuation<? super String> continuation);

    @NotNull
    String getDeviceId();

    @Nullable
    Object loadUserInfo(@NotNull Context context, @NotNull Continuation<? super ExpiringToken> continuation);

    @NotNull
    String localizeString(@NotNull String key, @NotNull Context context);
}
