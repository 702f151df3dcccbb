/*
 * Hosts the lookup search screen as a full-screen dialog and relays its result to the fragment
 * manager that shows it. The factory methods all funnel into createDialog, which packs the field
 * JSON, record, module and options into arguments and shows the dialog. onCreateView then hands
 * those same arguments to an inner SearchLookupFragment. When that fragment posts a result under
 * FRAGMENT_RESULT_KEY, the dialog re-posts it under DIALOG_RESULT_KEY with the field JSON and
 * module added, then dismisses itself. It also watches an activity-scoped view model and opens a
 * field detail screen whenever a detail payload arrives.
 */
package app.lookup3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ZennonixTracker
import app.imageupload.FsmBaseActivity
import com.zoho.platform.fsm.R
import org.json.JSONObject

class SearchLookupDialog : DialogFragment() {

    companion object {
        /**
         * The inner fragment reports under FRAGMENT_RESULT_KEY on the child manager, and the
         * dialog reports under DIALOG_RESULT_KEY on its parent manager; each listener must use the
         * matching key.
         */
        const val DIALOG_RESULT_KEY = "SearchLookupDialog_result"
        const val FRAGMENT_RESULT_KEY = "SearchLookupFragment_result"
        /**
         * TYPE_KEY holds ARRAY_TYPE or OBJECT_TYPE, which decides how the listener parses the
         * RESULT_DATA_KEY string.
         */
        const val TYPE_KEY = "type"
        const val RESULT_DATA_KEY = "result_data"
        const val ARRAY_TYPE = "array"
        const val OBJECT_TYPE = "object"
        /**
         * Argument keys. DATA_KEY and MODULE_KEY are also copied into the outgoing result bundle.
         */
        const val DATA_KEY = "data"
        const val RECORD_KEY = "record"
        const val MODULE_KEY = "module"
        const val IS_SEARCH_KEY = "isSearch"
        const val RESULT_KEY = "result"
        const val SCAN_FIELD_KEY = "scanField"
        const val FORM_KEY_KEY = "formKey"

        /**
         * The overloads differ only in which of form key, result and scan field they set; any they
         * do not set is passed as null.
         */
        @JvmStatic
        fun newInstance(
            fragmentManager: FragmentManager,
            fieldJson: JSONObject,
            recordData: JSONObject,
            module: String,
            isSearch: Boolean
        ): SearchLookupDialog? = createDialog(fragmentManager, fieldJson, recordData, module, isSearch, null, null, null)

        @JvmStatic
        fun newInstanceWithFormKey(
            fragmentManager: FragmentManager,
            fieldJson: JSONObject,
            recordData: JSONObject,
            module: String,
            isSearch: Boolean,
            formKey: String?
        ): SearchLookupDialog? = createDialog(fragmentManager, fieldJson, recordData, module, isSearch, formKey, null, null)

        @JvmStatic
        fun newInstanceWithFormKeyAndResult(
            fragmentManager: FragmentManager,
            fieldJson: JSONObject,
            recordData: JSONObject,
            module: String,
            isSearch: Boolean,
            formKey: String?,
            result: String?
        ): SearchLookupDialog? = createDialog(fragmentManager, fieldJson, recordData, module, isSearch, formKey, result, null)

        @JvmStatic
        fun newInstanceWithAllOptions(
            fragmentManager: FragmentManager,
            fieldJson: JSONObject,
            recordData: JSONObject,
            module: String,
            isSearch: Boolean,
            formKey: String?,
            result: String?,
            scanField: String?
        ): SearchLookupDialog? = createDialog(fragmentManager, fieldJson, recordData, module, isSearch, formKey, result, scanField)

        /**
         * Returns the shown dialog, or null if building or showing it throws. FORM_KEY_KEY is
         * always written, even when null. Result and scanField are added only when non-empty, so a
         * reader finds them absent rather than empty.
         */
        private fun createDialog(
            fragmentManager: FragmentManager,
            fieldJson: JSONObject,
            recordData: JSONObject,
            module: String,
            isSearch: Boolean,
            formKey: String?,
            result: String?,
            scanField: String?
        ): SearchLookupDialog? {
            return try {
                val args = Bundle().apply {
                    putString(DATA_KEY, fieldJson.toString())
                    putString(RECORD_KEY, recordData.toString())
                    putString(MODULE_KEY, module)
                    putBoolean(IS_SEARCH_KEY, isSearch)
                    putString(FORM_KEY_KEY, formKey)
                    if (!result.isNullOrEmpty()) {
                        putString(RESULT_KEY, result)
                    }
                    if (!scanField.isNullOrEmpty()) {
                        putString(SCAN_FIELD_KEY, scanField)
                    }
                }
                val dialog = SearchLookupDialog()
                dialog.arguments = args
                // show commits a fragment transaction, so the dialog is added asynchronously and
                // the returned instance may not have a view yet.
                dialog.show(fragmentManager, "SearchLookupDialog")
                dialog
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
                null
            }
        }
    }

    /**
     * The content is a FrameLayout built in code. It gets the detail_page id because the child
     * transaction needs a container id to place the fragment in. The inner fragment receives the
     * dialog's own arguments bundle. On failure the empty container is still returned, so the
     * dialog always has a view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View {
        val container = FrameLayout(requireContext())
        return try {
            container.id = R.id.detail_page
            val fragment: Fragment = SearchLookupFragment().apply { arguments = this@SearchLookupDialog.arguments }
            childFragmentManager.beginTransaction().replace(container.id, fragment).commit()
            container
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            container
        }
    }

    /**
     * Window settings are applied in onStart, once the dialog window exists: full-screen size, a
     * transparent background and no dimming, so the hosted fragment covers the whole screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.attributes?.windowAnimations = R.style.DialogAnimation
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setDimAmount(0f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Forward the inner fragment's result together with the original field and module
            childFragmentManager.setFragmentResultListener(FRAGMENT_RESULT_KEY, viewLifecycleOwner) { _, bundle ->
                try {
                    // Copies the fragment's bundle and adds the original field JSON and module,
                    // which the handler falls back to when it no longer holds them. For example, a
                    // bundle with type object and result_data leaves here with data and module
                    // added.
                    val newBundle = Bundle(bundle).apply {
                        putString(DATA_KEY, arguments?.getString(DATA_KEY))
                        putString(MODULE_KEY, arguments?.getString(MODULE_KEY))
                    }
                    // The result goes to the manager the dialog was shown on, and the dialog
                    // closes after delivering it.
                    parentFragmentManager.setFragmentResult(DIALOG_RESULT_KEY, newBundle)
                    dismiss()
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                }
            }
            // The view model is scoped to the activity, so it is shared with other fragments of
            // the same activity that post detail payloads.
            val lookupVM = ViewModelProvider(requireActivity()).get(LookupViewModel::class.java)
            lookupVM.fileDownloadResult.observe(viewLifecycleOwner) { detailData ->
                if (detailData == null) return@observe
                // Nothing opens when the host is not an FsmBaseActivity, but the value is still
                // cleared.
                try {
                    (activity as? FsmBaseActivity)?.openFieldDetail(
                        detailData.optJSONObject(RECORD_KEY),
                        detailData.optString("recordModule"),
                        detailData.optJSONObject("fieldJson"),
                        false,
                        detailData.optString("searchField"),
                        true,
                        null
                    )
                    // The value is reset to null after handling because LiveData replays its
                    // latest value to new observers; without this, recreating the view would
                    // reopen the same detail. The null check above skips this reset value.
                    lookupVM.fileDownloadResult.value = null
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }
}
