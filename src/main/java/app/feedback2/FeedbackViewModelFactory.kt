package app.feedback2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FeedbackViewModelFactory(private val zennonixFeedbackAction: SelectionState) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Prefer the screenshot-testing fake when it is on the classpath, else use the given action
        val zennonixFeedbackActionFake = try {
            val clazz = Class.forName("com.zoho.zennonix.screenshotTesting.ZennonixFeedbackActionFake") //No I18N
            val instanceField = clazz.getDeclaredField("INSTANCE") //No I18N
            instanceField.get(null) as SelectionState
        }catch (e: Exception) {
            zennonixFeedbackAction
        }
        // modelClass needs a public constructor taking one SelectionState, else this throws.
        return modelClass.getConstructor(SelectionState::class.java)
            .newInstance(zennonixFeedbackActionFake)
    }
}
