/*
 * Shows a full-height bottom sheet that fetches a WhatsApp message template and previews its first
 * translation. The user can pick a record from the module named in the JSON so the server can fill
 * in the template's placeholders before it is sent. show() opens the sheet and starts
 * fetchTemplate, which loads the base template on the IO dispatcher and hands off to
 * displayTemplateData. Picking a record goes through onRecordPicked and onRecordSelected back into
 * displayTemplateData, which asks getDisplayMessage for the substituted text. Each new request
 * takes a fresh value of the shared generation counter, and a result whose captured value no
 * longer matches is dropped at each check. The send callback receives the current template and the
 * selected record, and the sheet then closes itself.
 */
package app.im.template

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.analytics3.ZennonixTracker
import app.attachment.AttachmentModuleDialog
import app.records.RecordSelectorBottomSheet
import whatsapp.ToastHelper
import whatsapp.WhatsappUiUtils
import app.notes.EdgeToEdgeUtil
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import app.strings.ModulesSingleton
import app.ui.binding2.WhatsappTemplatePreviewBinding
import alnotor.CannedDataModel
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * cannedId selects the template to fetch, fsmTemplateId is sent along with the record when asking
 * for the substituted template, and json contributes only its "module" value.
 */
class WhatsappTemplatePreviewDialog(
    private val activity: FragmentActivity,
    private val cannedId: String,
    private val fsmTemplateId: String,
    private val title: String,
    json: JSONObject,
    private val onTemplateSend: (CannedDataModel, AttachmentModuleDialog.ModuleRecord?) -> Unit
) {

    private val dialog: BottomSheetDialog = BottomSheetDialog(activity)
    private val binding: WhatsappTemplatePreviewBinding = WhatsappTemplatePreviewBinding.inflate(
        LayoutInflater.from(activity)
    )
    /**
     * Holds the coroutine of the latest fetch or preview; it is cancelled before a new one starts
     * and on every dismiss.
     */
    private var job: Job? = null
    // Bumped on every new request and on dismiss so results of outdated requests are ignored
    private var generation: Int = 0
    /**
     * The model handed to onTemplateSend: either baseTemplate or the server's record-substituted
     * copy adopted by getDisplayMessage.
     */
    private var template: CannedDataModel? = null
    // The template as fetched, before any record substitution
    private var baseTemplate: CannedDataModel? = null
    private var selectedRecord: AttachmentModuleDialog.ModuleRecord? = null
    /**
     * Empty when the JSON has no "module" key; requestRecordSelection refuses to open the selector
     * in that case.
     */
    private val module = json.optString("module", "")
    val tag: String = "WhatsappTemplateRecordSelector"

    /**
     * The dismiss listener also covers back presses and outside taps, so stale coroutines are
     * invalidated however the sheet closes.
     */
    init {
        dialog.setContentView(binding.root)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener {
            job?.cancel()
            generation++
        }
        EdgeToEdgeUtil.listenBottomInsets(binding.root)
        setupViews()
    }

    private fun setupViews() {
        binding.templateTitle.text = title
        binding.bottomLay.visibility = View.VISIBLE
        binding.contentContainer.visibility = View.VISIBLE
        // The sheet starts with the loading overlay hidden and send disabled until a template has
        // been rendered.
        setSelectionState(recordSelected = false)
        binding.cancelButton.setOnClickListener { dismissDialog() }
        setSendButtonEnabled(binding, enabled = false)
        // The same picklist module name is formatted into both the filter label and the record
        // placeholder text.
        val moduleName = ModulesSingleton.getModuleName(module, forPicklist = true)
        binding.chooseFilterFieldLabel.text = StringUtils.getStringValue(
            FSM.applicationInstance,
            R.string.common_action_choose_filter_field,
            moduleName
        )
        binding.record.text = StringUtils.getStringValue(
            FSM.applicationInstance,
            R.string.common_action_select_field,
            moduleName
        )
        binding.recordSelectorLayout.setOnClickListener {
            requestRecordSelection()
        }
    }

    private fun requestRecordSelection() {
        if (module.isEmpty()) {
            showMessage(R.string.whatsapp_info_module_missing)
            return
        }
        openRecordSelector()
    }

    /**
     * Send is disabled and the generation bumped before any work starts, so a preview still
     * running for the previous record fails its checks. For example, a generation of 3 becomes 4,
     * and a coroutine holding 3 stops at its next comparison.
     */
    private fun onRecordSelected(name: String, id: String) {
        selectedRecord = AttachmentModuleDialog.ModuleRecord(name = name, id = id)
        binding.record.text = name
        binding.record.setTextColor(activity.getColor(android.R.color.black))
        setSendButtonEnabled(binding, enabled = false)
        val requestGeneration = generation + 1
        generation = requestGeneration
        setSelectionState(recordSelected = true)
        job?.cancel()
        // No template means the first fetch failed or has not finished, so the whole fetch is
        // redone; fetchTemplate bumps the generation again.
        if (template == null) {
            fetchTemplate()
            return
        }
        job = activity.lifecycleScope.launch {
            displayTemplateData(requestGeneration)
        }
    }

    private fun openRecordSelector() {
        RecordSelectorBottomSheet.show(
            activity = activity,
            moduleApiName = module,
            selectedId = selectedRecord?.id
        ) { recordJson ->
            onRecordPicked(recordJson)
        }
    }

    private fun onRecordPicked(recordJson: JSONObject) {
        // The display name lives in a different field per module; for example, a Contacts record
        // is read from Full_Name and any unlisted module from Name.
        val nameField = when (module) {
            "Contacts" -> "Full_Name"
            "Addresses" -> "Address_Name"
            else -> "Name"
        }
        val recordName = recordJson.optString(nameField)
        // A record without a name is ignored and leaves the current selection unchanged.
        if (recordName.isBlank()) return
        val recordId = recordJson.optString("id")
        onRecordSelected(recordName, recordId)
    }

    /**
     * Passing true shows the loading overlay and spinner and hides the message text; passing false
     * only hides the overlay and spinner and leaves the message text as it is.
     */
    private fun setSelectionState(recordSelected: Boolean) {
        binding.contentContainer.visibility = View.VISIBLE
        binding.previewCard.visibility = View.VISIBLE
        binding.previewLoadingOverlay.visibility =
            if (recordSelected) View.VISIBLE else View.GONE
        binding.previewLoading.visibility =
            if (recordSelected) View.VISIBLE else View.GONE
        if (recordSelected) {
            binding.templateMessage.visibility = View.GONE
        }
    }

    private fun setSendButtonEnabled(target: WhatsappTemplatePreviewBinding, enabled: Boolean) {
        val sendButton = target.sendButton
        val sendButtonText = target.sendButtonText
        WhatsappUiUtils.applyButtonStyle(sendButton, sendButtonText, enabled)
    }

    /**
     * dialog.show() must come first so the material bottom-sheet view exists when setupBottomSheet
     * looks it up. A failure is logged, and the dialog is still returned.
     */
    fun show(): Dialog {
        try {
            dialog.show()
            setupBottomSheet()
            fetchTemplate()
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.e(e)
        }
        return dialog
    }

    /**
     * The preview is cleared and the error text is shown both inline and as a toast, with send
     * disabled.
     */
    private fun showErrorState(@StringRes messageResId: Int, vararg formatArgs: Any) {
        val errorMessage = ToastHelper.getString(messageResId, *formatArgs)
        binding.contentContainer.visibility = View.VISIBLE
        binding.previewCard.visibility = View.VISIBLE
        setSelectionState(recordSelected = false)
        binding.cannedDataContainer.removeAllViews()
        binding.templateMessage.visibility = View.VISIBLE
        binding.templateMessage.text = errorMessage
        setSendButtonEnabled(binding, enabled = false)
        showMessage(messageResId, *formatArgs)
    }

    private fun showMessage(@StringRes messageResId: Int, vararg formatArgs: Any?) {
        ToastHelper.showToast(activity, messageResId, *formatArgs)
    }

    /**
     * If the material sheet container is not found, sizing stops after the window layout and the
     * sheet keeps its default behaviour.
     */
    private fun setupBottomSheet() {
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        try {
            val sheet = dialog.findViewById<FrameLayout>(com.zoho.applock.R.id.design_bottom_sheet) ?: return
            sheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            val behavior = dialog.behavior
            behavior.setSkipCollapsed(true)
            behavior.setHideable(false)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            // Collapsing is undone at once, so with skipCollapsed and hideable off the sheet stays
            // fully expanded.
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.e(e)
        }
    }

    /**
     * The generation is bumped here and again by the dismiss listener; any increment is enough to
     * invalidate running requests.
     */
    private fun dismissDialog() {
        try {
            job?.cancel()
            generation++
            dialog.dismiss()
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.e(e)
        }
    }


    /**
     * The generation is checked before and after each suspension, because a new record or a
     * dismiss can change it while this runs.
     */
    private suspend fun displayTemplateData(requestGeneration: Int) {
        if (requestGeneration != generation) return

        withContext(Dispatchers.Main) {
            if (requestGeneration == generation) {
                // Resetting to baseTemplate discards any substitution made for a previously
                // selected record until getDisplayMessage adopts a new one.
                template = baseTemplate
                binding.cannedDataContainer.removeAllViews()
                binding.templateMessage.visibility = View.GONE
                binding.previewCard.visibility = View.VISIBLE
                setSelectionState(recordSelected = true)
                setSendButtonEnabled(binding, enabled = false)
            }
        }

        // A template with no translations cannot be previewed and is shown as a load failure.
        val translation = baseTemplate?.translationsValue?.firstOrNull()
            ?: run {
                withContext(Dispatchers.Main) {
                    if (requestGeneration == generation) {
                        showErrorState(R.string.whatsapp_info_failed_load_template)
                    }
                }
                return
            }
        // This may involve a network round trip when a record is selected, hence the recheck right
        // after it.
        val displayMessage = getDisplayMessage(translation.message)
        if (requestGeneration != generation) return

        withContext(Dispatchers.Main) {
            if (requestGeneration != generation) return@withContext
            IMTemplateUtil.addMessageViews(
                activity = activity,
                container = binding.cannedDataContainer,
                displayMessage = displayMessage,
                translation = translation,
                activity.lifecycleScope
            )
            // Clears the loading overlay that was shown while the message was being resolved.
            setSelectionState(recordSelected = false)
            // Placeholders stay unresolved until a record has been chosen
            if (displayMessage.contains("\${!")) {
                setSendButtonEnabled(binding, enabled = false)
                binding.sendButton.setOnClickListener {
                    showMessage(R.string.whatsapp_info_select_record_for_placeholders)
                }
                openRecordSelector()
            } else {
                setSendButtonEnabled(binding, enabled = true)
                binding.sendButton.setOnClickListener {
                    // Reads template at click time, so the send uses whatever version the latest
                    // completed preview left there.
                    template?.let { cannedDataModel ->
                        onTemplateSend(cannedDataModel, selectedRecord)
                        dismissDialog()
                    }
                }
            }
        }
    }

    /**
     * Cancels any earlier request and claims a new generation before launching, so only this
     * coroutine's result can be applied.
     */
    private fun fetchTemplate() {
        job?.cancel()
        val requestGeneration = generation + 1
        generation = requestGeneration
        job = activity.lifecycleScope.launch {
            try {
                setSelectionState(recordSelected = true)
                // getTemplateFromServer makes a blocking call, which is why it runs on the IO
                // dispatcher.
                val fetchedTemplate = withContext(Dispatchers.IO) {
                    getTemplateFromServer()
                }
                if (requestGeneration != generation) return@launch
                if (fetchedTemplate == null) {
                    showErrorState(R.string.whatsapp_info_failed_load_template)
                    return@launch
                }
                template = fetchedTemplate
                baseTemplate = fetchedTemplate
                displayTemplateData(requestGeneration)
            } catch (e: Exception) {
                if (requestGeneration != generation) return@launch
                ZennonixTracker.errorLogger.e(e)
                showErrorState(
                    R.string.whatsapp_info_error_with_detail,
                    e.message ?: FSM.getLocalizedString(R.string.whatsapp_text_unknown_error)
                )
            }
        }
    }

    /**
     * Each stage logs its own exception and returns null, so the caller sees every failure,
     * including a null call or body, as a single null result.
     */
    private suspend fun getTemplateFromServer(): CannedDataModel? {
        val service = try {
            ApiClient.getBaseService()
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.e(e)
            return null
        }
        val authToken = try {
            Remote.getAuthToken()
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.e(e)
            return null
        }
        val response = try {
            service.getMessageTemplate(authToken, ZgidProvider.getZgid(), cannedId)?.execute()
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.e(e)
            return null
        }
        return response?.body()
    }

    /**
     * With no record selected, msg comes back unchanged; any exception is logged and also yields
     * msg.
     */
    private suspend fun getDisplayMessage(msg: String): String =
        try {
            // Captured before the network call so a substituted template that arrives after a
            // newer request is not stored in template.
            val requestGeneration = generation
            selectedRecord?.let { record ->
                withContext(Dispatchers.IO) {
                    val service = ApiClient.getBaseService()
                    val authToken = Remote.getAuthToken()
                    val replacedMessageTemplate = service.getReplacedMessageTemplate(
                        authToken,
                        ZgidProvider.getZgid(),
                        module,
                        record.id,
                        fsmTemplateId
                    )?.execute()?.body()

                    /**
                     * The server copy is used only when it has at least one translation; its first
                     * message then replaces msg, and otherwise msg is returned.
                     */
                    replacedMessageTemplate?.let { replacedTemplate ->
                        replacedTemplate.translationsValue
                            ?.firstOrNull()
                            ?.let { translationFields ->
                                withContext(Dispatchers.Main) {
                                    if (requestGeneration == generation) template = replacedTemplate
                                }
                                return@withContext translationFields.message
                            }
                    }
                    msg
                }
            } ?: msg
        } catch (e: Exception) {
            ZennonixTracker.errorLogger.e(e)
            msg
        }
}
