package com.zoho.zennonix.feedback.ui

// Loads current user name from view model.
class LoadCurrentUser(
    private val activity: IZAFeedbackActivity,
) {
    /**
     * Returns the view model's name unchanged.
     */
    suspend fun execute(): String {
        return (activity as IZAFeedbackActivity).viewModel.getCurrentUserName()
    }
}
