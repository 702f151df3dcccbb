/*
 * Shows a dialog that lets the user pick one invoice for a given work order and link the two
 * through a server call. The outer class owns the views and dialogs and passes user actions to an
 * activity-scoped view model, which debounces searches and runs the link request through the
 * repository on coroutines. Results come back as LiveData. The selected invoice drives the picker
 * label and info messages, and the link state drives the loading dialog, the success callback and
 * error toasts. Because the view model outlives the dialog, dismissing the dialog resets it, and
 * each handled Success or Error sets the state back to idle.
 */
package workorder.invoice

import app.analytics3.ZennonixTracker
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import com.example.dynamicfields.bottomdialog.ItemViewProvider
import com.example.dynamicfields.bottomdialog.ModuleRecordBottomSheetConfig
import com.example.dynamicfields.bottomdialog.ModuleRecordBottomSheetWithFilter
import com.example.dynamicfields.bottomdialog.RecordFetcher
import com.example.dynamicfields.bottomdialog.SearchField
import com.example.localization.utils.StringUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.responses.InvoicesList
import app.compat.resources.ResourceCompat
import app.ui.binding2.InvoiceItemBinding
import app.ui.binding2.LinkServiceGarteLorPopupBinding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import app.remote.ApiClient
import app.remote.Remote
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import app.notes.DateUtils
import app.notes.FieldUtil2
import app.notes.LoadingDialogs
import app.notes.ZgidProvider
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Building an instance is enough to show the dialog, because init wires everything and calls show.
 * onInvoiceLinked receives the linked invoice id after a successful mapping.
 */
class InvoiceLinkAlert(
    private val activity: FragmentActivity,
    private val workOrder: WoData,
    private val onInvoiceLinked: (String) -> Unit
) {

    /**
     * Only id is sent to the server when linking; name appears only inside the description text.
     */
    data class WoData(
        val id: String,
        val name: String
    )

    // ViewModel with proper ViewModelStoreOwner
    private val viewModel: InvoiceLinkViewModel by lazy { createViewModel() }
    /**
     * These fields are assigned in init before bindViews and observeState run, because both of
     * those read the binding and the two dialogs.
     */
    private val binding: LinkServiceGarteLorPopupBinding
    private val dialog: androidx.appcompat.app.AlertDialog
    private val loadingDialog: AlertDialog

    /**
     * The provider is keyed on the activity, so every alert opened on the same activity gets the
     * same view model instance, along with its latest state and selection.
     */
    private fun createViewModel(): InvoiceLinkViewModel {
        val factory = InvoiceLinkViewModel.ViewModelFactory()
        return ViewModelProvider(activity, factory).get(InvoiceLinkViewModel::class.java)
    }

    init {
        binding = LinkServiceGarteLorPopupBinding.inflate(activity.layoutInflater)
        // Any dismissal (cancel button, outside touch or success) calls reset, so a later alert on
        // the same activity starts with no selection and an idle state.
        dialog = androidx.appcompat.app.AlertDialog.Builder(activity).setView(binding.root).setCancelable(true)
            .setOnDismissListener { viewModel.reset() }.create()
        loadingDialog = LoadingDialogs.showLoadingDialog(
            activity,
            activity.layoutInflater,
            FSM.getLocalizedString(R.string.common_info_updating)
        )
        // The loading dialog is shown as it is created, so it is hidden right away and kept for
        // reuse; it appears again only when linking enters LoadingState.
        loadingDialog.dismiss()
        // Views are bound before state is observed and before the dialog is shown, so the click
        // listeners and the selection observer are in place when the user first sees it.
        bindViews()
        observeState()
        dialog.show()
    }

    sealed class InvoiceLinkState {
        object IdleState : InvoiceLinkState()
        object LoadingState : InvoiceLinkState()
        data class Success(val invoiceId: String) : InvoiceLinkState()
        data class Error(val message: String) : InvoiceLinkState()
    }

    /**
     * Keeps the chosen invoice and the link progress across dialog instances; its coroutines start
     * on the main thread through viewModelScope, which is why direct value writes are possible
     * here.
     */
    class InvoiceLinkViewModel(private val repo: InvoiceRepository) : ViewModel() {
        /**
         * Holds the single invoice the user picked in the bottom sheet, or null when nothing is
         * picked.
         */
        private val mutableInvoices = MutableLiveData<InvoicesList?>(null)
        val invoices: LiveData<InvoicesList?> get() = mutableInvoices
        private val mutableState = MutableLiveData<InvoiceLinkState>(InvoiceLinkState.IdleState)
        val state: LiveData<InvoiceLinkState> = mutableState

        /**
         * Only the latest search job is kept, so a new query can cancel the previous one.
         */
        private var searchJob: Job? = null

        /**
         * Each call cancels the pending search, so only a query left unchanged for 300 ms reaches
         * the repository: typing a and then ab within that window fetches only ab. Failures are
         * logged and reported as an empty list. Cancellation is rethrown, so a cancelled job ends
         * without calling cb.
         */
        fun searchInvoices(query: String, cb: (List<InvoicesList>) -> Unit) {
            searchJob?.cancel()
            searchJob = viewModelScope.launch {
                try {
                    delay(300) // debounce search
                    val res = repo.fetchInvoices(query)
                    cb(res)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                    cb(emptyList())
                }
            }
        }

        fun selectInvoice(invoice: InvoicesList) {
            mutableInvoices.value = invoice
        }

        /**
         * Moves to LoadingState, then to Success with the same invoice id when the repository call
         * returns, or to Error carrying the exception message. Because mapInvoice wraps failures
         * in an IOException with a message, the fallback text is used only when that message is
         * null.
         */
        fun linkInvoice(woId: String, invoiceId: String) {
            viewModelScope.launch {
                mutableState.postValue(InvoiceLinkState.LoadingState)
                try {
                    repo.mapInvoice(woId, invoiceId)
                    mutableState.value = InvoiceLinkState.Success(invoiceId)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                    mutableState.value =
                        InvoiceLinkState.Error(e.message ?: "Failed to link invoice")
                }
            }
        }

        /**
         * Called from the dialog's dismiss listener; clearing the selection also resets the picker
         * label through the observer in bindViews.
         */
        fun reset() {
            searchJob?.cancel()
            mutableInvoices.value = null
            setIdle()
        }

        fun setIdle() {
            mutableState.value = InvoiceLinkState.IdleState
        }

        /**
         * Returns a new InvoiceLinkViewModel with a fresh repository for whatever class is
         * requested; it is only handed to the provider for that class.
         */
        class ViewModelFactory : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return InvoiceLinkViewModel(InvoiceRepository()) as T
            }
        }
    }

    /**
     * Makes blocking network calls on Dispatchers.IO through the shared API client and sends the
     * auth token and zgid with each request.
     */
    class InvoiceRepository {

        /**
         * Network and parsing problems never escape from here. An unsuccessful response, a null
         * call, an empty body or any caught exception all give an empty list, so the picker shows
         * no results rather than an error.
         */
        suspend fun fetchInvoices(query: String): List<InvoicesList> = withContext(Dispatchers.IO) {
            try {
                val api = ApiClient.getBaseService()
                val token = Remote.getAuthToken()
                val response = api.getBooksInvoiceList(token, ZgidProvider.getZgid(), query)?.execute()

                // The body is turned back into text with toString and handed to parseInvoices,
                // which reads its response field.
                val body = if (response != null && response.isSuccessful) response.body()?.toString() else null
                if (!body.isNullOrEmpty()) {
                    parseInvoices(body)
                } else {
                    emptyList()
                }
            } catch (e: SocketTimeoutException) {
                ZennonixTracker.e(e)
                emptyList()
            } catch (e: IOException) {
                ZennonixTracker.e(e)
                emptyList()
            } catch (e: Exception) {
                ZennonixTracker.e(e)
                emptyList()
            }
        }

        /**
         * Returns normally only on a successful response, showing the server's message as a toast
         * when the body has one. Every failure leaves as an IOException whose message the view
         * model shows to the user: the server's error message, a fixed timeout text, or the
         * original exception message.
         */
        suspend fun mapInvoice(woId: String, invoiceId: String) = withContext(Dispatchers.IO) {
            try {
                val api = ApiClient.getBaseService()
                val token = Remote.getAuthToken()
                // A null call object counts as a missing response and fails as an IOException.
                val response = api.mapWorkOrderInvoice(token, ZgidProvider.getZgid(), woId, invoiceId)?.execute()
                    ?: throw IOException("No response from server")

                if (response.isSuccessful) {
                    val result = response.body()
                    result?.get("message")?.asString?.let {
                        FSM.showToast(it)
                    }
                } else {
                    // Reads message from the JSON error body. A missing body, a missing field or
                    // an unparseable body all fall back to the generic text.
                    val message = try {
                        response.errorBody()?.string()?.let {
                            JSONObject(it).optString("message", "Something went wrong")
                        } ?: "Something went wrong"
                    } catch (e: Exception) {
                        "Something went wrong"
                    }
                    throw IOException(message)
                }
            } catch (e: SocketTimeoutException) {
                // SocketTimeoutException is a kind of IOException, so it has to be caught before
                // the next clause to get its own message.
                ZennonixTracker.e(e)
                throw IOException("Request timeout")
            } catch (e: IOException) {
                // This clause also catches the IOException thrown above for an error response,
                // logs it and passes it on unchanged.
                ZennonixTracker.e(e)
                throw e
            } catch (e: Exception) {
                ZennonixTracker.e(e)
                throw IOException(e.message ?: "Unknown error occurred")
            }
        }

        /**
         * Expects an object whose response field holds the payload, either as a nested object or
         * as a JSON string, since optString returns both as text that is then parsed again. A
         * missing field becomes {} and gives an empty list. Array entries that Gson cannot map are
         * dropped. An entry that is not a JSON object makes getJSONObject throw, and then the
         * whole result is empty.
         */
        private fun parseInvoices(responseStr: String): List<InvoicesList> {
            return try {
                val outer = JSONObject(responseStr)
                val responseJson = JSONObject(outer.optString("response", "{}"))
                val invoicesArray = responseJson.optJSONArray("invoices")
                    ?: return emptyList()
                (0 until invoicesArray.length()).mapNotNull { i ->
                    try {
                        Gson().fromJson(
                            invoicesArray.getJSONObject(i).toString(),
                            InvoicesList::class.java
                        )
                    } catch (ex: JsonSyntaxException) {
                        ZennonixTracker.e(ex)
                        null
                    }
                }
            } catch (e: JSONException) {
                ZennonixTracker.e(e)
                emptyList()
            } catch (e: Exception) {
                ZennonixTracker.e(e)
                emptyList()
            }
        }
    }

    /**
     * Looks up the field label in the Invoices module and falls back to the raw key when the label
     * is empty, so localize("Name") gives Name when no label exists.
     */
    private fun localize(key: String): String {
        val fieldLabel = FieldsSingleton.getFieldLabel("Invoices", key)
        return fieldLabel.ifEmpty { key }
    }

    /**
     * The view model is shared per activity, so this activity's existing observers are removed
     * first; otherwise an earlier alert would react as well. LiveData hands its latest value to
     * each new observer, which is why Success and Error are always followed by setIdle.
     */
    private fun observeState() {
        viewModel.state.removeObservers(activity)
        viewModel.state.observe(activity) { state ->
            when (state) {
                InvoiceLinkState.LoadingState -> {
                    try {
                        loadingDialog.show()
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }
                }

                is InvoiceLinkState.Success -> {
                    try {
                        loadingDialog.dismiss()
                        // The callback runs before the dialog closes; closing the dialog then
                        // triggers reset through the dismiss listener.
                        onInvoiceLinked(state.invoiceId)
                        dialog.dismiss()
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    } finally {
                        // Going back to idle in finally stops this outcome from being handled
                        // again, even when the callback or the dismissal throws.
                        viewModel.setIdle()
                    }
                }

                is InvoiceLinkState.Error -> {
                    try {
                        loadingDialog.dismiss()
                        FSM.showToast(state.message)
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    } finally {
                        viewModel.setIdle()
                    }
                }

                // Idle needs no action; null is listed so the when stays exhaustive over the
                // nullable LiveData value.
                InvoiceLinkState.IdleState, null -> Unit
            }
        }
    }

    private fun bindViews() {
        try {
            binding.apply {
                // Strings are formatted with the application context and localized module names;
                // the work order's name appears only in the description.
                val context = FSM.getApplicationInstance()
                head.text = StringUtils.getStringValue(
                    context,
                    R.string.invoice_info_link_invoice_with_wo_head,
                    ModulesSingleton.getModuleName("Invoices", false),
                    ModulesSingleton.getModuleName("Work_Orders", true)
                )
                desc.text = StringUtils.getStringValue(
                    context,
                    R.string.invoice_info_link_invoice_with_wo_desc,
                    ModulesSingleton.getModuleName("Invoices", false),
                    ModulesSingleton.getModuleName("Work_Orders", true),
                    workOrder.name
                )
                infoMessage1.text = StringUtils.getStringValue(
                    context,
                    R.string.invoice_info_link_invoice_line_items,
                    ModulesSingleton.getModuleName("Invoices", true)
                )
                infoMessage2.text = StringUtils.getStringValue(
                    context,
                    R.string.invoice_info_link_invoice_billing_status,
                    ModulesSingleton.getModuleName("Work_Orders", false),
                    ModulesSingleton.getModuleName("Invoices", true)
                )

                summary.text = StringUtils.getStringValue(
                    context,
                    R.string.common_action_choose_filter_field,
                    ModulesSingleton.getModuleName("Invoices", true)
                )
                proceed.text = StringUtils.getStringValue(
                    context,
                    R.string.common_action_link_field,
                    ModulesSingleton.getModuleName("Invoices", true)
                )

                spinner.setOnClickListener { openInvoicePicker() }
                cancel.setOnClickListener { dialog.dismiss() }
                proceed.setOnClickListener { linkSelectedInvoice() }
                // The observer fires at once with the current value, then on every selection
                // change. It shows the picked name or a prompt, and hides the info messages while
                // nothing is picked.
                viewModel.invoices.removeObservers(activity)
                viewModel.invoices.observe(activity) { invoices ->
                    spinner.text = invoices?.name ?: StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_select_field,
                        ModulesSingleton.getModuleName("Invoices", true)
                    )
                    infoMessagesContainer.visibility =
                        if (invoices == null) View.GONE else View.VISIBLE
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Linking needs a picked invoice with a non-empty id. Otherwise a toast asks the user to
     * select one, and no request is made.
     */
    private fun linkSelectedInvoice() {
        val invoiceId = viewModel.invoices.value?.id
        if (invoiceId.isNullOrEmpty()) {
            FSM.showToast(
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.form_info_select_a_item,
                    ModulesSingleton.getModuleName("Invoices", true)
                )
            )
            return
        }
        viewModel.linkInvoice(workOrder.id, invoiceId)
    }

    /**
     * Builds a searchable bottom sheet. Its fetches go through the view model's debounced search,
     * and its item clicks set the selection, which updates this dialog through the invoices
     * observer. If building or showing the sheet throws, the error is logged and a toast is shown
     * instead.
     */
    private fun openInvoicePicker() {
        try {
            val title = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_action_choose_filter_field,
                ModulesSingleton.getModuleName("Invoices", true)
            )

            val invoiceLabel = localize("ZBilling_InvoiceId")
            val nameLabel = localize("Name")
            // A single search field whose label joins both localized labels with a bar between
            // them.
            val searchFields = listOf(
                SearchField("--", "$invoiceLabel | $nameLabel")
            )

            // The first fetcher argument is ignored; only the query text is passed on.
            val fetcher = RecordFetcher { _, query, cb ->
                viewModel.searchInvoices(query, cb)
            }

            // A card is marked selected when its id equals the id of the currently picked invoice.
            val renderer = ItemViewProvider<InvoicesList> { parent, item ->
                InvoiceCardRenderer.buildCard(
                    parent,
                    item,
                    activity,
                    viewModel.invoices.value?.id == item.id
                )
            }

            val config = ModuleRecordBottomSheetConfig(
                title,
                searchFields,
                fetcher,
                renderer,
                InvoiceItemDiffCallback
            )

            val sheet = ModuleRecordBottomSheetWithFilter(activity, config)
            sheet.setOnItemClickListener(viewModel::selectInvoice)
            sheet.show()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
            FSM.showToast("Failed to open invoice picker")
        }
    }

    /**
     * Rows are matched by id and counted as changed only when name, status, total or due date
     * differ; a change to balance or date alone does not count.
     */
    object InvoiceItemDiffCallback : DiffUtil.ItemCallback<InvoicesList>() {
        override fun areItemsTheSame(old: InvoicesList, new: InvoicesList): Boolean {
            return old.id == new.id
        }

        override fun areContentsTheSame(old: InvoicesList, new: InvoicesList): Boolean {
            return old.name == new.name &&
                    old.status == new.status &&
                    old.total == new.total &&
                    old.dueDate == new.dueDate
        }
    }

    object InvoiceCardRenderer {

        @SuppressLint("SetTextI18n")
        fun buildCard(
            parent: ViewGroup,
            item: InvoicesList,
            activity: FragmentActivity,
            isSelected: Boolean
        ): View {
            val itemBinding = InvoiceItemBinding.inflate(
                activity.layoutInflater,
                parent,
                false
            )
            try {
                // Builds the title from the invoice name, then the single work order's name after
                // a bar, then the non-blank names from workOrders after a comma. For name INV-1,
                // workOrder WO-5, and workOrders WO-6 plus one blank name, the title is INV-1 |
                // WO-5,WO-6.
                val combined = buildString {
                    append(item.name ?: "")

                    val additionalNames = item.workOrders
                        ?.mapNotNull { sf -> sf.name?.takeIf { it.isNotBlank() } }
                        ?.joinToString(", ")

                    item.workOrder?.name?.let { name ->
                        append(" | $name")
                    }

                    if (!additionalNames.isNullOrEmpty()) {
                        append(",$additionalNames")
                    }
                }
                itemBinding.invoiceTitle.text = combined
                val statusValue = item.status ?: "-"
                // Underscores become spaces before the picklist lookup, so partially_paid is
                // looked up as partially paid; a null status is looked up as -.
                itemBinding.invoiceStatus.text = PickListSingleton.getLocalValue(statusValue.replace("_", " "))

                // The separating space stays even without a currency symbol, so a null symbol and
                // a null total show as a space followed by 0.00.
                itemBinding.totalValue.text = "${item.currencySymbol ?: ""} ${item.total ?: "0.00"}"
                itemBinding.balanceValue.text = "${item.currencySymbol ?: ""} ${item.balance ?: "0.00"}"
                itemBinding.dateValue.text = formatDate(item.date)
                itemBinding.dueValue.text = formatDate(item.dueDate)
                // The status color comes from the Invoices status color codes. The default text
                // color is used only when the status is null or has no color code, because
                // otherwise the earlier let returns Unit.
                item.status
                    ?.let { statusValue ->
                        FieldUtil2.getColorCode("Invoices", statusValue, "status")
                    }?.let { colorValue ->
                        itemBinding.invoiceStatus.setTextColor(
                            ColorStateList.valueOf(Color.parseColor(colorValue))
                        )
                    } ?: itemBinding.invoiceStatus.setTextColor(
                    ResourceCompat.getColorStateList(FSM.getApplicationInstance(), R.color.value_text_color)
                )

                // Selected cards get a fixed highlight background; unselected cards keep the
                // layout's own background.
                if (isSelected) {
                    itemBinding.rowForeground.setBackgroundColor("#F0F6FF".toColorInt())
                }
            } catch (e: Exception) {
                // Any failure while filling the card is logged, and the partly filled view is
                // still returned.
                ZennonixTracker.e(e)
            }

            return itemBinding.root
        }

        /**
         * Returns - when the date is null, when the conversion gives null, or when it throws.
         * Otherwise it returns the string converted by DateUtils using the app's date pattern and
         * yyyy-MM-dd.
         */
        private fun formatDate(dateStr: String?): String {
            if (dateStr != null) {
                try {
                    val formatted = DateUtils.convertDateString(
                        dateStr,
                        DateUtils.getDatePattern(),
                        "yyyy-MM-dd"
                    )
                    if (formatted != null) {
                        return formatted
                    }
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }
            return "-"
        }
    }
}
