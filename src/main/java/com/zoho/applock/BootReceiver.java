/*
 * When a broadcast arrives and the process lock is not locked, sets the DEVICE_REBOOTED flag to
 * true in the PasscodeSettings preferences; otherwise it does nothing.
 */
package com.zoho.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import security.ProcessLockObserver;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        // If the lock is locked or the context is null, the broadcast is ignored and the flag is
        // left as it was.
        if (!ProcessLockObserver.lock.isLocked() && context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                // Mode 0 is MODE_PRIVATE, so only this app can read the file.
                SharedPreferences lockPrefs = applicationContext.getSharedPreferences("PasscodeSettings", 0);
                if (lockPrefs != null) {
                    SharedPreferences.Editor editor = lockPrefs.edit();
                    if (editor != null) {
                        // Remember that the device has rebooted
                        editor.putBoolean("DEVICE_REBOOTED", true);
                        // apply() saves in the background, so the receiver does not wait on disk.
                        editor.apply();
                    }
                }
            }
        }
    }
}
