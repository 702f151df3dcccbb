/*
 * Shows one received payment as server-rendered HTML in a WebView, with a collapsible card that
 * links to its company and contact, and a menu to open the payment on the web, download it as a
 * PDF or share it. onCreate stores the intent extras in DocumentViewModel, which holds the record,
 * the org name and the PDF result as LiveData. loadPaymentHtml renders whatever record is cached,
 * or asks the view model to fetch one, and the recordLiveData observer runs it again when data
 * arrives. Downloads go through a system save dialog and then a foreground InvoiceDownloadService.
 * Sharing reuses a cached PDF, or starts a download and waits on pdfErrorState.
 */
package com.zoho.platform.fsm.billing.payments

import app.analytics3.ZennonixTracker
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import app.imageupload.FsmBaseActivity
import com.example.localization.utils.StringUtils
import com.zoho.accounts.zohoaccounts.k_2 as AccountsManager
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.application.FileProvider
import com.zoho.platform.fsm.backgroundServices.download.InvoiceDownloadService
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity
import com.zoho.platform.fsm.contact.detail.ContactDetailActivity
import app.notes.ActionListAdapter
import app.notes.EdgeToEdgeUtil
import app.notes.FileUtils
import app.notes.IntentUtils
import app.notes.LoadingDialogs
import app.ui.binding2.PaymentDetailBinding
import billing.payments.DocumentViewModel
import app.modules.list.EmptyStateView
import app.strings.ModulesSingleton
import org.json.JSONObject
import app.permissions.PermissionUtils
import app.billing.LineItemTaxUtil
import java.io.File

/**
 * Most methods wrap their work in a try/catch that passes the exception to
 * ZennonixTracker.delegate, so a failing step leaves the views as they were instead of crashing
 * the screen.
 */
class PaymentDetailActivity : FsmBaseActivity() {

    /**
     * Set in onCreate and nullable, so later code mostly reads it with ?.; onCreate and
     * showErrorState use !!, but only inside try blocks.
     */
    private var binding: PaymentDetailBinding? = null
    /**
     * Obtained through ViewModelProvider, so the same instance and its LiveData survive
     * configuration changes; onCreate writes the intent extras into it again each time.
     */
    private var documentViewModel: DocumentViewModel? = null
    /**
     * Shared by handleShare, which opens it before a PDF download, and the pdfErrorState observer,
     * which dismisses it once the download succeeds or fails.
     */
    private var loadingDialog: AlertDialog? = null

    /**
     * Receives the result of the save-document picker started by startDownloadIntent. It is a
     * property initializer because result launchers must be registered before the activity reaches
     * STARTED.
     */
    private val saveFileLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { r: ActivityResult ->
        if (r.resultCode == RESULT_OK) {
            // An OK result that carries no intent is ignored. A cancelled result shows nothing
            // either, and any other result code shows the no-activity toast.
            val resultIntent = r.data
            if (resultIntent != null) {
                // The URI of the file selected by the user.
                val data = resultIntent.data
                // A returned intent with no URI leaves nowhere to write, so it is reported as a
                // failed download.
                if (data == null) {
                    Toast.makeText(
                        this@PaymentDetailActivity,
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.common_info_download_failed
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                    return@registerForActivityResult
                }
                // Passes the chosen destination on to the background service; this activity writes
                // nothing itself.
                saveToDownloads(data)
            }
        } else if (r.resultCode != RESULT_CANCELED) {
            Toast.makeText(
                this,
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.note_info_no_activity_found
                ),
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PaymentDetailBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // The API 34 call replaces overridePendingTransition, which is deprecated from that level
        // on; both branches apply the same in/out animations when this screen opens.
        if (android.os.Build.VERSION.SDK_INT >= 34) {

            overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                R.anim.activity_in,
                R.anim.activity_out,
                Color.TRANSPARENT
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(
                R.anim.activity_in,   // animation for the opening activity
                R.anim.activity_out   // animation for the current activity
            )
        }

        // Inset handling has its own try, so a failure here still lets the view model, toolbar and
        // observers below be set up.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this) // enabled edge-to-edge
            val currentBinding = binding!!
            EdgeToEdgeUtil.applyInsetPadding(
                currentBinding.displayLayout,
                currentBinding.viewStatusBarSpacer,
                null,
                listOf(currentBinding.paymentHtmlToolbar),
                listOf(currentBinding.paymentDetailsLay),
                null
            )
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }

        // Order matters: the view model must exist before the extras are stored in it, the toolbar
        // title reads the recordId that readIntentExtras sets, and the observers need the view
        // model in place.
        initViewModel()
        readIntentExtras()
        setupToolbar()
        observeViewModel()
        registerBackHandler()


    }

    private fun initViewModel() {
        documentViewModel = ViewModelProvider(this)[DocumentViewModel::class.java]
    }

    /**
     * "payId" goes to documentId and "paymentName" to recordId, which is used as the toolbar title
     * and the PDF name. "contact" is parsed into paymentDetails and "company" into parentDetails.
     */
    private fun readIntentExtras() {
        try {
            documentViewModel?.documentId = intent.getStringExtra("payId")
            documentViewModel?.recordId = intent.getStringExtra("paymentName")
            // Both JSON strings are parsed in order inside one try, so a malformed "contact" extra
            // throws before "company" is read and leaves parentDetails unset.
            val contactDetailStr = intent.getStringExtra("contact")
            if (contactDetailStr != null) {
                documentViewModel?.paymentDetails = JSONObject(contactDetailStr)
            }
            val parentDetailStr = intent.getStringExtra("company")
            if (parentDetailStr != null) {
                documentViewModel?.parentDetails = JSONObject(parentDetailStr)
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * Runs on every resume, including after a detail screen opened from the more-info card is
     * closed. The HTML is rendered again each time, or, while no record is cached, fetched again.
     */
    override fun onResume() {
        super.onResume()

        // The settings are applied again before each render. Overview mode and wide viewport fit
        // the page width to the screen, and built-in zoom lets the user pinch to zoom.
        binding?.paymentHtml?.settings?.loadWithOverviewMode = true
        binding?.paymentHtml?.settings?.useWideViewPort = true
        binding?.paymentHtml?.settings?.builtInZoomControls = true

        loadPaymentHtml()
    }

    private fun setupToolbar() {
        binding?.paymentHtmlToolbar.let { setSupportActionBar(it) }
        // The title comes from the "paymentName" extra and is set on both the toolbar and the
        // action bar.
        binding?.paymentHtmlToolbar?.title = documentViewModel?.recordId//active app bar title will be updated
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(documentViewModel?.recordId)
        // Sends the up arrow through the dispatcher so it reaches the same callback as the system
        // back gesture.
        binding?.paymentHtmlToolbar?.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * The callback is always enabled and only finishes the activity, so back closes the screen
     * even while the more-info panel is expanded.
     */
    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object :
                OnBackPressedCallback(true) { //enable flag "true" to allow handling back presses until disabled.
                override fun handleOnBackPressed() {
                    try {
                        finish()
                    } catch (e: Exception) {
                        ZennonixTracker.delegate.e(e)
                    }
                }
            })
    }

    private fun observeViewModel() {
        // Toggles the more-info panel. Its current visibility decides which way to switch, and the
        // arrow matches the result: down when collapsed, up when expanded.
        binding?.paymentMoreInfo?.expandedMenu?.setOnClickListener { _ ->
            try {
                if (binding?.paymentMoreInfo?.moreInfoLay?.visibility == View.VISIBLE) {
                    binding?.paymentMoreInfo?.moreInfoLay?.visibility = View.GONE
                    binding?.paymentMoreInfo?.moreInfoDivider?.visibility = View.GONE
                    binding?.paymentMoreInfo?.expandedMenu?.setImageResource(R.drawable.navigation_down_arrow)
                } else {
                    binding?.paymentMoreInfo?.moreInfoLay?.visibility = View.VISIBLE
                    binding?.paymentMoreInfo?.moreInfoDivider?.visibility = View.VISIBLE
                    binding?.paymentMoreInfo?.expandedMenu?.setImageResource(R.drawable.navigation_up_arrow)
                }
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
        }
        // Renders again whenever the view model publishes a record. A null value is skipped,
        // because loadPaymentHtml would treat it as nothing cached and start another fetch.
        // LiveData also delivers the current value again when the activity starts, so with a
        // cached record both this observer and onResume render.
        documentViewModel?.recordLiveData?.observe(this) {
            if (it != null) {
                loadPaymentHtml()
            }

        }
        // true means the PDF download failed; false means it finished, so the cached file can be
        // shared. The value is reset to null after handling, so a value delivered again on the
        // next start does not share again or repeat the toast.
        documentViewModel?.pdfErrorState?.observe(this) {
            if (it != null) {
                if (it) {
                    Toast.makeText(
                        this,
                        R.string.common_info_download_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    shareDownloadedPdf()
                }
                LoadingDialogs.dismissDialog(loadingDialog)
                documentViewModel?.pdfErrorState?.setValue(null)
            }
        }
    }


    /**
     * The record decides one of three outcomes. Null means nothing is cached, so it shows the
     * spinner and posts a fetch. An empty JSON object means the fetch failed or returned nothing,
     * so it shows the error view. Otherwise it renders "html_string" and binds the card and the
     * menu.
     */
    private fun loadPaymentHtml() {
        try {
            val record = documentViewModel?.recordLiveData?.value

            if (record == null) {
                //CacheNotFound Case
                showLoadingState()
                binding?.paymentMoreInfo?.invoiceMoreInfoCard?.visibility = View.GONE
                // The fetch is posted to the main looper instead of run inline, so it starts after
                // the current call returns; its result comes back through the recordLiveData
                // observer.
                Handler(Looper.getMainLooper()).post {
                    documentViewModel?.fetchRecordDetails()
                }
            } else {
                if (record.length() == 0) {
                    //The module empty or any error case
                    showErrorState()
                } else {
                    // JavaScript stays off, so the payment HTML is shown as static markup.
                    binding?.paymentHtml?.webChromeClient = WebChromeClient()
                    binding?.paymentHtml?.settings?.javaScriptEnabled = false

                    // getString throws if the record has no "html_string"; the catch below then
                    // leaves the views as they were and skips fetchOrgNameIfNeeded.
                    binding?.paymentHtml?.loadDataWithBaseURL(
                        null,
                        record.getString("html_string"),
                        "text/html",
                        "UTF-8",
                        null
                    )

                    bindMoreInfo()

                    setupMenuButton()

                    binding?.paymentDetails?.visibility = View.VISIBLE
                    binding?.loading?.visibility = View.GONE
                }
            }
            // The org name decides which web product the menu offers, so it is requested along
            // with the render; once the view model holds a value, later calls do nothing.
            fetchOrgNameIfNeeded()
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * Only a null value starts a fetch. Nothing here observes orgNameLiveData, so the menu reads
     * whatever value is present at the moment it is tapped.
     */
    private fun fetchOrgNameIfNeeded() {
        val orgName = documentViewModel?.orgNameLiveData?.value
        if (orgName == null) {
            Handler(Looper.getMainLooper()).post {
                documentViewModel?.fetchOrgName()
            }
        }
    }

    /**
     * Builds a link to this payment on the web and hands it to any app that handles ACTION_VIEW.
     * With base B, org id 55 and payment id 123, the link is
     * B/switch?organization_id=55&redirect_url=/app#/paymentsreceived/123. If the base URL or the
     * org id is null, it returns with no feedback.
     */
    private fun openInInvoice() {
        try{
            val baseUrl = AccountsManager
                .G(FSM.applicationInstance)
                .g1("https://invoice.zoho.com")

            val orgId = LineItemTaxUtil.getCreatedOrgId()
            val paymentNumber = documentViewModel?.recordLiveData?.value
                ?.getString("Zbilling_Payments_Received_Id")

            if (baseUrl != null && orgId != null) {
                val invoiceUrl =
                    "$baseUrl/switch?organization_id=$orgId&redirect_url=/app#/paymentsreceived/$paymentNumber"
                val intent = Intent(Intent.ACTION_VIEW, invoiceUrl.toUri())
                // If starting the intent throws, the same intent is tried again with its package
                // cleared; a second failure falls through to the outer catch.
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    intent.setPackage(null)
                    startActivity(intent)
                }
            }
        }catch (e: Exception){
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * Same link format and fallback as openInInvoice; only the host passed to AccountsManager
     * differs. The menu picks one of the two based on the org name.
     */
    private fun openInBooks() {
        try {
            val baseUrl = AccountsManager
                .G(FSM.applicationInstance)
                .g1("https://books.zoho.com")

            val orgId = LineItemTaxUtil.getCreatedOrgId()
            val paymentNumber = documentViewModel?.recordLiveData?.value
                ?.getString("Zbilling_Payments_Received_Id")

            if (baseUrl != null && orgId != null) {
                val booksUrl =
                    "$baseUrl/switch?organization_id=$orgId&redirect_url=/app#/paymentsreceived/$paymentNumber"
                val intent = Intent(Intent.ACTION_VIEW, booksUrl.toUri())
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    intent.setPackage(null)
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * The card is hidden only when both the contact JSON and the company JSON are missing;
     * otherwise both rows are bound, and a missing one shows "-".
     */
    private fun bindMoreInfo() {
        try {
            if (documentViewModel?.paymentDetails == null && documentViewModel?.parentDetails == null ) {
                binding?.paymentMoreInfo?.invoiceMoreInfoCard?.visibility =
                    View.GONE
            } else {
                binding?.paymentMoreInfo?.invoiceMoreInfoCard?.visibility =
                    View.VISIBLE
                // The created-by and created-time rows are always hidden on this screen, whatever
                // the data.
                binding?.paymentMoreInfo?.createdByValue?.visibility = View.GONE
                binding?.paymentMoreInfo?.createdByHead?.visibility = View.GONE
                binding?.paymentMoreInfo?.createdTimeHead?.visibility = View.GONE
                binding?.paymentMoreInfo?.createdTimeValue?.visibility = View.GONE

                binding?.paymentMoreInfo?.woHead?.text =
                    ModulesSingleton.getModuleName("Accounts", true)
                // The leading space separates the value from its heading, so the name "Riverside
                // Store" is shown as " Riverside Store". getString throws when parentDetails
                // exists but has no "name", which skips the rest of this method, contact row
                // included.
                var woValue = documentViewModel?.parentDetails?.getString("name") ?: "-"
                woValue = " $woValue"
                binding?.paymentMoreInfo?.woValue?.text = woValue
                // The company name becomes a tappable link only when the user may view Accounts
                // and company details exist; otherwise it stays plain text.
                if (PermissionUtils.isModuleViewable("Accounts")) {
                    //if parentDetails is null then skip the code
                    if (documentViewModel?.parentDetails != null) {
                        binding?.paymentMoreInfo?.woValue?.setTextColor(
                            FSM.applicationInstance.resources.getColor(R.color.colorPrimary)
                        )//set app theme color
                        binding?.paymentMoreInfo?.woValue?.setOnClickListener {
                            val intent =
                                Intent(
                                    this,
                                    CompanyDetailActivity::class.java
                                )//Opening the Accounts view activity
                            // CompanyDetailActivity receives the id and name under the "WO_ID" and
                            // "WO_NAME" keys, the same keys passed to ContactDetailActivity below.
                            intent.putExtra(
                                "WO_ID",
                                documentViewModel?.parentDetails?.getString("id")
                            )
                            intent.putExtra(
                                "WO_NAME",
                                documentViewModel?.parentDetails?.getString("name")
                            )
                            startActivity(intent)
                        }
                    }
                }

                // These rows are made visible explicitly, unlike the created-by rows above.
                binding?.paymentMoreInfo?.contactHead?.visibility = View.VISIBLE
                binding?.paymentMoreInfo?.contactValue?.visibility = View.VISIBLE

                binding?.paymentMoreInfo?.contactHead?.text =
                    ModulesSingleton.getModuleName("Contacts", true)
                var contactName = documentViewModel?.paymentDetails?.getString("name") ?: "-"
                contactName = " $contactName"
                binding?.paymentMoreInfo?.contactValue?.text = contactName

                // With Contacts view permission, the name is styled in the theme color and opens
                // ContactDetailActivity with the contact's id and name.
                if (PermissionUtils.isModuleViewable("Contacts")) {
                    binding?.paymentMoreInfo?.contactValue?.setTextColor(
                        FSM.applicationInstance.resources.getColor(R.color.colorPrimary)
                    )//set app theme color

                    binding?.paymentMoreInfo?.contactValue?.setOnClickListener {
                        val intent =
                            Intent(
                                this,
                                ContactDetailActivity::class.java
                            )//Opening the contact detail activity
                        intent.putExtra(
                            "WO_ID",
                            documentViewModel?.paymentDetails?.getString("id")
                        )
                        intent.putExtra(
                            "WO_NAME",
                            documentViewModel?.paymentDetails?.getString("name")
                        )
                        startActivity(intent)
                    }
                }

            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }

    }

    /**
     * Each tap builds a new popup listing the web-open option, Download and Share. The first label
     * names the invoice product when the org name contains "invoice" in any case, such as "My
     * Invoice Org". Otherwise it names the books product, including while the org name is still
     * null.
     */
    private fun setupMenuButton() {
        // showLoadingState and showErrorState hide the menu button; it reappears only here, after
        // a record has rendered.
        binding?.menu?.visibility = View.VISIBLE
        binding?.menu?.setOnClickListener {
            try {
                val popupMenu = ListPopupWindow(this)
                binding?.menu?.setImageDrawable(
                    AppCompatResources.getDrawable(
                        FSM.applicationInstance,
                        R.drawable.menu_selected
                    )
                )
                // ListPopupWindow.setWidth takes pixels, so the popup is 600 px wide whatever the
                // screen density.
                popupMenu.setWidth((600))
                val orgName = documentViewModel?.orgNameLiveData?.value
                val actionList = ArrayList<String>()
                if (orgName != null && orgName.contains("invoice", ignoreCase = true)) {
                    actionList.add(
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.invoice_action_open_in_product,
                            "Zoho Invoice"
                        )
                    )
                } else {
                    actionList.add(
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.invoice_action_open_in_product,
                            "Zoho Books"
                        )
                    )
                }
                actionList.add(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_download))
                actionList.add(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_share))

                // Chooses the action by comparing the tapped label, ignoring case, with strings
                // built again here. The labels must therefore stay distinct; if two rendered the
                // same, the earlier branch would win.
                popupMenu.setOnItemClickListener { _, _, pos, _ ->
                    try {
                        val item = actionList[pos]
                        if (item.equals(
                                StringUtils.getStringValue(FSM.applicationInstance, R.string.invoice_action_open_in_product, "Zoho Invoice"), ignoreCase = true)
                        ) {
                            openInInvoice()
                        }else if (item.equals(
                                StringUtils.getStringValue(FSM.applicationInstance, R.string.invoice_action_open_in_product, "Zoho Books"),
                                ignoreCase = true
                            )
                        ) {
                            openInBooks()
                        }else if (item.equals(
                                StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_download),
                                ignoreCase = true
                            )
                        ) {
                            startDownloadIntent()
                        } else if (item.equals(
                                StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_share),
                                ignoreCase = true
                            )
                        ) {
                            handleShare()
                        }
                        popupMenu.dismiss()
                    } catch (e: Exception) {
                        ZennonixTracker.delegate.e(e)
                    }
                }

                // The popup drops down from the menu button, aligned to its end edge.
                popupMenu.setAnchorView(binding?.menu)
                popupMenu.setDropDownGravity(Gravity.END)
                popupMenu.setAdapter(
                    ActionListAdapter(
                        this@PaymentDetailActivity,
                        actionList,
                        R.layout.sheet_action_popup
                    )
                )
                // Restores the normal icon whenever the popup closes, whether by a choice or an
                // outside tap, undoing the highlighted icon set when it opened.
                popupMenu.setOnDismissListener {
                    binding?.menu?.setImageDrawable(
                        AppCompatResources.getDrawable(FSM.applicationInstance, R.drawable.menu_vertical)
                    )//restore the normal menu icon
                }

                popupMenu.show()

            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
        }
    }


    /**
     * Requires the "Download" record action; without it, a toast names the missing permission. The
     * save dialog suggests the name "Payment-<recordId>.pdf", for example "Payment-PR-7.pdf", and
     * the chosen URI arrives in saveFileLauncher.
     */
    private fun startDownloadIntent() {
        if (documentViewModel?.hasRecordAction("Download") == true) {
            val intent = IntentUtils.createDocumentIntent(
                "Payment-${documentViewModel?.recordId}.pdf"
            )
            // Checked before launching, because starting an intent that no app handles throws
            // ActivityNotFoundException; the toast explains instead.
            if (intent.resolveActivity(packageManager) == null) {
                Toast.makeText(
                    this,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.note_info_no_activity_found
                    ),
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            saveFileLauncher.launch(intent)
        } else {
            Toast.makeText(
                this,
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_no_permission_to_action,
                    "Download"
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The download runs in InvoiceDownloadService, started as a foreground service on the
     * application context. This method only packs the file name, payment id, module and
     * destination URI into extras.
     */
    private fun saveToDownloads(uri: Uri) {
        try {
            val serviceIntent =
                Intent(FSM.applicationInstance, InvoiceDownloadService::class.java).apply {
                    putExtra("fileName", "Payment-${documentViewModel?.recordId}.pdf")
                    // getString throws if the record lacks "Zbilling_Payments_Received_Id"; the
                    // catch then reports it and no service starts.
                    putExtra(
                        "attachmentId",
                        documentViewModel?.recordLiveData?.value?.getString("Zbilling_Payments_Received_Id")
                    )
                    putExtra("module", "Payments_Received")
                    putExtra("pathUri", uri.toString())
                }
            ContextCompat.startForegroundService(FSM.applicationInstance, serviceIntent)
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * Sharing needs both the Download and the Print actions. With only Print allowed, the toast
     * names "Download"; with only Download allowed, it names "Print"; with neither, it names both.
     */
    private fun handleShare() {
        try {
            val hasDownload = documentViewModel?.hasRecordAction("Download")
            val hasPrint = documentViewModel?.hasRecordAction("Print")
            if (hasDownload == true && hasPrint == true) {
                val fileNameLabel = "Payment-${documentViewModel?.recordId}"
                val paymentId = documentViewModel?.recordLiveData?.value
                    ?.getString("Zbilling_Payments_Received_Id")
                // The cached name joins the payment id and the label, e.g. id "123" and recordId
                // "PR-7" give "123_Payment-PR-7.pdf". This lookup goes through
                // FileUtils.attachmentsDir, but shareDownloadedPdf goes through
                // FileProvider.getFileInStorage. Both must resolve to the same path, or a
                // cached file is downloaded again.
                var fileName = "${paymentId}_$fileNameLabel.pdf"

                val dir = FileUtils.attachmentsDir
                FileUtils.ensureDirectory(dir)

                val pdfFile = File(dir, fileName)

                // A cached PDF is shared at once. Otherwise the downloading dialog opens and the
                // download is posted; the pdfErrorState observer later dismisses the dialog and
                // either shares the file or reports failure.
                if (!pdfFile.exists()) {
                    loadingDialog = LoadingDialogs.showLoadingDialog(
                        this,
                        layoutInflater,
                        StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_downloading)
                    )
                    Handler(Looper.getMainLooper()).post {
                        documentViewModel?.downloadPdf(
                            paymentId,
                            "$fileNameLabel.pdf"
                        )
                    }
                } else {
                    shareDownloadedPdf()
                }
            } else if (hasDownload == false && hasPrint == false) {
                Toast.makeText(
                    this,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_info_no_permission_to_action,
                        "Download & Print"
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (hasDownload == false) {
                Toast.makeText(
                    this,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_info_no_permission_to_action,
                        "Download"
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    this,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_info_no_permission_to_action,
                        "Print"
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * Reached from the cache hit in handleShare and from a successful download in the
     * pdfErrorState observer. It finds the file through FileProvider.getFileInStorage with the
     * payment id and "Payment-<recordId>.pdf", then offers it in a chooser titled "Share
     * Payment-<recordId>".
     */
    private fun shareDownloadedPdf() {
        try {
            val fileNameLabel = "Payment-${documentViewModel?.recordId}"
            // With no cached record, the let block is skipped and nothing happens, not even a
            // toast.
            documentViewModel?.recordLiveData?.value
                ?.optString("Zbilling_Payments_Received_Id")?.let { paymentId ->
                    val pdfFile = FileProvider.getFileInStorage(paymentId, "$fileNameLabel.pdf")
                    // A file missing after a reported success is still shown as a failed download.
                    if (!pdfFile.exists()) {
                        Toast.makeText(
                            this,
                            R.string.common_info_download_failed,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    val shareIntent = FileProvider.createShareIntent(this, pdfFile)
                    startActivity(Intent.createChooser(shareIntent, "Share $fileNameLabel"))
                }
        } catch (e: Exception) {
            // Any failure, including building the share intent, is reported and shown to the user
            // as a failed download.
            ZennonixTracker.delegate.e(e)
            Toast.makeText(
                this,
                R.string.common_info_download_failed,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Shows only the spinner: the error view, the rendered payment and the menu are hidden, so old
     * content never appears beside it during a fetch or retry.
     */
    private fun showLoadingState() {
        try {
            binding?.let {
                it.loading.visibility = View.VISIBLE
                it.emptyView.root.visibility = View.GONE
                it.paymentDetails.visibility = View.GONE
                it.menu.visibility = View.GONE
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * Shows the shared empty-state view for "Payments_Received" with reason "InternalError". Retry
     * repeats the nothing-cached path of loadPaymentHtml: spinner, card hidden and a posted fetch,
     * whose result comes back through the recordLiveData observer.
     */
    private fun showErrorState() {
        try {
            // binding?.emptyView!! throws when binding is null; the catch absorbs it and the error
            // view stays hidden.
            val emptyStateView = EmptyStateView(
                "Payments_Received",
                binding?.emptyView!!,
                "InternalError",
                this
            )
            emptyStateView.setRetryListener(object : EmptyStateView.RetryListener {
                override fun onRetry() {
                    showLoadingState()
                    binding?.paymentMoreInfo?.invoiceMoreInfoCard?.visibility = View.GONE
                    Handler(Looper.getMainLooper()).post {
                        documentViewModel?.fetchRecordDetails()
                    }
                }
            })
            // Hides the spinner, the content and the menu, so only the error view and its retry
            // remain.
            binding!!.emptyView.root.visibility = View.VISIBLE
            binding!!.paymentDetails.visibility = View.GONE
            binding!!.loading.visibility = View.GONE
            binding!!.menu.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }
}
