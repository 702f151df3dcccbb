/*
 * A BroadcastReceiver subclass with the same shape as the dismiss receiver; its onReceive takes a
 * nullable Context and Intent and reads neither of them.
 */
package app.chat.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.Nullable;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class ImReplyReceiver extends BroadcastReceiver {

    public static final int PARAMETERS_VERSION = 0;

    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {

    }
}
