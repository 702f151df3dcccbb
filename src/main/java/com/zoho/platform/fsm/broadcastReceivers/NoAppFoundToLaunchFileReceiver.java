/*
 * Shows a long toast with a localized message that no supported application was found to open
 * something, each time this receiver gets a broadcast.
 */
package com.zoho.platform.fsm.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;

import androidx.annotation.Nullable;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class NoAppFoundToLaunchFileReceiver extends BroadcastReceiver {
    public static final int STABLE = 8;

    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        // The intent is never read, so any extras sent with the broadcast have no effect.
        Toast.makeText(context, StringUtils.getStringValue(context, R.string.note_info_no_supported_applications_found_to_open), Toast.LENGTH_LONG).show();
    }
}
