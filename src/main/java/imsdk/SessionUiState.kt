package imsdk

import android.graphics.drawable.Drawable

/**
 * What the chat composer shows in place of the input: nothing (Hidden, the input is shown) or a
 * banner with an optional icon, title, description and one action button.
 */
sealed class SessionUiState {
    object Hidden : SessionUiState()

    class Error(
        val icon: Drawable?,
        val title: String?,
        val description: String?,
        val actionText: String?,
        val action: (() -> Unit)?
    ) : SessionUiState()
}
