package com.zoho.applock

import android.content.Context
import androidx.biometric.BiometricManager

/** Whether the device can unlock the app with a strong biometric. */
class BiometricSupport {
    companion object {
        /** 0 (BIOMETRIC_SUCCESS) when a strong biometric is enrolled and usable, else BiometricManager's reason. */
        fun canAuthenticate(context: Context): Int =
            BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }
}
