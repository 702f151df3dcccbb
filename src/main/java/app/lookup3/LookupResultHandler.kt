/*
 * Bridges a dynamic form's lookup callbacks to the search and detail dialogs, and routes the
 * search result back into the form. When a search opens, openMultiLookupSearchNew records the
 * form, field JSON and module. The dialog later posts a result bundle, and the listener set up by
 * register passes it to handleResult, which writes it into the form. register must run before any
 * search or detail opens, because it also stores the activity that those paths need. The form and
 * activity are held weakly, so a result that arrives after either is collected is dropped
 * silently.
 */
package app.lookup3

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.analytics3.ZennonixTracker
import app.lookup.RecordDetailFormBottomDialog
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.callbacks.LookUpDetailCallback
import com.example.dynamicfields.callbacks.LookupCallback
import com.example.dynamicfields.callbacks.MultiLookupCallback
import com.zoho.platform.fsm.searchLookup.barcode.BarcodeLookupLauncher
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

class LookupResultHandler : LookupCallback, MultiLookupCallback, LookUpDetailCallback {

    /**
     * Set only by openMultiLookupSearchNew. handleResult returns without doing anything when this
     * is null or its form has been collected, including after clear.
     */
    private var formRef: WeakReference<FieldsForm>? = null
    /**
     * When this is null, handleResult rebuilds the field JSON from the DATA_KEY string that the
     * dialog adds to its result bundle; module falls back to MODULE_KEY in the same way.
     */
    private var fieldJson: JSONObject? = null
    private var module: String? = null
    private var activityRef: WeakReference<AppCompatActivity>? = null

    /**
     * Without this call activityRef stays null, so showDetail and openMultiLookupSearchNew return
     * at once. The listener is bound to lifecycleOwner and is removed when that owner is
     * destroyed.
     */
    fun register(fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner, activity: AppCompatActivity) {
        activityRef = WeakReference(activity)
        fragmentManager.setFragmentResultListener(
            SearchLookupDialog.DIALOG_RESULT_KEY, lifecycleOwner
        ) { _, bundle ->
            handleResult(bundle)
        }
    }

    /**
     * After this, any result still delivered to handleResult is ignored because formRef is null.
     */
    fun clear() {
        formRef = null
        fieldJson = null
        module = null
        activityRef = null
    }

    fun handleResult(bundle: android.os.Bundle) {
        try {
            val type = bundle.getString(SearchLookupDialog.TYPE_KEY, "")
            val resultJsonStr = bundle.getString(SearchLookupDialog.RESULT_DATA_KEY)

            val form = formRef?.get() ?: return
            val json = fieldJson ?: JSONObject(bundle.getString(SearchLookupDialog.DATA_KEY) ?: return)
            val mod = module ?: bundle.getString(SearchLookupDialog.MODULE_KEY) ?: return

            // For ARRAY_TYPE, a missing result string passes null instead of an array. For
            // OBJECT_TYPE, a null or empty string is treated as a cleared selection and passes
            // null. Any other type, including the empty default, is ignored.
            when (type) {
                SearchLookupDialog.ARRAY_TYPE -> {
                    form.setMultiLookupRecord(json, resultJsonStr?.let { JSONArray(it) })
                }
                SearchLookupDialog.OBJECT_TYPE -> {
                    val resultJson = if (resultJsonStr.isNullOrEmpty()) null else JSONObject(resultJsonStr)
                    form.setLookupRecord(json, resultJson, mod)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    fun showDetail(fieldJson: JSONObject?, module: String?, recordData: JSONObject?, showCreate: Boolean, searchFields: String?, isModal: Boolean, form: FieldsForm?) {
        try {
            val activity = activityRef?.get() ?: return
            if (fieldJson == null || module == null) return
            // The activity's content view serves as the anchor for the bottom dialog.
            val anchor = activity.window.decorView.findViewById<View>(android.R.id.content)
            // searchFields falls back to the module name when it is null.
            val dialog = RecordDetailFormBottomDialog(activity, fieldJson, module, showCreate, searchFields ?: module, isModal, anchor)
            dialog.listener = FormRecordCallback(form, recordData, module)
            dialog.setupButtons()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Writes the detail dialog's outcome into the form: the chosen record on onSelected, and null
     * on onDismiss, so closing without a choice clears the lookup.
     */
    class FormRecordCallback(
        private val form: FieldsForm?,
        private val recordData: JSONObject?,
        private val moduleName: String?
    ) : RecordDetailFormBottomDialog.Listener {
        override fun onSelected(record: JSONObject?) {
            form?.setLookupRecord(recordData, record, moduleName)
        }
        override fun onActivityResult(intent: Intent) {}
        override fun onDismiss() {
            form?.setLookupRecord(recordData, null, moduleName)
        }
    }

    /**
     * The variants of these callbacks that receive no form do nothing; only the New variants,
     * which carry the form, open anything.
     */
    override fun openDetail(fieldJson: JSONObject?, module: String?, recordData: JSONObject?, canShowCreateRecordBtn: Boolean) {}
    override fun openDetailNew(fieldJson: JSONObject?, module: String?, recordData: JSONObject?, canShowCreateRecordBtn: Boolean, form: FieldsForm?) {
        try {
            // All three values must be present. showCreate is always false here, and the module
            // also serves as the search fields.
            if (fieldJson == null || module == null || recordData == null) return
            showDetail(fieldJson, module, recordData, false, module, canShowCreateRecordBtn, form)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    override fun openSearch(fieldJson: JSONObject?, recordData: JSONObject?, isModal: Boolean?) {}
    @Suppress("DEPRECATION")
    override fun openLookupSearchNew(fieldJson: JSONObject?, recordData: JSONObject?, isModal: Boolean?, form: FieldsForm?) {
        try {
            if (fieldJson == null || recordData == null || form == null) return
            // A null isModal is treated as true, which opens the search dialog directly instead of
            // the barcode scanner. The module comes from the form.
            openMultiLookupSearchNew(fieldJson, recordData, form.module, isModal ?: true, form)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    override fun openMultiLookupSearchNew(fieldJson: JSONObject, recordData: JSONObject, module: String, isModal: Boolean, fieldsForm: FieldsForm) {
        try {
            val activity = activityRef?.get() ?: return
            // These are stored before either path opens a dialog, so that handleResult can apply
            // the later result to this form and field.
            formRef = WeakReference(fieldsForm)
            this.fieldJson = fieldJson
            this.module = module

            // Scan a barcode first, then open the search dialog with the scanned value
            if (!isModal) {
                val lookupBtn = activity.findViewById<View>(android.R.id.content)
                BarcodeLookupLauncher.launch(activity, fieldJson, lookupBtn, null) { scanField, scannedRecord ->
                    showSearchDialog(activity, fieldJson, recordData, module, scanField, scannedRecord)
                }
                // Returning here keeps the direct dialog from also opening; on this path the
                // search dialog opens only from the launcher's callback.
                return
            }

            // isModal, which is true on this path, is passed as isSearch. The form's model key
            // travels in the arguments under FORM_KEY_KEY.
            SearchLookupDialog.newInstanceWithFormKey(activity.supportFragmentManager, fieldJson, recordData, module, isModal, fieldsForm.modelKey)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    companion object {
        /**
         * Opens the search dialog with isSearch false and no form key, carrying the scanned record
         * and scan field; createDialog leaves out either one when it is empty.
         */
        fun showSearchDialog(activity: AppCompatActivity, fieldJson: JSONObject, recordData: JSONObject, module: String, scanField: String, scannedRecord: String) {
            SearchLookupDialog.newInstanceWithAllOptions(activity.supportFragmentManager, fieldJson, recordData, module, false, null, scannedRecord, scanField)
        }
    }
}
