package com.example.dynamicfields

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.example.dynamicfields.bottomdialog.PickListBottomDialog
import com.example.dynamicfields.callbacks.LookupCallback
import com.example.dynamicfields.callbacks.SearchCallback
import com.example.dynamicfields.databinding.NewFieldFormDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

internal class FieldFormDialog(
    private val activity: FragmentActivity,
    private val pattern: JSONObject,
    private val recordData: JSONObject,
    private val isEdit: Boolean = false,
    private val title: String = "",
    private val resultCallback: ((Result) -> Unit)? = null
) : Dialog(activity, R.style.Theme_AppCompat_Dialog) {

    /**
     * Interface for handling lookup click events.
     * Implementers should handle lookup field selection and invoke the provided callback
     * with the selected record data to populate the form field.
     */
    interface LookupClickListener {
        /**
         * Called when a lookup field is clicked by the user.
         *
         * @param field The field configuration JSONObject containing metadata about the lookup field
         * @param record The current record data context JSONObject for lookup operation
         * @param callback Callback function to invoke with the selected/searched record data
         */
        fun onLookupClick(
            field: JSONObject?,
            record: JSONObject?,
            callback: (JSONObject) -> Unit
        )
    }

    /**
     * Data class representing the result of form operations.
     * Encapsulates the saved record data and operation type for type-safe result handling.
     *
     * @property recordData The record data that was submitted or saved by the form
     * @property isEdit Boolean flag indicating if this was an edit operation (true) or create operation (false)
     */
    data class Result(
        val recordData: JSONObject,
        val isEdit: Boolean
    )

    private lateinit var binding: NewFieldFormDialogBinding
    private var lookupListener: LookupClickListener? = null
    private var fieldsForm: FieldsForm? = null
    /**
     * SupervisorJob keeps one failed launch, such as a bottom sheet error, from cancelling the
     * scope and later launches. Main.immediate runs a launch at once when it is already on the
     * main thread.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private fun setupWindow() {
        window?.apply {
            attributes?.windowAnimations = R.style.DialogAnimation
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            // A transparent background with no dim lets the full-screen layout draw its own
            // background over an undimmed activity.
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0f)
        }
    }

    private fun initToolbar() {
        binding.formToolBar.apply {
            // The qualifier is needed because inside apply a bare `title` would resolve to the
            // toolbar's own title.
            setTitle(this@FieldFormDialog.title)
            setNavigationOnClickListener { dismiss() }
        }
    }

    /**
     * Set up click listeners for interactive elements
     */
    private fun initListeners() {
        binding.apply {
            // A failure while saving replaces the form with the error state, and save stays hidden
            // until content is shown again.
            save.setOnClickListener { // Start form save operation
                try {
                    fieldsForm?.saveForm() // Access initialized FieldsForm instance
                } catch (e: Exception) { // Print formatted error response for debugging
                    ErrorResponse.printErrorResponse(e)
                    showError() // Show error state in UI
                }
            }
        }
    }

    private fun renderForm() {
        coroutineScope.launch {
            try {
                showLoading() // Begin loading state
                val fieldsForm = createFieldsForm() // Create FieldsForm with pattern and data
                attachFormToView(fieldsForm) // Attach form to dialog view
            } catch (e: Exception) { // Print formatted error response for debugging
                ErrorResponse.printErrorResponse(e)
                showError() // Show error state in UI
            }
        }
    }

    private suspend fun restoreOfflineFieldFiles() {
        withContext(Dispatchers.IO) {
            // Nothing is restored unless the activity implements the restore callback. This runs
            // on IO inside the Default context of createFieldsForm.
            if(activity is FieldsForm.RestorePendingSyncFilesCallback)
                activity.restoreFiles(pattern, recordData) // Restore pending field files for offline sync
        }
    }

    private suspend fun createFieldsForm(): FieldsForm {
        return withContext(Dispatchers.Default) {
            restoreOfflineFieldFiles() // Restore files from pending sync
            val fieldsForm = FieldsForm("dialogForm", activity, recordData, pattern, false, false) // Create form instance
            fieldsForm.setLayoutPattern(pattern) // Set layout pattern for rendering
            fieldsForm.setShowSave(false) // Disable internal save button (FormDialog manages it)
            fieldsForm.setEdit(isEdit) // Set edit
            fieldsForm.setShowParaSub(true) // Show ParaSub in bottom modal dialog (non-child module context)
            setupCallbacks(fieldsForm) // Set up all required callbacks
            // Set lookup search callback with explicit priority logic
            fieldsForm.setLookupSearchCallback { field, record, callback -> // Check if FormDialog has its own lookup listener (highest priority)
                lookupListener?.let { listener -> // Delegate to FormDialog listener
                    listener.onLookupClick(field, record) { searchedRecord -> // Pass search result back to form
                        fieldsForm.setLookupRecord(
                            field, searchedRecord, fieldsForm.module // Use form module
                        )
                    }
                }
                // Check if activity has lookup callback (fallback)
                if (lookupListener == null) {
                    // The fallback is used only when no listener is set. The listener is read at
                    // click time, so it may be set after the dialog is shown. When it is set, the
                    // form's own callback is never invoked and the result goes through
                    // setLookupRecord instead.
                    try {
                        if (activity is LookupCallback) { // Delegate to activity callback
                            activity.openLookupSearchNew(field, record, callback, fieldsForm)
                        }
                    } catch (e: Exception) { // Print formatted error response for debugging
                        ErrorResponse.printErrorResponse(e)
                    }
                }
            }
            fieldsForm // Return created form instance
        }
    }

    private fun setupCallbacks(fieldsForm: FieldsForm) {
        // Handle internal form save trigger
        fieldsForm.sendFormCallback {
            // Empty callback
        }

        // Handle successful save - pass result to the result callback
        fieldsForm.sendListener(object : SearchCallback {
            // Only saveForm is acted on here. The other members return null and an empty string.
            override fun getCustomer(country: String): JSONObject? = null
            override fun calculateSpecialFields(name: String): String = ""
            override fun saveForm(data: JSONObject) {
                try {
                    handleSaveResult(data) // Process saved record data
                } catch (e: JSONException) { // Print formatted error response for debugging
                    ErrorResponse.printErrorResponse(e)
                }
            }
        })
        fieldsForm.setRadioChoiceClickCallback { field, textView, linkedHash -> // Display bottom sheet with radio options
            showBottomSheet(field, textView, linkedHash)
        }
        fieldsForm.setPickListCallback { field, textView, linkedHash -> // Display bottom sheet with pick list options
            showBottomSheet(field, textView, linkedHash)
        }
    }

    private fun showBottomSheet(
        field: JSONObject?, textView: TextView?, linkedHash: LinkedHashMap<String, String>?
    ) {
        coroutineScope.launch { // Launch coroutine for bottom sheet display
            try {
                showPickListBottomSheet(field, textView, linkedHash) // Display bottom sheet with options
            } catch (e: Exception) { // Print formatted error response for debugging
                ErrorResponse.printErrorResponse(e)
            }
        }
    }

    private fun handleSaveResult(data: JSONObject) {
        // The edit flag comes from the constructor, not from the saved data.
        val result = Result(data, isEdit) // Create result object with data and edit flag
        resultCallback?.invoke(result)
    }

    private fun showPickListBottomSheet(
        field: JSONObject?, textView: TextView?, linkedHash: LinkedHashMap<String, String>?
    ) {
        // Show only if field, textView and linkedHash are all present
        if (field != null && textView != null && linkedHash != null) {
            try { // Extract pick list data
                val fieldLabel = field.optString("fsm_field_label") // Get field label
                val bottomDialog = PickListBottomDialog(
                    activity, false, linkedHash, fieldLabel, parentView = binding.root, field
                ) // Create bottom sheet with parameters
                // The current text of the field is passed as the preselected value, so an empty
                // field starts with nothing chosen.
                bottomDialog.selectedPick = textView.text.toString() // Set currently selected value if available
                // Only the pick id is written back to the TextView. The second argument is
                // ignored.
                bottomDialog.pickCallback = PickListBottomDialog.OnPickClickCallback { pickId, _ -> // Set callback to update TextView when value is picked
                    textView.text = pickId
                }
                bottomDialog.show() // Show the configured bottom sheet dialog
            } catch (e: Exception) { // Print formatted error response for debugging
                ErrorResponse.printErrorResponse(e)
                showError() // Show error state in UI
            }
            return
        }
        // This is reached when any of field, textView or linkedHash is null.
        ErrorResponse.printErrorResponse(Exception("PickList parameters are null"))
        showError() // Show error state in UI
    }

    private suspend fun attachFormToView(fieldsForm: FieldsForm) {
        withContext(Dispatchers.Main) {
            fieldsForm.createLayout {
                // createLayout's callback is moved back onto the main thread through the dialog's
                // scope, so it is dropped if the dialog has been dismissed.
                coroutineScope.launch(Dispatchers.Main) {
                    try {
                        binding.form.removeAllViews() // Clear any existing views
                        // A View can have only one parent, and addView throws if the form is still
                        // attached elsewhere. This happens when createLayout calls back more than
                        // once.
                        fieldsForm.parent?.let { // Remove form from its current parent if needed
                            (it as ViewGroup).removeView(fieldsForm)
                        }
                        binding.form.addView(fieldsForm) // Attach form to view
                        // The reference is stored only once the form is attached, so save taps
                        // made during loading do nothing.
                        this@FieldFormDialog.fieldsForm = fieldsForm // Store reference for later use
                        showContent() // Return to content state
                    } catch (e: Exception) { // Print formatted error response for debugging
                        ErrorResponse.printErrorResponse(e)
                        showError() // Show error state in UI
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inflate layout with view binding
        binding = NewFieldFormDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWindow()
        initToolbar()
        initListeners()
        // Rendering starts last because it needs the binding and the listeners to be in place.
        renderForm() // Start form rendering
    }

    @Deprecated("Use setLookupClickListener instead for better flexibility")
    fun setLookupClickListener(listFun: LookupClickListener) {
        lookupListener = listFun
    }

    /**
     * These three methods keep exactly one of content, loading or error visible. Save is visible
     * only together with the content.
     */
    fun showContent() {
        binding.scrollView.visibility = View.VISIBLE
        binding.loading.visibility = View.GONE
        binding.error.visibility = View.GONE
        binding.save.visibility = View.VISIBLE
    }

    fun showLoading() {
        binding.loading.visibility = View.VISIBLE
        binding.scrollView.visibility = View.GONE
        binding.error.visibility = View.GONE
        binding.save.visibility = View.GONE
    }

    private fun showError() {
        binding.loading.visibility = View.GONE
        binding.scrollView.visibility = View.GONE
        binding.save.visibility = View.GONE
        binding.error.visibility = View.VISIBLE
    }

    override fun dismiss() {
        // With the reference cleared, a late save tap calls nothing.
        fieldsForm = null
        // Cancelling before super.dismiss() means a layout callback that arrives later starts no
        // coroutine, so nothing touches the binding after the dialog is gone.
        coroutineScope.cancel()
        super.dismiss()
    }

    companion object {
        /**
         * Creates and shows a FieldFormDialog instance with the provided configuration.
         * This is a convenience factory method that combines instance creation and dialog display.
         *
         * @param activity The FragmentActivity context that will host the dialog
         * @param pattern JSONObject containing form field definitions, validation rules, and layout
         * @param title String representing the dialog title and toolbar title
         * @param recordData JSONObject containing existing record data for pre-filling in edit mode
         * @param isEdit Boolean flag to determine if the dialog operates in edit mode (default: false)
         * @param resultCallback Optional callback function invoked when save operations complete successfully
         * @return FieldFormDialog instance that has been created and shown
         */
        fun show(
            activity: FragmentActivity,
            pattern: JSONObject,
            title: String,
            recordData: JSONObject,
            isEdit: Boolean = false,
            resultCallback: ((Result) -> Unit)? = null
        ): FieldFormDialog {
            val dialog = FieldFormDialog(
                activity = activity,
                pattern = pattern,
                recordData = recordData,
                isEdit = isEdit,
                title = title,
                resultCallback = resultCallback
            )
            // show() triggers onCreate, which starts rendering, so the dialog returned is still in
            // its loading state.
            dialog.show()
            return dialog
        }
    }
}
