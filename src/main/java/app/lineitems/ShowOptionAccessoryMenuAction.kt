/*
 * Asks the line-items view model to mark this option as default and reports the outcome in a short
 * toast. A successful HTTP response whose "code" is "success" shows an update-success message
 * naming the option, posts true to the estimate view model's deleteResult and returns. Every other
 * outcome leaves a JSON object in parsedErrorObject, and its "message", or an internal-error text,
 * is toasted. requireContext throws unless the fragment is attached.
 */
package app.lineitems

import android.widget.Toast
import com.example.dynamicfields.fields.MultiOptionItem
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.application.FSM
import org.json.JSONObject

class ShowOptionAccessoryMenuAction(
    private val fragment: LineItemsListFragment,
    private val item: MultiOptionItem<*>
) {

    suspend operator fun invoke() {
        // Stays null only on the success path, which returns before the error toast.
        var parsedErrorObject: JSONObject? = null

        try {
            // A missing view model throws here, so the catch shows the internal-error text.
            val lineItemsViewModel =
                LineItemsListFragment.getLineItemsViewModel(fragment)
                    ?: throw UninitializedPropertyAccessException("viewModel")

            when (val response = lineItemsViewModel.markAsDefaultLineItemOption(item.id)) {
                // No response at all still yields an empty object, hence the generic error toast.
                null -> {
                    val errorString = "{}"
                    parsedErrorObject = JSONObject(errorString)
                }

                else -> when {
                    response.isSuccessful() -> {
                        // An absent body parses as "{}", giving an empty code and so the error
                        // path.
                        val responseString = response.body()?.toString() ?: "{}"
                        val res: JSONObject = JSONObject(responseString)
                        val status = res.optString("code")
                        if (status.equals("success", true)) {
                            val lineItem = item.data as? JSONObject
                            // The fallback covers a missing Option_Name key; the elvis covers data
                            // that is not a JSONObject.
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
                            return
                        }
                        // The parsed reply itself becomes the error, so its "message" is shown if
                        // present.
                        parsedErrorObject = res
                    }
                    else -> {
                        // Error body text that is not valid JSON throws, landing in the catch
                        // below.
                        parsedErrorObject =
                            JSONObject(
                                response.errorBody()?.string() ?: "{}"
                            )
                    }

                }
            }
        } catch (e: Exception) {
            // An empty object makes the toast below fall back to the internal-error text.
            parsedErrorObject = JSONObject()
        }

        parsedErrorObject?.let {
            // The fallback applies only when "message" is missing, so an empty message is shown as
            // is.
            Toast.makeText(
                fragment.requireContext(),
                it.optString(
                    "message",
                    StringUtils.getStringValue(
                        FSM.getAppContext(),
                        com.zoho.platform.fsm.R.string.common_info_internal_error
                    )
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
