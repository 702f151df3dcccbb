/*
 * Asks the line-items view model to rename this option to newName and reports the outcome in a
 * short toast. A successful HTTP response whose "code" is "success" shows an update-success
 * message, posts true to the estimate view model's deleteResult and returns. A non-success code,
 * an HTTP error body or any exception sets errorJson and toasts its "message", or an
 * internal-error text when empty; a null response or an absent error body shows nothing.
 */
package app.lineitems

import android.widget.Toast
import com.example.dynamicfields.fields.MultiOptionItem
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.application.FSM
import org.json.JSONObject

class ShowOptionDialogUpdateAction(
    private val fragment: LineItemsListFragment,
    private val item: MultiOptionItem<*>,
    private val newName: String
) {
    suspend operator fun invoke() {
        var errorJson: JSONObject? = null

        try {
            // Throwing here routes a missing view model to the internal-error toast via the catch.
            val lineItemsViewModel =
                LineItemsListFragment.getLineItemsViewModel(fragment)
                    ?: throw UninitializedPropertyAccessException("viewModel")

            when (val response = lineItemsViewModel.renameLineItemOption(item.id, newName)) {
                // No response: errorJson stays null and nothing is shown.
                null -> {}
                else -> when {
                    // For an unsuccessful response the error body is parsed; malformed JSON throws
                    // into the catch.
                    response.isSuccessful() -> {
                        // An absent body becomes "{}", which fails the success check.
                        val jsonStr = response.body()?.toString() ?: "{}"
                        val json = JSONObject(jsonStr)
                        val status = json.optString("code")
                        if (status.equals("success", true)) {
                            val lineItem = item.data as? JSONObject
                            // The name shown comes from item.data, not newName, with a generic
                            // label as fallback.
                            val optionName = lineItem?.optString(
                                "Option_Name",
                                StringUtils.getStringValue(
                                    FSM.getAppContext(),
                                    com.zoho.platform.fsm.R.string.common_action_options_text
                                )
                            )
                                ?: StringUtils.getStringValue(
                                    FSM.getAppContext(),
                                    com.zoho.platform.fsm.R.string.common_action_options_text
                                )

                            Toast.makeText(
                                fragment.requireContext(),
                                StringUtils.getStringValue(
                                    FSM.getAppContext(),
                                    com.zoho.platform.fsm.R.string.common_info_record_update_success,
                                    optionName
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                            LineItemsListFragment.getEstimateViewModel(fragment)?.deleteResult?.postValue(
                                true
                            )
                            // Returning keeps the error toast below from also showing.
                            return
                        } else {
                            // Re-parses the same text so its "message" can be shown.
                            errorJson = JSONObject(jsonStr)
                        }
                    }

                    else -> errorJson = response.errorBody()?.string()?.let { JSONObject(it) }
                }
            }

        } catch (e: Exception) {
            // An empty object has no message, so the internal-error text is shown.
            errorJson = JSONObject()
        }

        errorJson?.let {
            Toast.makeText(
                fragment.requireContext(),
                it.optString("message").takeIf { message -> message.isNotEmpty() } ?: StringUtils.getStringValue(
                    FSM.getAppContext(),
                    com.zoho.platform.fsm.R.string.common_info_internal_error
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
