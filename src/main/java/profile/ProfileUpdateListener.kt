package profile

import app.model.ErrorCode

/** Told whether the sign-in SDK's profile photo upload went through. */
interface ProfileUpdateListener {
    fun onProfileUpdated()

    fun onProfileUpdateFailed(errorCode: ErrorCode)
}
