package generativeai.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay

    // Hides the nested sheet, clears the search query and then resets the loading flag
    internal suspend fun clearStatusSuspend(
        sheetOpen: MutableState<Boolean>,
        searchQuery: MutableState<TextFieldValue>,
        isLoading: MutableState<Boolean>
    ) {
        sheetOpen.value = false
        // A 50 ms pause only when there is text to clear; an empty query is reset at once.
        if (searchQuery.value.text.isNotEmpty()) delay(50)
        searchQuery.value = TextFieldValue()
        // isLoading stays unchanged for 500 ms after the query is cleared.
        delay(500)
        isLoading.value = false
    }
