/*
 * Shows a BiometricPrompt and reports its outcome to a ProgressListener: onComplete on success,
 * otherwise onStatus with a code and a message. authenticate2 first checks that the device can
 * authenticate with the requested authenticators, and only then calls showPrompt;
 * BiometricCallback translates the prompt's callbacks. The useIris flag chooses between weak
 * biometrics alone and weak biometrics plus device credential.
 */
package app.auth.biometric

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.model.ErrorCode
import com.zoho.platform.fsm.R
import java.util.concurrent.Executor

class BiometricAuthenticator {

    fun showPrompt(activity: FragmentActivity, progressListener: ProgressListener, useIris: Boolean) {
        val promptInfo = BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(activity.getString(R.string.android_sso_bio_metric_dialog_title))
            setSubtitle(activity.getString(R.string.android_sso_bio_metric_dialog_description))
            // PromptInfo.build rejects a negative button when device credential is allowed and
            // requires one when it is not, so the cancel text is set only on the biometric-only
            // branch.
            if (useIris) {
                val allowedAuthenticator = BiometricManager.Authenticators.DEVICE_CREDENTIAL or
                        BiometricManager.Authenticators.BIOMETRIC_WEAK
                setAllowedAuthenticators(allowedAuthenticator)
            } else {
                setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                setNegativeButtonText(activity.getString(R.string.common_cancel))
            }
        }.build()

        // Callbacks arrive on the main thread, so listeners may update UI directly.
        val executor: Executor = ContextCompat.getMainExecutor(activity)
        val prompt = BiometricPrompt(activity, executor, BiometricCallback(progressListener))
        prompt.authenticate(promptInfo)
    }

    fun authenticate2(
        activity: FragmentActivity,
        progressListener: ProgressListener,
        useIris: Boolean
    ) {
        // Uses the same authenticator set as showPrompt, so this check matches what the prompt
        // will accept.
        val biometricManager: Int = when {
            useIris -> BiometricManager.from(activity).canAuthenticate(
                BiometricManager.Authenticators.DEVICE_CREDENTIAL or
                        BiometricManager.Authenticators.BIOMETRIC_WEAK
            )
            else -> BiometricManager.from(activity).canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_WEAK
            )
        }
        if (biometricManager == BiometricManager.BIOMETRIC_SUCCESS) {
            showPrompt(activity, progressListener, useIris)
        } else {
            // Every result other than success, such as missing hardware or nothing enrolled, is
            // reported as ERROR_NO_BIOMETRICS with this description.
            val code = ErrorCode.no_device_lock_enrolled
            progressListener.onStatus(BiometricPrompt.ERROR_NO_BIOMETRICS, code.description)
        }
    }

    class BiometricCallback(private val progressListener: ProgressListener): BiometricPrompt.AuthenticationCallback() {

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            progressListener.onStatus(errorCode, errString.toString())
        }

        /**
         * Called for an attempt that was read but not recognised; the prompt stays open, so the
         * listener may receive code -1 several times before a final error or success.
         */
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            val errorCode = ErrorCode.device_lock_authentication_failed
            progressListener.onStatus(-1, errorCode.description)
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            progressListener.onComplete()
        }
    }
}
