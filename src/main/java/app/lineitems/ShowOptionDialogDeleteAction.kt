/*
 * Asks the line-items view model to delete this option and reports the outcome in a short toast. A
 * successful HTTP response whose "code" is "success" shows a delete-success message naming the
 * option, posts true to the estimate view model's deleteResult and returns. A non-success code, an
 * HTTP error body or any exception sets errorBody and toasts its "message", or an internal-error
 * text when that is empty; a null response or an absent error body shows nothing.
 */
package app.lineitems

import android.widget.Toast
import com.example.dynamicfields.fields.MultiOptionItem
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.application.FSM
import org.json.JSONObject

class ShowOptionDialogDeleteAction(
    private val fragment: LineItemsListFragment,
    private val item: MultiOptionItem<*>
) {
    suspend operator fun invoke() {
        var errorBody: JSONObject? = null

        try {
            // A missing view model throws; the catch turns it into the internal-error toast.
            val lineItemsViewModel =
                LineItemsListFragment.getLineItemsViewModel(fragment)
                    ?: throw UninitializedPropertyAccessException("viewModel")

            when (val response = lineItemsViewModel.deleteLineItemOption(item.id)) {
                // A null response leaves errorBody null, so no toast appears.
                null -> {}
                else -> when {
                    // When the response is not successful, its error body is parsed; text that is
                    // not valid JSON throws into the catch.
                    response.isSuccessful() -> {
                        // An absent body parses as "{}", which has no success code.
                        val jsonStr = response.body()?.toString() ?: "{}"
                        val json = JSONObject(jsonStr)
                        val status = json.optString("code")
                        // Compared ignoring case.
                        if (status.equals("success", true)) {
                            val lineItem = item.data as? JSONObject
                            // Falls back to a generic options label when the key is missing or
                            // data is not a JSONObject.
                            val optionName = lineItem?.optString(
                                "Option_Name",
                                StringUtils.getStringValue(
                                    FSM.getAppContext(),
                                    com.zoho.platform.fsm.R.string.common_action_options_text
                                )
                            ) ?: StringUtils.getStringValue(
                                FSM.getAppContext(),
                                com.zoho.platform.fsm.R.string.common_action_options_text
                            )
                            Toast.makeText(
                                fragment.requireContext(),
                                StringUtils.getStringValue(
                                    FSM.getAppContext(),
                                    com.zoho.platform.fsm.R.string.common_info_record_delete_success,
                                    optionName
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                            LineItemsListFragment.getEstimateViewModel(fragment)?.deleteResult?.postValue(
                                true
                            )
                            // Skips the error toast below.
                            return
                        } else {
                            errorBody = JSONObject(jsonStr)
                        }
                    }

                    else -> errorBody = response.errorBody()?.string()?.let { JSONObject(it) }
                }
            }

        } catch (e: Exception) {
            errorBody = JSONObject()
        }
        errorBody?.let {
            // takeIf turns an empty message into null so the internal-error text is used.
            Toast.makeText(
                fragment.requireContext(),
                it.optString("message").takeIf { msg -> msg.isNotEmpty() } ?: StringUtils.getStringValue(
                    FSM.getAppContext(),
                    com.zoho.platform.fsm.R.string.common_info_internal_error
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
