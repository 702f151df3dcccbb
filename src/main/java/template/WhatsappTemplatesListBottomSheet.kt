/*
 * Shows a full-height bottom sheet listing approved messaging templates for one module at a time
 * and hands the tapped template to a caller-supplied callback. Opening the sheet loads the current
 * category's templates and starts background fetches for every other module in MODULE_NAMES. Every
 * fetch goes through fetchTemplates, which fills a shared cache keyed by module name, so later
 * category switches can reuse earlier results. Choosing a category in the picker goes through
 * setCategory, which cancels any running load and starts a new one. Each load ends by switching
 * the view between the loading, list and empty or error states.
 */
package template

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonArray
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import app.notes.DateUtils
import app.notes.ZgidProvider
import app.notes.EdgeToEdgeUtil
import app.ui.binding2.BottomSheetWhatsappTemplatesBinding
import androidx.core.content.res.ResourcesCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections
import app.analytics3.ZennonixTracker
import app.lookup.PickListBottomDialog2
import app.strings.ModulesSingleton
import org.json.JSONObject
import app.remote.ApiClient
import app.remote.Remote

/**
 * Wraps a BottomSheetDialog rather than subclassing it; callers create an instance and call
 * show(), and onTemplateSelected runs on each row tap without closing the sheet.
 */
class WhatsappTemplatesListBottomSheet(
    private val activity: FragmentActivity,
    private val onTemplateSelected: (WhatsappTemplate) -> Unit) {

    companion object {
        /**
         * These API names are both the category values sent to the server and the source of the
         * picker entries, and their order sets the picker's order.
         */
        private val MODULE_NAMES = listOf(
            "Addresses", "Accounts",
            "Contacts", "Estimates",
            "Requests", "Service_Appointments",
            "Service_Reports", "Time_Off",
            "Work_Orders"
        )
    }

    /**
     * Holds an API name from MODULE_NAMES, not a display label, and is the module that retries and
     * the picker's initial query use.
     */
    private var selectedCategory: String = "Contacts"
    /**
     * Only loads started through loadModuleTemplates are stored here, so dismissing or switching
     * category cancels just those.
     */
    private var loadJob: Job? = null
    private lateinit var templatesAdapter: TemplateAdapter

    private val dialog = BottomSheetDialog(activity)
    private val binding: BottomSheetWhatsappTemplatesBinding =
        BottomSheetWhatsappTemplatesBinding.inflate(LayoutInflater.from(activity))

    /**
     * Synchronized because the parallel per-module fetches write to it from IO threads at the same
     * time.
     */
    private val templatesCache = Collections.synchronizedMap(mutableMapOf<String, List<WhatsappTemplate>>())

    init {
        dialog.apply {
            setContentView(binding.root)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            // Stops a pending load from updating views after the sheet is closed.
            setOnDismissListener {
                loadJob?.cancel()
            }
        }

        setupViews()
        EdgeToEdgeUtil.listenBottomInsets(binding.root)
    }

    private fun setupViews() {
        try {
            // This label is shown until the first setCategory call replaces it with the default
            // module's name.
            binding.category.text = FSM.getLocalizedString(R.string.common_text_all)
            binding.closeSheet.setOnClickListener {
                dismissSheet()
            }
            binding.closeSheet.visibility = View.VISIBLE

            val dividerItemDecoration = DividerItemDecoration(activity, LinearLayoutManager.VERTICAL)
            val dividerDrawable = ResourcesCompat.getDrawable(activity.resources, R.drawable.listview_divider, null)
            dividerDrawable?.let {
                dividerItemDecoration.setDrawable(it)
            }

            // Row taps go straight to the caller; the sheet stays open.
            templatesAdapter = TemplateAdapter { template ->
                onTemplateSelected(template)
            }

            binding.rvTemplates.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = templatesAdapter
                addItemDecoration(dividerItemDecoration)
                // The list is always match-parent inside the sheet, so its size does not depend on
                // the adapter's contents.
                setHasFixedSize(true)
            }

            // All three views of the category header open the same module picker.
            listOf(binding.categoryIcon, binding.categoryLayout, binding.category).forEach {
                it.setOnClickListener { showFilterDialog() }
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Configures the sheet after dialog.show(), then starts loading; errors are logged and the
     * dialog is still returned.
     */
    fun show(): BottomSheetDialog {
        try {
            dialog.show()
            configureBottomSheet()
            loadAllModuleTemplates()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
        return dialog
    }

    /**
     * Forces a full-screen, non-hideable, expanded sheet; if the material container view is not
     * found, the window layout is still set but the behavior is left as is.
     */
    private fun configureBottomSheet() {
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val bottomSheet = dialog.findViewById<FrameLayout>(com.zoho.applock.R.id.design_bottom_sheet)
            ?: return

        val behavior = dialog.behavior
        bottomSheet.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        behavior.apply {
            isFitToContents = true
            isHideable = false
            state = BottomSheetBehavior.STATE_EXPANDED
            // Any drag that would settle the sheet in the collapsed state is undone at once by
            // setting it back to expanded.
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                // Keep the sheet expanded instead of letting it collapse
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
    }

    /**
     * Loads the default category through setCategory and prefetches every other module as child
     * coroutines, each with its own catch so one failing module does not cancel the others.
     */
    private fun loadAllModuleTemplates() {
        loadJob?.cancel()
        activity.lifecycleScope.launch {
            try {
                showLoadingState()
                // With the default "Contacts", this shows the translated module name and starts
                // loadModuleTemplates("Contacts").
                setCategory(ModulesSingleton.getModuleName(selectedCategory, false), selectedCategory) // Set default
                MODULE_NAMES.forEach { module ->
                    if (module != selectedCategory) {
                        launch {
                            try {
                                fetchTemplates(module)
                            } catch (e: Exception) {
                                ZennonixTracker.logException(e)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
                showErrorState()
            }
        }
    }

    /**
     * Cancels the previous load first, so only the most recently chosen category can update the
     * list.
     */
    private fun loadModuleTemplates(module: String) {
        loadJob?.cancel()
        loadJob = activity.lifecycleScope.launch {
            try {
                showLoadingState()
                val templates = fetchTemplates(module)
                handleTemplates(templates)
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
                showErrorState()
            }
        }
    }

    /**
     * Returns cached templates when present; otherwise it makes a blocking call on the IO
     * dispatcher and caches the approved subset.
     */
    private suspend fun fetchTemplates(module: String): List<WhatsappTemplate> =
        withContext(Dispatchers.IO) {
            templatesCache[module]?.let { return@withContext it }

            try {
                // The call is executed synchronously, which is why it runs inside
                // withContext(Dispatchers.IO).
                val response = ApiClient.getBaseService().getEmailTemplate(
                    Remote.getAuthToken(),
                    ZgidProvider.getZgid(),
                    module,
                    4,
                    "desc_created"
                )?.execute()

                // A null response, body or missing "templates" array gives an empty list and
                // nothing is cached, so the next request for the module goes to the server again.
                val templatesArray =
                    response?.body()?.getAsJsonArray("templates")
                        ?: return@withContext emptyList()

                if (templatesArray.size() == 0) return@withContext emptyList()

                // Only approved templates can be sent
                val translatedTemplates =
                    parseTemplates(templatesArray).filter {
                        it.status.equals("Approved", ignoreCase = true)
                    }

                // A module whose templates are all unapproved is cached as an empty list and shows
                // the empty state without another request.
                templatesCache[module] = translatedTemplates
                translatedTemplates
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
                // Rethrown after logging so loadModuleTemplates can show the error state.
                throw e
            }
        }

    private fun showFilterDialog() {
        try {
            val filterOptions = buildFilterOptions()
            val userSelectedLabel = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_module)

            PickListBottomDialog2(
                activity,
                false,
                filterOptions,
                StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_choose_filter_field, userSelectedLabel),
                binding.root,
                null
            ).apply {
                // The picker returns the translated label and the API name, which map to
                // setCategory's two parameters.
                pickListener = object : PickListBottomDialog2.PickListener { override fun onPickClicked(displayName: String, apiName: String) {
                    setCategory(displayName, apiName)
                } }
                // Uses the API name, for example "Work_Orders", as the picker's initial query.
                initialQuery = selectedCategory
                show()
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Maps display label to API name, keeping MODULE_NAMES order; modules without a translation
     * are left out, and two modules with the same label keep only the later one.
     */
    private fun buildFilterOptions(): LinkedHashMap<String, String> {
        val filterOptions = LinkedHashMap<String, String>()
        MODULE_NAMES.forEach { moduleName ->
            val translatedName = ModulesSingleton.getModuleNameOr(moduleName, false, "")
            if (translatedName.isNotEmpty()) {
                filterOptions[translatedName] = moduleName
            }
        }
        return filterOptions
    }

    /**
     * Updates the header and selected module, then reloads, so picking the current category again
     * still runs a fresh, usually cached, load.
     */
    private fun setCategory(displayName: String, apiName: String) {
        binding.category.text =  displayName
        selectedCategory = apiName
        loadModuleTemplates(selectedCategory)
    }

    private fun showLoadingState() {
        updateVisibility(loading = true, empty = false)
    }

    private fun showErrorState() {
        updateVisibility(loading = false, empty = true)
        binding.tvEmptyState.text = FSM.getLocalizedString(R.string.common_info_error_occurred)
        // Tapping the error text retries whichever category is selected at the time of the tap.
        binding.tvEmptyState.setOnClickListener { loadModuleTemplates(selectedCategory) }
    }

    private fun showEmptyState() {
        updateVisibility(loading = false, empty = true)
        binding.tvEmptyState.text = FSM.getLocalizedString(R.string.common_info_no_result_dot)
        // Clears the retry listener left behind by an earlier error state.
        binding.tvEmptyState.setOnClickListener(null)
    }

    private fun handleTemplates(templates: List<WhatsappTemplate>) {
        if (templates.isEmpty()) {
            showEmptyState()
            return
        }
        showTemplates(templates)
    }

    private fun showTemplates(templates: List<WhatsappTemplate>) {
        templatesAdapter.submitList(templates)
        updateVisibility(loading = false, empty = false)
    }

    /**
     * For example, loading=false and empty=true hides the spinner and list and shows only the
     * message; both false shows only the list.
     */
    private fun updateVisibility(loading: Boolean, empty: Boolean) {
        binding.apply {
            fieldLoading.visibility = if (loading) View.VISIBLE else View.GONE
            rvTemplates.visibility = if (!loading && !empty) View.VISIBLE else View.GONE
            tvEmptyState.visibility = if (empty) View.VISIBLE else View.GONE
        }
    }

    private fun dismissSheet() {
        dialog.dismiss()
    }

    /**
     * Maps one server object into a WhatsappTemplate and returns null, after logging, if the
     * string is not valid JSON.
     */
    private fun parseTemplate(json: String): WhatsappTemplate? {
        return try {
            val templateJson = JSONObject(json)
            // The category falls back in order: for example, a blank im_template_tag with category
            // "Sales" gives "Sales", and with both blank the localized uncategorized label is
            // used.
            WhatsappTemplate(
                createdTime = DateUtils.formatSmartDateTime(
                    templateJson.optString("CreatedOn", "")),
                category = templateJson.optString("im_template_tag")
                    .ifBlank { templateJson.optString("category") }
                    .ifBlank { FSM.getLocalizedString(R.string.whatsapp_text_uncategorized) },
                id = templateJson.optString("im_template",""),
                name = templateJson.optString("templateName"),
                content = templateJson.optString("body", ""),
                status = templateJson.optString("im_template_status"),
                templateId = templateJson.optString("templateId", ""),
                json = templateJson.toString()
            )
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
            null
        }
    }

    /**
     * Each Gson element is serialized and reparsed with org.json, and elements that fail to parse
     * are dropped instead of failing the whole list.
     */
    private fun parseTemplates(jsonArray: JsonArray): List<WhatsappTemplate> {
        return jsonArray.mapNotNull { element ->
            try { parseTemplate(element.toString()) } catch (e: Exception) { ZennonixTracker.logException(e); null }
        }
    }
}
