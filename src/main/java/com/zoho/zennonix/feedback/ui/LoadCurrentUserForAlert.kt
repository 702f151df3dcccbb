package com.zoho.zennonix.feedback.ui

// Loads current user name from view model for anonymous alert check.
class LoadCurrentUserForAlert(
    private val activity: IZAFeedbackActivity,
) {
    /**
     * Returns the view model's name unchanged for the alert check.
     */
    suspend fun execute(): String {
        return (activity as IZAFeedbackActivity).viewModel.getCurrentUserName()
    }
}
