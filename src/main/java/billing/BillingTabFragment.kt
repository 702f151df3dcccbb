/*
 * Shows billing related lists (invoices, payments received and, when this tab lists them, retainer
 * invoices) as paged cards inside a tab of a contact or company record screen. onCreate reads the
 * module, record id and tab id from the arguments and stores the api names of related lists whose
 * parentId equals the tab id in the activity-scoped BillingTabViewModel's pendingApis;
 * onCreateView then puts shimmer placeholders on the cards. Once the parent record's view model
 * reports the record as loaded, loadAllSections starts one section for each module that
 * ModulesSingleton knows. Each section builds a pager, observes the view model's data, failure and
 * has-more events, seeds its page counter at 1 and asks the view model to fetch. Page counters
 * live in one shared countsLiveData map keyed by module api name, and the pager buttons change
 * them and publish the new page.
 */
package billing

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.compat.resources.ResourceCompat
import app.company.detail.CompanyDetailViewModel
import app.filter.AttachmentUploader
import app.filter.SkeletonFactory
import app.notes.CustomListView
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.FieldUtil2
import app.notes.SingleLiveEvent
import app.permissions.PermissionUtils
import app.garrotor.ContactsViewModel
import app.analytics3.ZennonixTracker
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import app.ui.binding2.BillingTabBinding
import app.ui.binding2.InvoiceItemBinding
import app.ui.binding2.ItemModuleListBinding
import ui2.PaginationView
import com.example.dynamicfields.utils.FormUtil
import com.example.localization.utils.StringUtils
import com.google.gson.Gson
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailActivity
import com.zoho.platform.fsm.billing.payments.PaymentDetailActivity
import com.zoho.platform.fsm.data.model.responses.PaymentsList
import androidx.core.content.res.ResourcesCompat
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

/**
 * Expects the arguments "module", "id" and "tab_id"; only "Contacts" and "Accounts" get a parent
 * view model, so with any other module neither the observer nor the direct readiness check ever
 * calls loadAllSections and the cards keep their placeholders.
 */
class BillingTabFragment : Fragment() {

    /**
     * Set in onCreateView; the companion observers and renderers read it through the fragment, so
     * none of them may run before the view exists.
     */
    private lateinit var viewBinding: BillingTabBinding
    private var module: String? = null
    private var tabId: String? = null
    /**
     * Card builder for retainer rows, created in setupSkeletons only when this tab lists
     * Retainer_Invoices; while it is null the safe calls in renderRetainerRows add no card to the
     * row.
     */
    private var rowAdapter: CustomListView? = null
    /**
     * Handle returned by SkeletonFactory for the invoices placeholder; the invoices data or
     * failure observer hides it, and the hide is skipped while it is null.
     */
    private var invoicesSkeleton: AttachmentUploader? = null
    /**
     * Payments placeholder handle, hidden by the payments observers the same way.
     */
    private var paymentsSkeleton: AttachmentUploader? = null
    /**
     * Retainer placeholder handle, set only when the retainer card is shown.
     */
    private var retainerSkeleton: AttachmentUploader? = null
    private var contactsViewModel: ContactsViewModel? = null
    private var accountsViewModel: CompanyDetailViewModel? = null
    /**
     * Taken from the activity's ViewModelProvider, so pendingApis and the page counters are kept
     * per activity, not per view, and a recreated view reuses the pages already reached.
     */
    private var garroTorViewModel: BillingTabViewModel? = null
    /**
     * Parent record id that every fetchRecords call passes along with the module.
     */
    private var recordId: String? = null

    /**
     * Posts to this handler run on the main thread in the order they were posted; the load methods
     * depend on that order so observers are registered before the fetch request is made.
     */
    var mainHandler = Handler(Looper.getMainLooper())
    var executor: ExecutorService = Executors.newSingleThreadExecutor()

    /* ================= RELATED LIST CALLBACKS ================= */

    private fun onContactsLoaded(contactsLoaded: Boolean?) {
        if (contactsLoaded == true) {
            loadAllSections()
        }
    }

    /**
     * Gets true once the company details value is non-null, as mapped in observeGarroTor.
     */
    private fun onAccountsLoaded(accountsLoaded: Boolean?) {
        if (accountsLoaded == true) {
            loadAllSections()
        }
    }

    /**
     * Reads the parent record's current state without waiting: the recordLoaded value for
     * contacts, whether company details exist for accounts, and null for any other module.
     */
    private fun getGarroTorFlag(): Boolean? {
        return when (module) {
            "Contacts" -> contactsViewModel?.getRecordLoaded()?.value
            "Accounts" -> accountsViewModel?.getCompanyDetails()?.value != null
            else -> null
        }
    }

    /**
     * Covers a parent record that already finished loading before this view was created; only a
     * flag of exactly true starts the sections.
     */
    private fun loadRecordsIfReady() {
        val flag = getGarroTorFlag()

        if (true == flag) {
            loadAllSections()
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and are
     * added again for each new view.
     */
    private fun observeGarroTor() {
        when (module) {
            "Contacts" -> {
                contactsViewModel?.getRecordLoaded()?.observe(
                    viewLifecycleOwner,
                    Observer { onContactsLoaded(it) }
                )
            }

            "Accounts" -> {
                accountsViewModel?.getCompanyDetails()?.observe(
                    viewLifecycleOwner,
                    Observer { onAccountsLoaded(it != null) }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        module = requireArguments().getString("module")
        recordId = requireArguments().getString("id")
        tabId = requireArguments().getString("tab_id")
        // Activity scope lets this fragment share pendingApis and counters with other fragments of
        // the same activity.
        garroTorViewModel = ViewModelProvider(requireActivity()).get(BillingTabViewModel::class.java)

        var sectionString: String? = null

        // Picks both the parent view model and the stored related-list layout for the module;
        // other modules leave sectionString null and skip the parsing below.
        when (module) {
            "Contacts" -> {
                contactsViewModel =
                    ViewModelProvider(requireActivity()).get(ContactsViewModel::class.java)
                sectionString =
                    PermissionUtils.getSyncData("Contact related lists_New")
            }

            "Accounts" -> {
                accountsViewModel = ViewModelProvider(requireActivity()).get(CompanyDetailViewModel::class.java)
                sectionString =
                    PermissionUtils.getSyncData("Company related lists_New")
            }
        }

        // A null or empty layout leaves pendingApis unchanged, so the retainer card stays hidden.
        if (sectionString?.isNotEmpty() == true) {
            try {
                val sections = JSONArray(sectionString)
                val sorted = DataFormatter.sortSectionsBySequence(sections)

                // keep the api names of the related lists placed under this tab
                (0 until sorted.length()).forEach { i ->
                    val item = sorted.getJSONObject(i)
                    // optString gives "" for a missing parentId. Example: sections
                    // [{parentId:"T1", api_name:"Retainer_Invoices"}, {parentId:"T2",
                    // api_name:"Invoices"}] with tabId "T1" add only Retainer_Invoices. A null
                    // tabId matches nothing.
                    val parentId = item.optString("parentId")
                    if (parentId == tabId) {
                        garroTorViewModel!!.pendingApis.add(item.optString("api_name"))
                    }
                }
            } catch (e: Exception) {
                // A malformed layout is logged; any api names added before the failing item stay
                // in pendingApis.
                ZennonixTracker.delegate.e(e)
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        viewBinding = BillingTabBinding.inflate(inflater, container, false)
        // Runs after inflating because it writes into the binding, and after onCreate so
        // pendingApis already says whether the retainer card is needed.
        setupSkeletons()
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before the direct check, so a load that finishes in between
        // is still caught by one of the two.
        observeGarroTor()
        loadRecordsIfReady()
    }

    /**
     * Payments and invoices cards always start with a shimmer and a full-layout placeholder, their
     * module titles and no "new" button. The retainer card is set up the same way only when
     * pendingApis holds Retainer_Invoices.
     */
    private fun setupSkeletons() {
        try {
            viewBinding.paymentDetailsCard.followupWoSkeleton.startShimmerAnimation()
            paymentsSkeleton = SkeletonFactory.bind(viewBinding.paymentDetailsCard.noFollowupWo).load(R.layout.layout_full_skeleton).show()
            viewBinding.paymentDetailsCard.followupWoTitle.text = ModulesSingleton.getModuleName("Payments_Received", false)
            viewBinding.paymentDetailsCard.newFollowupWo.visibility = View.GONE

            viewBinding.invoiceDetailsCard.followupWoSkeleton.startShimmerAnimation()
            invoicesSkeleton = SkeletonFactory.bind(viewBinding.invoiceDetailsCard.noFollowupWo).load(R.layout.layout_full_skeleton).show()
            viewBinding.invoiceDetailsCard.followupWoTitle.text = ModulesSingleton.getModuleName("Invoices", false)
            viewBinding.invoiceDetailsCard.newFollowupWo.visibility = View.GONE

            // Hidden by default; only the pendingApis check below or loadRetainerInvoices makes it
            // visible.
            viewBinding.rendaRoDetailsCard.root.visibility = View.GONE

            if (garroTorViewModel?.pendingApis?.contains("Retainer_Invoices") == true) {
                viewBinding.rendaRoDetailsCard.root.visibility = View.VISIBLE
                viewBinding.rendaRoDetailsCard.followupWoSkeleton.startShimmerAnimation()
                retainerSkeleton = SkeletonFactory.bind(viewBinding.rendaRoDetailsCard.noFollowupWo).load(R.layout.layout_full_skeleton).show()
                viewBinding.rendaRoDetailsCard.followupWoTitle.text = ModulesSingleton.getModuleName("Retainer_Invoices", false)
                viewBinding.rendaRoDetailsCard.newFollowupWo.visibility = View.GONE

                try {
                    // renderRetainerRows needs this builder, so retainer rows get cards only when
                    // this branch ran.
                    rowAdapter = CustomListView("Retainer_Invoices")
                } catch (ex: Exception) {
                    ZennonixTracker.delegate.e(ex)
                }
            }
        } catch (e: Exception) {
            // An exception here stops the setup part way, so later cards may keep their layout
            // defaults.
            e.printStackTrace()
        }
    }



    /**
     * Each pager captures its module name and its own previous button, so the counter and the
     * button enable state are changed per section.
     */
    fun createPager(moduleName: String): PaginationView {
        val pager = PaginationView(context, null)
        // Looked up once so both listeners toggle the same button.
        val prevButton = pager.findViewById<ImageButton>(R.id.btnPrevious)

        pager.setPreviousButtonClickListener {
            decrementPage(moduleName, prevButton)
        }

        pager.setNextButtonClickListener {
            incrementPage(moduleName, prevButton)
        }

        return pager
    }

    /**
     * A module missing from ModulesSingleton's map hides its card instead of loading it. Retainer
     * invoices load only when the module exists and this tab lists it; otherwise the card keeps
     * whatever visibility setupSkeletons gave it.
     */
    fun loadAllSections() {
        val mSingleton = ModulesSingleton.obtainInstance()
        val modules = mSingleton.getModules()

        if (modules["Payments_Received"] == null) {
            viewBinding.paymentDetailsCard.root.visibility = View.GONE
        } else {
            loadPayments()
        }

        if (modules["Invoices"] == null) {
            viewBinding.invoiceDetailsCard.root.visibility = View.GONE
        } else {
            loadInvoices()
        }

        if (modules["Retainer_Invoices"] == null) {
            viewBinding.rendaRoDetailsCard.root.visibility = View.GONE
        } else {
            if (garroTorViewModel?.pendingApis?.contains("Retainer_Invoices") == true) {
                loadRetainerInvoices()
            }
        }
    }

    fun loadInvoices() {
        try {
            // A new pager is made on each call; the data observer attaches it under the rows.
            val pager = createPager("Invoices")
            val nextButton = pager.findViewById<ImageButton>(R.id.btnNext)
            val pageNumber = pager.findViewById<TextView>(R.id.pageNumber)
            val prevButton = pager.findViewById<ImageButton>(R.id.btnPrevious)

            val viewModel = garroTorViewModel!!
            val data = viewModel.getArrayLiveData("Invoices")
            val failed = viewModel.getFailedLiveData("Invoices")
            val hasMore = viewModel.getHasMoreLiveData("Invoices")

            // Posted before the fetch below, and posts run in order, so the observers are in place
            // before the invoices request is made.
            mainHandler.post { observeInvoices(data, this, failed, hasMore, pager, pageNumber, nextButton, prevButton) }

            // current page per module, starting at 1
            val counts = viewModel.countsLiveData.value ?: HashMap()
            if (counts["Invoices"] == null) {
                counts["Invoices"] = 1
            }

            viewModel.countsLiveData.value = counts
            // Fetches the page now stored in counts.
            mainHandler.post { saveInvoicePage(this, counts) }

            // Page 1 has nothing before it, so the previous button is disabled and shows its
            // disabled image; any other page enables it.
            if (counts["Invoices"] == 1) {
                prevButton.isEnabled = false
                prevButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().getResources(), R.drawable.prev_button_disabled, null))
            } else {
                prevButton.isEnabled = true
                prevButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().getResources(), R.drawable.prev_button, null))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same sequence as loadInvoices for Payments_Received: build the pager, register observers,
     * seed the counter, fetch, then set the previous button.
     */
    fun loadPayments() {
        try {
            val pager = createPager("Payments_Received")
            val nextButton = pager.findViewById<ImageButton>(R.id.btnNext)
            val pageNumber = pager.findViewById<TextView>(R.id.pageNumber)
            val prevButton = pager.findViewById<ImageButton>(R.id.btnPrevious)

            val viewModel = garroTorViewModel!!
            val data = viewModel.getArrayLiveData("Payments_Received")
            val failed = viewModel.getFailedLiveData("Payments_Received")
            val hasMore = viewModel.getHasMoreLiveData("Payments_Received")

            mainHandler.post { observePayments(data, this, failed, hasMore, pager, pageNumber, nextButton, prevButton) }

            val counts = viewModel.countsLiveData.value ?: HashMap()
            if (counts["Payments_Received"] == null) {
                counts["Payments_Received"] = 1
            }

            viewModel.countsLiveData.value = counts
            mainHandler.post { savePaymentsPage(this, counts) }

            if (counts["Payments_Received"] == 1) {
                prevButton.isEnabled = false
                prevButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.prev_button_disabled, null))
            } else {
                prevButton.isEnabled = true
                prevButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.prev_button, null))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same sequence as loadInvoices for Retainer_Invoices; it first makes the card visible,
     * because setupSkeletons may have hidden it.
     */
    fun loadRetainerInvoices() {
        try {
            viewBinding.rendaRoDetailsCard.root.visibility = View.VISIBLE

            val pager = createPager("Retainer_Invoices")
            val nextButton = pager.findViewById<ImageButton>(R.id.btnNext)
            val pageNumber = pager.findViewById<TextView>(R.id.pageNumber)
            val prevButton = pager.findViewById<ImageButton>(R.id.btnPrevious)

            val viewModel = garroTorViewModel!!
            val data = viewModel.getArrayLiveData("Retainer_Invoices")
            val failed = viewModel.getFailedLiveData("Retainer_Invoices")
            val hasMore = viewModel.getHasMoreLiveData("Retainer_Invoices")

            // observeRetainerInvoices takes pageNumber as its last argument, unlike the invoice
            // and payment observers.
            mainHandler.post { observeRetainerInvoices(data, this, failed, hasMore, pager, nextButton, prevButton, pageNumber) }

            val counts = viewModel.countsLiveData.value ?: HashMap()
            if (counts["Retainer_Invoices"] == null) {
                counts["Retainer_Invoices"] = 1
            }

            viewModel.countsLiveData.value = counts
            mainHandler.post { saveRetainerPage(this, counts) }

            if (counts["Retainer_Invoices"] == 1) {
                prevButton.isEnabled = false
                prevButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.prev_button_disabled, null))
            } else {
                prevButton.isEnabled = true
                prevButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.prev_button, null))
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * Each JSON object becomes one list row. The retainer card builder fills the row, and tapping
     * the row opens the retainer detail with that object.
     */
    fun renderRetainerRows(array: JSONArray, container: LinearLayout) {
        val inflater = layoutInflater
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)

            // Copies Name into the lowercase name key so both keys hold the same value; a missing
            // Name gives "".
            obj.put("name", obj.optString("Name"))

            val rowBinding = ItemModuleListBinding.inflate(inflater, container, false)

            try {
                rowBinding.rowBG.visibility = View.GONE
                val fg = rowBinding.rowFG

                // If the inflated foreground already has a child, the card is bound into that
                // child; otherwise a new card is created and added.
                if (fg.childCount != 0) {
                    rowAdapter?.bindCard(requireActivity(), obj, fg[0])
                } else {
                    fg.addView(rowAdapter?.createCard(requireActivity(), obj))
                }

                rowBinding.rowFG.setOnClickListener {
                    openRetainerDetail(obj, this, it)
                }

                container.addView(rowBinding.root)
            } catch (ex: Exception) {
                ZennonixTracker.delegate.e(ex)
            }
        }
    }

    /**
     * Builds one invoice row per object. Title, status, amounts and dates come from the JSON; the
     * status colour comes from FieldUtil2, and a tap opens the invoice detail.
     */
    fun renderInvoiceRows(array: JSONArray, container: LinearLayout) {
        val inflater = layoutInflater
        for (i in 0 until array.length()) {
            try {
                val binding: InvoiceItemBinding = InvoiceItemBinding.inflate(inflater, container, false)
                val obj = array.getJSONObject(i)
                var invoiceNumber = DataFormatter.getStringField(obj, "invoice_number", "")

                // Title example: invoice_number "INV-7", Work_Order name "WO-1" and WorkOrders
                // names ["WO-2","WO-3"] give "INV-7 | WO-1,WO-2, WO-3".
                val workOrderJson = obj.optJSONObject("Work_Order")
                if (workOrderJson != null) {
                    val woField = DataFormatter.getStringField(obj.getJSONObject("Work_Order"), "name", "")
                    invoiceNumber += " | $woField"
                }

                if (obj.has("WorkOrders")) {
                    val array = obj.optJSONArray("WorkOrders")
                    if (array != null && array.length() > 0) {
                        val woList = ArrayList<CharSequence>()
                        for (i in 0 until array.length()) {
                            val obj = array.getJSONObject(i)
                            // Uses name, falling back to Name; entries where both are empty are
                            // left out of the title.
                            val woObj = obj.optString("name", obj.optString("Name"))
                            if (woObj.isNotEmpty()) {
                                woList.add(woObj)
                            }
                        }

                        if (woList.isNotEmpty()) {
                            val wos = woList.joinToString(", ")
                            invoiceNumber += ",$wos"
                        }
                    }
                }

                val invoiceStatus = DataFormatter.getStringField(obj, "status", "")
                // The record's currency_symbol comes first, then the default currency symbol; a
                // missing balance shows 0.00. Example: "$" and "12.50" give "$ 12.50".
                val balance = DataFormatter.getStringField(obj, "currency_symbol", FormUtil.getDefaultCurrencySymbol(FSM.getApplicationInstance())) + " " + DataFormatter.getStringField(obj, "balance", "0.00")
                val total = DataFormatter.getStringField(obj, "currency_symbol", FormUtil.getDefaultCurrencySymbol(FSM.getApplicationInstance())) + " " + DataFormatter.getStringField(obj, "total", "0.00")

                // A missing date stays "-" and is not converted; other values are reformatted
                // between DateUtils.getDatePattern() and yyyy-MM-dd.
                var invoiceDate = DataFormatter.getStringField(obj, "date", "-")
                if (invoiceDate != "-") {
                    invoiceDate = DateUtils.convertDateString(invoiceDate, DateUtils.getDatePattern(), "yyyy-MM-dd")
                }

                var dueDate = DataFormatter.getStringField(obj, "due_date", "-")
                if (dueDate != "-") {
                    dueDate = DateUtils.convertDateString(dueDate, DateUtils.getDatePattern(), "yyyy-MM-dd")
                }

                binding.invoiceTitle.text = invoiceNumber
                // Underscores become spaces before the picklist lookup; for example
                // "partially_paid" is looked up as "partially paid".
                binding.invoiceStatus.text = PickListSingleton.getLocalValue(invoiceStatus?.replace("_", " "))
                binding.totalValue.text = total
                binding.balanceValue.text = balance
                binding.dateValue.text = invoiceDate
                binding.dueValue.text = dueDate

                // A colour code is defined for the status, or the default value text colour is
                // used; a code that Color.parseColor cannot read throws, so the row is skipped by
                // the catch below.
                val colorCode = FieldUtil2.getColorCode("Invoices", invoiceStatus, "status")
                if (colorCode != null) {
                    binding.invoiceStatus.setTextColor(ColorStateList.valueOf(Color.parseColor(colorCode)))
                } else {
                    binding.invoiceStatus.setTextColor(ResourceCompat.getColorStateList(FSM.getApplicationInstance(), R.color.value_text_color))
                }

                binding.rowForeground.setOnClickListener {
                    openInvoiceDetail(this, obj, it)
                }

                container.addView(binding.getRoot())
            } catch (e: Exception) {
                // Only the failing invoice row is lost; later rows still render.
                ZennonixTracker.delegate.e(e)
            }
        }
    }

    /**
     * Parses the raw payments array into PaymentsList objects and builds one card per payment with
     * a new CustomListView for Payments_Received; tapping a card opens that payment's detail.
     */
    fun renderPaymentRows(pArray: JSONArray, container: LinearLayout) {
        val customList = CustomListView("Payments_Received")
        val inflater = layoutInflater

        var paymentsListResponse: PaymentsList.PaymentsResponse? = null

        try {
            val gson = Gson()
            // Wraps the array as {"data": [...], "info": {}} so Gson can read it as a
            // PaymentsResponse; updateFromJson then gets the same data again.
            val wrapper = JSONObject()
            wrapper.put("data", pArray)
            wrapper.put("info", JSONObject())

            paymentsListResponse = gson.fromJson<PaymentsList.PaymentsResponse>(wrapper.toString(), PaymentsList.PaymentsResponse::class.java)
            paymentsListResponse!!.updateFromJson(JSONObject().put("data", pArray).toString())

        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }

        for (paymentsList in paymentsListResponse!!.paymentsList) {
            try {
                val binding = ItemModuleListBinding.inflate(inflater, container, false)
                val pObj = paymentsList.rawJson
                // Copies Name into name, as the retainer rows do, before the card is built from
                // the raw JSON.
                pObj.put("name", pObj.optString("Name"))

                // Clears any child the inflated foreground already has, so the row shows exactly
                // one card.
                if (binding.rowFG.childCount != 0) {
                    binding.rowFG.removeAllViews()
                }

                binding.rowFG.addView(customList.createCard(requireActivity(), pObj))
                binding.rowFG.setOnClickListener {
                    openPaymentDetail(paymentsList, this, it)
                }

                container.addView(binding.root)
            } catch (ex: Exception) {
                ZennonixTracker.delegate.e(ex)
            }
        }
    }

    /**
     * Sends the array to the renderer for the module; a module name not listed renders nothing.
     */
    fun renderSection(moduleName: String, array: JSONArray, container: LinearLayout) {
        try {
            when (moduleName) {
                "Invoices" -> renderInvoiceRows(array, container)
                "Retainer_Invoices" -> renderRetainerRows(array, container)
                "Payments_Received" -> renderPaymentRows(array, container)
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * Moves a section back one page. Example: counter 2 becomes 1, the previous button is
     * disabled, page 1 is published, and the view scrolls to the card. If the map is null nothing
     * happens; if the module has no counter, the counter is unchanged and its null entry is still
     * published.
     */
    fun decrementPage(moduleName: String, prevButton: ImageButton) {
        try {
            val viewModel = garroTorViewModel!!
            val counts = viewModel.countsLiveData.value

            if (counts != null) {
                counts[moduleName]?.let {
                    val newPage = it - 1
                    counts[moduleName] = newPage

                    viewModel.countsLiveData.value = counts

                    if (newPage == 1) {
                        prevButton.isEnabled = false
                        prevButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.prev_button_disabled, null))
                    }
                }

                // Publishing the page is what brings new rows; the data observer then redraws the
                // card.
                viewModel.publishPage(moduleName, counts[moduleName])

                // top is the card's offset within its parent, so the scroll brings the card's
                // header into view; any other module name falls back to the invoices card.
                val targetY = when (moduleName) {
                    "Payments_Received" -> viewBinding.paymentDetailsCard.root.top
                    "Retainer_Invoices" -> viewBinding.rendaRoDetailsCard.root.top
                    else -> viewBinding.invoiceDetailsCard.root.top
                }
                viewBinding.detailsContainer.smoothScrollTo(0, targetY)
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * Moves a section forward one page. Example: counter 1 becomes 2 and the previous button is
     * enabled whatever page is reached. The next button is left for the hasMore observer to update
     * after the fetch.
     */
    fun incrementPage(moduleName: String, prevButton: ImageButton) {
        try {
            val viewModel = garroTorViewModel!!
            val counts = viewModel.countsLiveData.value

            if (counts != null) {
                counts[moduleName]?.let {
                    counts[moduleName] = it + 1
                }

                viewModel.countsLiveData.value = counts

                prevButton.isEnabled = true
                prevButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, R.drawable.prev_button, null))

                viewModel.publishPage(moduleName, counts[moduleName])

                val targetY = when (moduleName) {
                    "Payments_Received" -> viewBinding.paymentDetailsCard.root.top
                    "Retainer_Invoices" -> viewBinding.rendaRoDetailsCard.root.top
                    else -> viewBinding.invoiceDetailsCard.root.top
                }
                viewBinding.detailsContainer.smoothScrollTo(0, targetY)
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * These functions get the fragment as a parameter and reach its private state through it, so
     * each one must run while the fragment's view exists.
     */
    companion object {

        /**
         * True when either Invoices or Payments_Received is a known module; retainer invoices are
         * not checked. Any exception is logged and gives true.
         */
        @JvmStatic
        fun hasRecords(): Boolean {
            return try {
                val mSingleton = ModulesSingleton.obtainInstance()
                val modulesMap = mSingleton.getModules()

                val hasInvoices = modulesMap["Invoices"] != null
                val hasPayments = modulesMap["Payments_Received"] != null

                hasInvoices || hasPayments
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
                true
            }
        }

        /**
         * Registers the invoices observers on the view lifecycle. Data redraws the card, failure
         * shows an error message, and hasMore updates the page label and the next button. Together
         * they decide whether the pager stays visible.
         */
        fun observeInvoices(data: SingleLiveEvent<JSONArray>, fragment: BillingTabFragment, failed: SingleLiveEvent<Boolean>, hasMore: SingleLiveEvent<Boolean>, pager: PaginationView, pageNumber: TextView, nextButton: ImageButton, prevButton: ImageButton) {
            try {
                // A null array is ignored. An empty array shows the no-records text instead of
                // rows, and both cases hide the placeholder.
                data.observe(fragment.viewLifecycleOwner, Observer { array ->
                    if (array != null) {
                        try {
                            val card = fragment.viewBinding.invoiceDetailsCard
                            // Removes old rows and the pager attached last time; the same pager is
                            // added again below, and it could not be added while it still had a
                            // parent.
                            card.followupWoContainer.removeAllViews()

                            if (array.length() > 0) {
                                fragment.renderSection("Invoices", array, card.followupWoContainer)
                                card.followupWoContainer.visibility = View.VISIBLE
                                card.noFollowupWo.visibility = View.GONE
                            } else {
                                card.followupWoContainer.visibility = View.GONE
                                val noRecord = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_no_records)
                                card.noFollowupWo.text = noRecord
                                card.noFollowupWo.visibility = View.VISIBLE
                            }

                            // Added after the rows, so the pager sits at the bottom of the card.
                            card.followupWoContainer.addView(pager)
                            fragment.invoicesSkeleton?.hide()
                            card.followupWoSkeleton.stopShimmerAnimation()
                        } catch (e: Exception) {
                            ZennonixTracker.delegate.e(e)
                        }
                    }
                })

                failed.observe(fragment.viewLifecycleOwner, Observer { error ->
                    if (error != null && error) {
                        fragment.invoicesSkeleton?.hide()

                        val card = fragment.viewBinding.invoiceDetailsCard
                        card.followupWoSkeleton.stopShimmerAnimation()
                        card.followupWoContainer.removeAllViews()
                        card.followupWoContainer.visibility = View.GONE

                        val errorText = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_fetching_record_details_error, ModulesSingleton.getModuleName("Invoices", true))
                        card.noFollowupWo.text = errorText
                        card.noFollowupWo.visibility = View.VISIBLE
                    }
                })

                hasMore.observe(fragment.viewLifecycleOwner, Observer { more ->
                    try {
                        val counts = fragment.garroTorViewModel!!.countsLiveData.value
                        if (counts != null && counts["Invoices"] != null) {
                            pageNumber.text = counts["Invoices"].toString()
                        }

                        // With no further page and the previous button disabled, the section has a
                        // single page, so the whole pager is hidden.
                        if (more) {
                            nextButton.isEnabled = true
                            nextButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().getResources(), R.drawable.next_button, null))
                        } else {
                            nextButton.isEnabled = false
                            nextButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().getResources(), R.drawable.next_button_disabled, null))

                            if (!prevButton.isEnabled) {
                                pager.visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.delegate.e(e)
                    }
                })
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
        }

        /**
         * Asks the view model to fetch the Invoices page stored in counts for this fragment's
         * module and record; a missing counter is passed as null.
         */
        fun saveInvoicePage(fragment: BillingTabFragment, counts: HashMap<String, Int>) {
            fragment.garroTorViewModel!!.fetchRecords("Invoices", "", fragment.module, fragment.recordId, counts["Invoices"])
        }

        /**
         * Same three observers as observeInvoices, acting on the payments card, its placeholder
         * and the Payments_Received counter.
         */
        fun observePayments(data: SingleLiveEvent<JSONArray>, fragment: BillingTabFragment, failed: SingleLiveEvent<Boolean>, hasMore: SingleLiveEvent<Boolean>, pager: PaginationView, pageNumber: TextView, nextButton: ImageButton, prevButton: ImageButton) {
            try {
                data.observe(fragment.viewLifecycleOwner, Observer { array ->
                    if (array != null) {
                        try {
                            val card = fragment.viewBinding.paymentDetailsCard
                            card.followupWoContainer.removeAllViews()

                            if (array.length() > 0) {
                                fragment.renderSection("Payments_Received", array, card.followupWoContainer)
                                card.followupWoContainer.visibility = View.VISIBLE
                                card.noFollowupWo.visibility = View.GONE
                            } else {
                                card.followupWoContainer.visibility = View.GONE
                                val noRecord = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_no_records)
                                card.noFollowupWo.text = noRecord
                                card.noFollowupWo.visibility = View.VISIBLE
                            }

                            card.followupWoContainer.addView(pager)
                            fragment.paymentsSkeleton?.hide()
                            card.followupWoSkeleton.stopShimmerAnimation()
                        } catch (e: Exception) {
                            ZennonixTracker.delegate.e(e)
                        }
                    }
                })

                failed.observe(fragment.viewLifecycleOwner, Observer { error ->
                    if (error != null && error) {
                        fragment.paymentsSkeleton?.hide()

                        val card = fragment.viewBinding.paymentDetailsCard
                        card.followupWoSkeleton.stopShimmerAnimation()
                        card.followupWoContainer.removeAllViews()
                        card.followupWoContainer.visibility = View.GONE

                        val errorText = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_fetching_record_details_error, ModulesSingleton.getModuleName("Payments_Received", true))
                        card.noFollowupWo.text = errorText
                        card.noFollowupWo.visibility = View.VISIBLE
                    }
                })

                hasMore.observe(fragment.viewLifecycleOwner, Observer { more ->
                    try {
                        val counts = fragment.garroTorViewModel!!.countsLiveData.value
                        if (counts != null && counts["Payments_Received"] != null) {
                            pageNumber.text = counts["Payments_Received"].toString()
                        }

                        if (more) {
                            nextButton.isEnabled = true
                            nextButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().getResources(), R.drawable.next_button, null))
                        } else {
                            nextButton.isEnabled = false
                            nextButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().getResources(), R.drawable.next_button_disabled, null))

                            if (!prevButton.isEnabled) {
                                pager.visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.delegate.e(e)
                    }
                })
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
        }

        /**
         * Fetches the Payments_Received page stored in counts for this fragment's module and
         * record.
         */
        fun savePaymentsPage(fragment: BillingTabFragment, counts: HashMap<String, Int>) {
            fragment.garroTorViewModel!!.fetchRecords("Payments_Received", "", fragment.module, fragment.recordId, counts["Payments_Received"])
        }

        /**
         * Same three observers for the retainer card, using retainerSkeleton and the
         * Retainer_Invoices counter.
         */
        fun observeRetainerInvoices(data: SingleLiveEvent<JSONArray>, fragment: BillingTabFragment, failed: SingleLiveEvent<Boolean>, hasMore: SingleLiveEvent<Boolean>, pager: PaginationView, nextButton: ImageButton, prevButton: ImageButton, pageNumber: TextView) {
            try {
                data.observe(fragment.viewLifecycleOwner, Observer { array ->
                    if (array != null) {
                        try {
                            val card = fragment.viewBinding.rendaRoDetailsCard
                            card.followupWoContainer.removeAllViews()

                            if (array.length() > 0) {
                                fragment.renderSection("Retainer_Invoices", array, card.followupWoContainer)
                                card.followupWoContainer.visibility = View.VISIBLE
                                card.noFollowupWo.visibility = View.GONE
                            } else {
                                card.followupWoContainer.visibility = View.GONE
                                val noRecord = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_no_records)
                                card.noFollowupWo.text = noRecord
                                card.noFollowupWo.visibility = View.VISIBLE
                            }

                            card.followupWoContainer.addView(pager)
                            fragment.retainerSkeleton?.hide()
                            card.followupWoSkeleton.stopShimmerAnimation()
                        } catch (e: Exception) {
                            ZennonixTracker.delegate.e(e)
                        }
                    }
                })

                failed.observe(fragment.viewLifecycleOwner, Observer { error ->
                    if (error == true) {
                        fragment.retainerSkeleton?.hide()

                        val card = fragment.viewBinding.rendaRoDetailsCard
                        card.followupWoSkeleton.stopShimmerAnimation()
                        card.followupWoContainer.removeAllViews()
                        card.followupWoContainer.visibility = View.GONE

                        val errorText = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_fetching_record_details_error, ModulesSingleton.getModuleName("Retainer_Invoices", true))
                        card.noFollowupWo.text = errorText
                        card.noFollowupWo.visibility = View.VISIBLE
                    }
                })

                hasMore.observe(fragment.viewLifecycleOwner, Observer { more ->
                    try {
                        val counts = fragment.garroTorViewModel!!.countsLiveData.value
                        if (counts != null && counts["Retainer_Invoices"] != null) {
                            pageNumber.text = counts["Retainer_Invoices"].toString()
                        }

                        if (more) {
                            nextButton.isEnabled = true
                            nextButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().getResources(), R.drawable.next_button, null))
                        } else {
                            nextButton.isEnabled = false
                            nextButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().getResources(), R.drawable.next_button_disabled, null))

                            if (!prevButton.isEnabled) {
                                pager.visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.delegate.e(e)
                    }
                })
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
        }

        /**
         * Fetches the Retainer_Invoices page stored in counts for this fragment's module and
         * record.
         */
        fun saveRetainerPage(fragment: BillingTabFragment, counts: HashMap<String, Int>) {
            fragment.garroTorViewModel!!.fetchRecords("Retainer_Invoices", "", fragment.module, fragment.recordId, counts["Retainer_Invoices"])
        }

        /**
         * Opens the invoice detail screen. obj must contain invoice_id: getString throws if the
         * key is missing, and nothing here catches it.
         */
        fun openInvoiceDetail(fragment: BillingTabFragment, obj: JSONObject, v: View) {
            val intent = Intent(fragment.activity, InvoiceDetailActivity::class.java)
            intent.putExtra("invoiceName", DataFormatter.getStringField(obj, "invoice_number", ""))
            intent.putExtra("invoiceId", obj.getString("invoice_id"))
            intent.putExtra("fsmId", DataFormatter.getStringField(obj, "fsmId", ""))
            intent.putExtra("navigateWo", true)

            // Contact and company are passed as JSON strings only when present as objects;
            // otherwise the extras are left out.
            if (obj.optJSONObject("Contact_Id") != null) {
                intent.putExtra("contact", obj.getJSONObject("Contact_Id").toString())
            }
            if (obj.optJSONObject("Company_Id") != null) {
                intent.putExtra("company", obj.getJSONObject("Company_Id").toString())
            }

            // When the fragment is detached, activity is null and nothing starts.
            fragment.activity?.startActivity(intent)
        }

        /**
         * Opens a payment's detail only when PermissionUtils allows reading it from the raw JSON;
         * otherwise it shows a toast about the missing permission. Name and id must be present, or
         * getString throws.
         */
        fun openPaymentDetail(paymentsList: PaymentsList, fragment: BillingTabFragment, v: View) {
            val payObj = paymentsList.rawJson
            if (PermissionUtils.isReadPermittedByJson(payObj)) {
                val intent = Intent(fragment.activity, PaymentDetailActivity::class.java)
                intent.putExtra("paymentName", payObj.getString("Name"))
                intent.putExtra("payId", payObj.getString("id"))

                if (payObj.optJSONObject("Contact_Id") != null) {
                    intent.putExtra("contact", payObj.getJSONObject("Contact_Id").toString())
                }
                if (payObj.optJSONObject("Company_Id") != null) {
                    intent.putExtra("company", payObj.getJSONObject("Company_Id").toString())
                }

                fragment.activity?.startActivity(intent)
            } else {
                Toast.makeText(fragment.activity, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * The read flag comes from the row's "$permissions" object; a missing object or a false
         * flag shows the no-permission toast. Unlike the other openers, it catches and logs its
         * own exceptions.
         */
        fun openRetainerDetail(obj: JSONObject, fragment: BillingTabFragment, v: View) {
            try {
                val permissions = obj.optJSONObject("\$permissions")
                if (permissions != null && permissions.optBoolean("read")) {
                    val intent = Intent(fragment.activity, InvoiceDetailActivity::class.java)
                    // Uses Name, falling back to name; the module extra marks the detail screen as
                    // showing a retainer invoice.
                    intent.putExtra("invoiceName", obj.optString("Name", obj.optString("name")))
                    intent.putExtra("module", "Retainer_Invoices")
                    // The record id is sent as fsmId.
                    intent.putExtra("fsmId", obj.optString("id"))
                    intent.putExtra("navigateWo", true)

                    val contact = obj.optJSONObject("Contact")
                    if (contact != null) {
                        intent.putExtra("contact", contact.toString())
                    }
                    val company = obj.optJSONObject("Company")
                    if (company != null) {
                        intent.putExtra("company", company.toString())
                    }

                    fragment.requireActivity().startActivity(intent)
                } else {
                    Toast.makeText(fragment.activity, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
        }
    }
}
