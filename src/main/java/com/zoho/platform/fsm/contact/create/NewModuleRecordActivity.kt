/*
 * Hosts a form that creates or edits one record of a module: it reads the module, flags and
 * defaults from the launch intent, loads the record and its layout pattern, and builds a dynamic
 * FieldsForm into the page. Results flow from RecordFormViewModel LiveData into the observers set
 * up in observeViewModel. Those observers hand JSON and layout work to a single-thread executor,
 * and that work posts view changes back through mainHandler. For Retainer_Invoices the page also
 * shows a line-item list backed by lineItemsLiveData and an aggregate form that is recomputed
 * after item changes. Saving passes from the form's saveForm callback to the view model, and
 * completionLiveData then either reports the error or finishes with a result intent.
 */
package com.zoho.platform.fsm.contact.create

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.dynamicfields.FieldFormDialog
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.LookupSearchCallback
import com.example.dynamicfields.callbacks.SearchCallback
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM

import app.analytics3.ZennonixTracker
import app.imageupload.FsmBaseActivity
import app.billing.LineItemTaxUtil
import app.lookup.PickListBottomDialog2
import app.lookup.RecordDetailFormBottomDialog
import app.callback.ResultCallback
import app.util.AesUtils
import app.ui.binding2.LineItemBinding
import app.ui.binding2.NewModuleRecordBinding
import app.dialogs.LeavePageDialog
import app.lookup3.LookupViewModel
import app.lookup3.SearchLookupFragment
import app.strings.ModulesSingleton
import app.permissions.PermissionUtils
import app.notes.AppConstants
import app.notes.ApplicationUtil
import app.notes.CustomListView
import app.notes.EdgeToEdgeUtil
import app.notes.KeyboardUtils
import app.notes.LayoutPatternUtil
import app.notes.Pref
import app.notes.PricingDialogs
import app.contact.RecordFormViewModel

import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each screen instance handles one record; the flags set here (layoutLoaded, linkHandled) hold
 * only for this instance, while the view models keep their state through recreation.
 */
class NewModuleRecordActivity : FsmBaseActivity() {
  /**
   * Public so the companion's getRecordViewModel can reach it. It holds all form state shared
   * between executor tasks and main-thread callbacks, including recordData, layoutForm, detailForm
   * and the LiveData streams.
   */
  var recordViewModel: RecordFormViewModel? = null

  /**
   * Receives touch events and activity results forwarded from this screen for the lookup search
   * fragment.
   */
  private var searchViewModel: LookupViewModel? = null

  private var binding: NewModuleRecordBinding? = null
  
  /**
   * Set by loadLayoutIfNeeded in both of its branches, so the layout pattern is rendered or
   * requested at most once, even if that request later fails.
   */
  private var layoutLoaded = false

  /**
   * Becomes true once applyLinkedRecord has written the intent's linked value. Later form renders
   * call applyLinkedRecord again, and this flag stops them from applying the value twice.
   */
  private var linkHandled = false

  /**
   * One worker thread runs the background tasks one at a time, in the order they were submitted.
   * After shutdown in onDestroy, further submits are rejected.
   */
  private val executor: ExecutorService = Executors.newSingleThreadExecutor()

  /**
   * Used by background tasks to post view and LiveData work onto the main thread.
   */
  private val mainHandler = Handler(Looper.getMainLooper())

  /**
   * Down and scroll events are copied to the lookup view model only while a SearchLookupFragment
   * occupies new_record_page. The event is then dispatched normally in every case.
   */
  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    if ((event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_SCROLL) &&
      supportFragmentManager.findFragmentById(R.id.new_record_page) is SearchLookupFragment
    ) {
      searchViewModel?.touchEvents?.value = event
    }
    return super.dispatchTouchEvent(event)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The binding must be stored and set as content before any later step reads binding.
    val binding = NewModuleRecordBinding.inflate(layoutInflater)
    this.binding = binding
    setContentView(binding.root)
    // API 34 and above use the per-activity transition override; older versions fall back to the
    // deprecated pending transition.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.activity_in, R.anim.activity_out, 0)
    } else {
      @Suppress("DEPRECATION")
      overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }
    // A failure while applying insets is logged and does not stop the screen from initialising.
    try {
      EdgeToEdgeUtil.enableEdgeToEdge(this)
      EdgeToEdgeUtil.applyInsetPadding(
        binding.displayLayout,
        binding.viewStatusBarSpacer,
        null,
        listOf(binding.newRecordToolbar),
        listOf(binding.detailContainer1),
        null
      )
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
    // Order matters: the view models must exist before the intent extras are written into them,
    // the toolbar title needs the module, and initialize starts loading only once the flags are
    // known.
    initViewModels()
    readIntentExtras()
    setUpToolbar()
    initialize()
    registerBackHandler()
  }

  override fun onDestroy() {
    // Tasks already queued may still finish, so they only reach views through binding null checks
    // and posted work.
    executor.shutdown()
    super.onDestroy()
  }

  private fun initViewModels() {
    // ViewModelProvider returns the same instances after a configuration change, so the form state
    // survives recreation.
    recordViewModel = ViewModelProvider(this).get(RecordFormViewModel::class.java)
    searchViewModel = ViewModelProvider(this).get(LookupViewModel::class.java)
  }

  private fun readIntentExtras() {
    try {
      // A missing module becomes an empty string. This keeps later module!! reads from failing on
      // null.
      recordViewModel?.module = intent.getStringExtra("module") ?: ""
      // The value comes from the "isEdit" extra, defaulting to false. Throughout this class, true
      // selects the edit title, the update messages and submitRecordAsync.
      recordViewModel?.isNewRecord = intent.getBooleanExtra("isEdit", false)
      recordViewModel?.recordId = intent.getStringExtra("SA_ID") ?: ""
      val woId = intent.getStringExtra("WO_ID")
      val woName = intent.getStringExtra("WO_NAME")
      // A default Estimate lookup is stored only when both extras are present. For example, WO_ID
      // "42" and WO_NAME "E-1" give defaultValues {"Estimate":{"id":"42","Name":"E-1"}}, which
      // makes loadRecordInBackground fetch the full parent first.
      if (woId != null && woName != null) {
        recordViewModel?.defaultValues?.put("Estimate", JSONObject().put("id", woId).put("Name", woName))
      }
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  private fun setUpToolbar() {
    try {
      // The edit string is chosen when isNewRecord is true and the create string otherwise, each
      // filled with the localized module name.
      val title = if (recordViewModel?.isNewRecord == true) {
        StringUtils.getStringValue(applicationContext, R.string.common_action_record_edit, ModulesSingleton.getModuleName(recordViewModel?.module!!, true))
      } else {
        StringUtils.getStringValue(applicationContext, R.string.common_action_record_create, ModulesSingleton.getModuleName(recordViewModel?.module!!, true))
      }
      binding?.newRecordToolbar?.title = title
      setSupportActionBar(binding?.newRecordToolbar)
      supportActionBar?.setDisplayHomeAsUpEnabled(true)
      // The up arrow goes through the dispatcher, so it runs the same handler as the system back
      // action.
      binding?.newRecordToolbar?.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  /**
   * The callback is always enabled, so the default finish never runs on its own. An open fragment
   * on new_record_page has its search cleared, then it is popped if the back stack has entries or
   * the screen finishes. With no fragment, the screen finishes only after the leave-page
   * confirmation.
   */
  private fun registerBackHandler() {
    onBackPressedDispatcher.addCallback(
      this,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          try {
            val fragment = supportFragmentManager.findFragmentById(R.id.new_record_page)
            if (fragment != null) {
              if (fragment is SearchLookupFragment) {
                fragment.clearSearchData()
              }
              if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
                return
              }
              finish()
              return
            }
            LeavePageDialog.showLeavePage(this@NewModuleRecordActivity.asOwner()) {
              this@NewModuleRecordActivity.finish()
            }
          } catch (e: Exception) {
            ZennonixTracker.logException(e)
          }
        }
      }
    )
  }

  /**
   * Returns this screen typed as FragmentActivity. Inside the anonymous back callback, a bare this
   * would refer to the callback.
   */
  private fun asOwner(): FragmentActivity = this

  /**
   * This is the reverse of showLoading. It touches views directly, so it must run on the main
   * thread.
   */
  private fun showRecordView() {
    binding?.loading?.isGone = true
    binding?.detailContainer?.isVisible = true
    binding?.saveRecord?.isVisible = true
  }

  /**
   * Observers are bound to this activity's lifecycle. A new instance re-registers them and
   * receives the latest values, which is why several handlers reset their value to null once
   * consumed.
   */
  private fun observeViewModel() {
    binding?.saveRecord?.setOnClickListener { saveRecordForm() }

    // A non-null record re-enters fetchRecordDataAsync, which now finds the value. This closes the
    // loop started when fetchRecordData found no record and asked the view model to fetch it.
    recordViewModel?.recordResult?.observe(this) { data ->
      if (data != null) {
        fetchRecordDataAsync()
      }
    }

    recordViewModel?.failureLiveData?.observe(this) { failure ->
      if (failure == true) {
        binding?.loading?.isGone = true
        binding?.detailContainer?.isGone = true
        binding?.saveRecord?.isGone = true
        binding?.errorMsg?.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_unable_fetch_data_from_account)
        binding?.errorMsg?.isVisible = true
        // The reset stops the same failure from being shown again when the observer is registered
        // anew.
        recordViewModel?.failureLiveData?.value = null
      }
    }

    recordViewModel?.relatedLiveData?.observe(this) { data ->
      if (data != null) {
        // A non-null value is treated as a layout pattern. Its string form is parsed and rendered
        // on the executor.
        executor.submit { renderForm(data.toString()) }
      }
    }

    recordViewModel?.completionLiveData?.observe(this) { data ->
      if (data != null) {
        try {
          // True means the save failed and the form stays open with a message. False means
          // success: a result intent is set and the screen finishes.
          if (data == true) {
            showSaveResult()
          } else {
            if (recordViewModel?.isNewRecord == true) {
              finishWithUpdateResult()
            } else {
              finishWithCreateResult()
            }
            finish()
          }
          // Clearing the value keeps a recreated screen from repeating the toast or the finish.
          recordViewModel?.completionLiveData?.value = null
        } catch (e: Exception) {
          ZennonixTracker.logException(e)
        }
      }
    }

    recordViewModel?.lineItemsLiveData?.observe(this) { array ->
      if (array != null) {
        val serviceLayBinding = binding?.serviceLay
        val editText1 = serviceLayBinding?.lineitemContainer
        val adapter = editText1?.adapter
        // The adapter exists only after processLineItems has run, so earlier item updates only
        // mark the value and are shown later when the adapter is built from lineItemsLiveData.
        if (adapter is Companion.LookupAdapter) {
          adapter.setItems(array)
          setLineItemsVisible(array.length() > 0)
        }
        // The aggregate figures are recomputed only once the aggregate form exists. This covers
        // every add, edit and delete.
        if (recordViewModel?.detailForm != null) {
          fetchLayoutDataIfNeeded()
        }
      }
    }
  }

  /**
   * Observers are registered first, then the loading state is shown. With isNewRecord true the
   * existing record is fetched before the layout; otherwise defaults and the layout load in the
   * background with no prior record.
   */
  private fun initialize() {
    try {
      observeViewModel()
      showLoading()
      if (recordViewModel?.isNewRecord == true) {
        fetchRecordDataAsync()
        return
      }
      executor.submit { loadRecordInBackground() }
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  /**
   * Runs on save success when isNewRecord is false. Id comes from pendingData "id" and Name from
   * its "UID", and optString yields "" when either is missing.
   */
  private fun finishWithCreateResult() {
    try {
      showToast(
        StringUtils.getStringValue(
          applicationContext,
          R.string.common_info_record_create_success,
          ModulesSingleton.getModuleName(recordViewModel?.module!!, true)
        )
      )
      val resultIntent = Intent()
      resultIntent.putExtra("result", true)
      val recordData = recordViewModel?.pendingData ?: JSONObject()
      resultIntent.putExtra("Id", recordData.optString("id"))
      resultIntent.putExtra("Name", recordData.optString("UID"))
      // The caller's related-list key is passed back unchanged so the caller can tell which list
      // to refresh.
      intent.getStringExtra("RELATED_LIST_VM_KEY")?.let {
        resultIntent.putExtra("RELATED_LIST_VM_KEY", it)
      }
      // Only these five modules add a result code; other modules return none.
      when (recordViewModel?.module) {
        "Crews" -> resultIntent.putExtra("result code", AppConstants.RESULT_CODE_CREWS)
        "Equipments" -> resultIntent.putExtra("result code", AppConstants.RESULT_CODE_EQUIPMENTS)
        "Tasks" -> resultIntent.putExtra("result code", AppConstants.RESULT_CODE_TASKS)
        "Reminders" -> resultIntent.putExtra("result code", AppConstants.RESULT_CODE_REMINDERS)
        "Retainer_Invoices" -> resultIntent.putExtra("result code", AppConstants.RESULT_CODE_RETAINER_INVOICES)
      }
      // If anything above throws, the exception is logged and no result is set, but the caller
      // still calls finish.
      setResult(RESULT_OK, resultIntent)
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  /**
   * Runs on save success when isNewRecord is true. There is no try block here, so exceptions reach
   * the observer's catch.
   */
  private fun finishWithUpdateResult() {
    showToast(
      StringUtils.getStringValue(
        applicationContext,
        R.string.common_info_record_update_success,
        ModulesSingleton.getModuleName(recordViewModel?.module!!, true)
      )
    )
    val resultIntent = Intent()
    resultIntent.putExtra("result", true)
    intent.getStringExtra("RELATED_LIST_VM_KEY")?.let {
      resultIntent.putExtra("RELATED_LIST_VM_KEY", it)
    }
    when (recordViewModel?.module) {
      "Crews" -> resultIntent.putExtra("result code", AppConstants.RESULT_CODE_CREWS)
      "Equipments" -> resultIntent.putExtra("result code", AppConstants.RESULT_CODE_EQUIPMENTS)
      "Tasks" -> resultIntent.putExtra("result code", AppConstants.RESULT_CODE_TASKS)
      "Reminders" -> resultIntent.putExtra("result code", AppConstants.RESULT_CODE_REMINDERS)
      "Retainer_Invoices" -> {
        resultIntent.putExtra("result code", AppConstants.RESULT_CODE_RETAINER_INVOICES)
        // Only Retainer_Invoices also flags the result as an edit.
        resultIntent.putExtra("is_edit", true)
      }
    }
    setResult(RESULT_OK, resultIntent)
  }

  private fun showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
  }

  private fun showLoading() {
    // Posting lets background tasks such as loadLayoutIfNeeded call this method. The change runs
    // after main-thread work already queued.
    mainHandler.post {
      binding?.loading?.isVisible = true
      binding?.detailContainer?.isVisible = false
      binding?.saveRecord?.isVisible = false
      binding?.errorMsg?.isVisible = false
    }
  }

  /**
   * Runs after a failed save. A non-empty limitData shows the plan-limit dialog, with "per"
   * falling back to the module name; a missing "limit" key throws and is logged. Otherwise the
   * toast shows errorCode if it is set, or else the generic update or create error.
   */
  private fun showSaveResult() {
    try {
      val errorMsg = recordViewModel?.errorCode
      val limitFeature = recordViewModel?.limitData
      if (limitFeature != null && limitFeature.length() > 0) {
        val feature = limitFeature.optString("feature")
        val per = if (limitFeature.has("per")) limitFeature.getString("per") else ModulesSingleton.getModuleName(recordViewModel?.module!!, true)
        PricingDialogs.showFeatureLimitDialog(feature, limitFeature.getString("limit"), this, layoutInflater, per)
      } else {
        val message = if (!errorMsg.isNullOrEmpty()) errorMsg else if (recordViewModel?.isNewRecord == true) {
          StringUtils.getStringValue(applicationContext, R.string.common_info_record_update_error, ModulesSingleton.getModuleName(recordViewModel?.module!!, true))
        } else {
          StringUtils.getStringValue(applicationContext, R.string.common_info_record_create_error, ModulesSingleton.getModuleName(recordViewModel?.module!!, true))
        }
        showToast(message)
      }
      // Both values are cleared so the next failure starts clean. The form is shown again so the
      // user can retry.
      recordViewModel?.errorCode = ""
      recordViewModel?.limitData = null
      showRecordView()
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  /**
   * Builds the line-item list from the layout section whose fsm_section_name is Line_Items, using
   * only the first such section. The label of that section titles the list, the placeholder and
   * the add dialog.
   */
  fun processLineItems(layoutPattern: JSONObject) {
    try {
      var lineItemSection: JSONObject? = null
      // The helper receives a fresh parse of the pattern, so the caller's object is never the one
      // passed in.
      val lineItemLayout = LayoutPatternUtil.filterSectionsByType(JSONObject(layoutPattern.toString()), "fsm_section_name", "Line_Items")
      val firstSection = lineItemLayout.optJSONObject("layout")?.optJSONArray("sections")?.optJSONObject(0)
      if (firstSection != null) {
        lineItemSection = firstSection
      }
      // The filtered layout is stored even when no section matched. fetchLayoutData later reads it
      // for tax aggregates.
      recordViewModel?.lineItemLayout = lineItemLayout
      if (lineItemSection != null) {
        val label = lineItemSection.optString("fsm_section_label")
        binding?.serviceLay?.root?.isVisible = true
        binding?.serviceLay?.lineitemContainer?.layoutManager = LinearLayoutManager(this)
        // A string copy is taken because the adapter removes the Description entry from the array
        // it receives. The section's own fields stay intact for the dialogs.
        val fieldsJson = lineItemSection.optJSONArray("fields")?.toString() ?: "[]"
        val fields = JSONArray(fieldsJson)
        binding?.serviceLay?.lineitemContainer?.let { lineItemList ->
          val items = recordViewModel?.lineItemsLiveData?.value
          // A row click reopens that item in the dialog. A delete hands a new array to the
          // LiveData, whose observer refreshes the adapter and the aggregates.
          val listener = object : Companion.LookupAdapter.LineItemActionListener {
            override fun onItemClick(lineItem: JSONObject) {
              showRecordDialog(label!!, lineItemSection, lineItem)
            }

            override fun onItemsChanged(lineItems: JSONArray) {
              recordViewModel?.lineItemsLiveData?.value = lineItems
            }
          }
          lineItemList.adapter = Companion.LookupAdapter(this, fields, items, listener)
        }
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.listview_divider, null)!!
        divider.setDrawable(drawable)
        binding?.serviceLay?.lineitemContainer?.addItemDecoration(divider)
        // The empty placeholder is shown when there are no items yet, including when the value is
        // null.
        val count = recordViewModel?.lineItemsLiveData?.value?.length() ?: 0
        setLineItemsVisible(count > 0)
        binding?.serviceLay?.newService?.isVisible = true
        binding?.serviceLay?.lineitemTitle?.text = label
        val addText = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_add_item_tap, ModulesSingleton.getModuleName(label!!, true))
        binding?.serviceLay?.noService?.text = addText
        binding?.serviceLay?.newService?.setOnClickListener {
          showRecordDialog(label!!, lineItemSection, null)
        }
      }
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  /**
   * Writes a default name only while the record has no value under nameField. For example, count 3
   * and displayName "Acme" fill the name resource with the localized module name, "3" and "Acme".
   * The value is set both through the parent check and as text.
   */
  private fun fillDefaultValue(nameField: String, module: String, count: Int, displayName: String, fieldId: String) {
    try {
      val currentSub = recordViewModel?.recordData?.optString(nameField) ?: ""
      if (currentSub.isNotEmpty()) {
        return
      }
      val translatedName = StringUtils.getStringValue(applicationContext, R.string.common_taskreminder_default_name, ModulesSingleton.getModuleName(module, true), count.toString(), displayName)
      recordViewModel?.layoutForm?.checkParentAndSetValue(fieldId, translatedName, JSONObject(), false)
      recordViewModel?.layoutForm?.setValueForText(fieldId, translatedName)
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  /**
   * Exactly one of the list and the "add item" placeholder is visible at a time.
   */
  fun setLineItemsVisible(hasItems: Boolean) {
    if (hasItems) {
      binding?.serviceLay?.lineitemContainer?.isVisible = true
      binding?.serviceLay?.noService?.isGone = true
    } else {
      binding?.serviceLay?.lineitemContainer?.isGone = true
      binding?.serviceLay?.noService?.isVisible = true
    }
  }

  fun loadLayoutIfNeeded() {
    try {
      if (!layoutLoaded) {
        // The cache key is the module plus a suffix; for example, module "Tasks" reads "Tasks
        // layout pattern". An empty cache shows loading and requests the pattern, while a cached
        // one is rendered directly on the calling thread.
        val cached = PermissionUtils.getSyncData(recordViewModel?.module + " layout pattern")
        if (cached.isEmpty()) {
          showLoading()
          recordViewModel?.fetchLayoutPattern()
        } else {
          renderForm(cached)
        }
        layoutLoaded = true
      }
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  fun renderForm(json: String) {
    try {
      // When a form already exists, its recordData is reused so the user's edits survive a
      // re-render. Otherwise the view model's recordData is used.
      val data = if (recordViewModel?.layoutForm != null) recordViewModel?.layoutForm?.recordData else recordViewModel?.recordData
      if (data == null) {
        recordViewModel?.recordData = JSONObject()
      }

      val layoutPattern = JSONObject(json)
      // The simple-section layout is derived from the first pattern rendered and cached in
      // savedRecord. Later renders reuse it instead of filtering again.
      val layout = recordViewModel?.savedRecord ?: run {
        val simpleLayout = LayoutPatternUtil.filterSectionsByType(JSONObject(layoutPattern.toString()), "fsm_section_type", "simple")
        recordViewModel?.savedRecord = simpleLayout
        simpleLayout
      }
      // The same layout pattern is also passed in full, so the form can resolve fields outside the
      // simple sections.
      val form = FieldsForm("group1Form", this, data, layout, false, false)

      form.setShowSave(false)
      form.setLayoutPattern(layoutPattern)
      form.setEdit(recordViewModel?.isNewRecord ?: false)
      form.setShowParaSub(false)

      val listener = object : SearchCallback {
        override fun saveForm(jsonObject: JSONObject) {
          try {
            val module = recordViewModel?.module
            // A Retainer_Invoices record needs at least one line item. Without one, a toast names
            // the missing line items and nothing is submitted.
            if (module != null && module.equals("Retainer_Invoices", true)) {
              val lineItems = recordViewModel?.lineItemsLiveData?.value
              if (lineItems == null || lineItems.length() == 0) {
                Toast.makeText(applicationContext, StringUtils.getStringValue(FSM.applicationInstance, R.string.form_info_task_empty_error, StringUtils.getStringValue(FSM.applicationInstance, R.string.common_name_line_item_text)), Toast.LENGTH_SHORT).show()
                return
              }
            }
            showLoading()
            // The view model gets a copy of the form JSON, so later edits in the form do not alter
            // the request.
            recordViewModel?.populateRequestData(JSONObject(jsonObject.toString()))
            // The submit is posted to the main thread. isNewRecord true uses submitRecordAsync,
            // otherwise submitRecord, and the outcome arrives through completionLiveData.
            val task = Runnable {
              val vm = recordViewModel
              if (vm?.isNewRecord == true) {
                vm.submitRecordAsync()
              } else {
                vm?.submitRecord()
              }
            }
            Handler(Looper.getMainLooper()).post(task)
          } catch (e: JSONException) {
            ZennonixTracker.logException(e)
          }
        }

        override fun calculateSpecialFields(name: String): String = ""

        override fun getCustomer(country: String): JSONObject? = null
      }
      form.sendListener(listener)
      // Lookup fields open the search fragment, pick lists open a bottom picker, and lookup
      // details open the record detail sheet.
      form.setLookupSearchCallback { callerField, jsonField, _ ->
        showSearchFragment(callerField, jsonField)
      }
      form.setPickListCallback { label, item, values ->
        showFilterPicker(values, label, item)
      }
      form.setLookUpDetailCallback { jsonObject, m, _, _ ->
        showDetailScreen(jsonObject, m)
      }
      form.setLookupListener(object : LookupSearchCallback {
        override fun getTreatmentLabel(isSelected: Boolean, name: String): String? = null

        override fun loadLookupData(
          recordJson: JSONObject,
          module: String,
          selectedItemApiName: String,
          fieldJson: JSONObject,
          selectedItem: JSONObject,
          selectedField: String,
          woFieldApiName: String,
          filterFields: JSONObject?,
        ) {
          // The associated-record request is made from the main thread. On success the result is
          // written into the lookup field named by woFieldApiName.
          mainHandler.post {
            recordViewModel?.fetchAssociatedRecordField(
              recordJson,
              module,
              selectedItemApiName,
              selectedItem,
              selectedField,
              woFieldApiName,
              filterFields,
              object : ResultCallback<JSONObject?> {
                override fun onError(error: ZennonixTracker) {
                }

                override fun onSuccess(result: JSONObject?) {
                  recordViewModel?.layoutForm?.setLookupRecord(fieldJson, result, woFieldApiName)
                }
              }
            )
          }
        }

        override fun setDefaultTax(name: String) {
        }

        override fun updateCurrency(fieldApiName: String, oldExchange: String) {
        }

        override fun updateLineItemTax() {
        }
      })
      // The built form is attached on the main thread. The previous form is removed and the new
      // one is detached from any old parent, because a view that already has a parent cannot be
      // added again.
      form.createLayout { _ ->
        mainHandler.post {
          try {
            binding?.recordDetail?.removeAllViews()
            form.parent?.let { (it as ViewGroup).removeView(form) }
            binding?.recordDetail?.addView(form)
            recordViewModel?.layoutForm = form

            // These steps need layoutForm to be set, because they look up fields on it. The
            // line-item area stays hidden unless the Retainer_Invoices branch below shows it.
            applyLinkedRecord()
            ensureCurrentUserParticipant()
            showRecordView()
            binding?.errorMsg?.isGone = true
            binding?.serviceLay?.root?.isGone = true
            val module = recordViewModel?.module
            if (module != null && module.equals("Retainer_Invoices", true)) {
              processLineItems(layoutPattern)
              // The aggregate sections are stored in relatedRecord. This is what later lets
              // fetchLayoutDataIfNeeded run.
              recordViewModel?.relatedRecord = LayoutPatternUtil.filterSectionsByType(JSONObject(layoutPattern.toString()), "fsm_section_type", "aggregate")
              fetchLayoutDataIfNeeded()
              if (recordViewModel?.module == "Retainer_Invoices" && (recordViewModel?.defaultValues?.length() ?: 0) > 0) {
                // A preset Estimate parent is written into the Retainer_Invoices___Estimate
                // lookup, and that field is then disabled.
                val parentParent = recordViewModel?.defaultValues?.optJSONObject("Estimate")
                if (parentParent != null) {
                  val fieldField = recordViewModel?.layoutForm?.getFieldJson("Retainer_Invoices___Estimate")
                  recordViewModel?.layoutForm?.setLookupRecord(fieldField, parentParent, "Asset")
                  recordViewModel?.layoutForm?.makeFieldEnable("Retainer_Invoices___Estimate", false, true, false, 0)
                }
              }
            }
          } catch (e: Exception) {
            ZennonixTracker.logException(e)
          }
        }
      }
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  /**
   * Chooses the name field: Reminders use Reminder_Name, a module whose form has a "<m>___Title"
   * field uses Title, and every other module uses Name. An empty display name or an existing value
   * leaves the record unchanged.
   */
  fun setNameField(m: String, d: String, id: String) {
    if (d.isEmpty()) {
      return
    }
    val nameField = if (m == "Reminders") {
      "Reminder_Name"
    } else if (recordViewModel?.layoutForm?.getFieldJson(m + "___" + "Title") != null) {
      "Title"
    } else {
      "Name"
    }
    val currentSub = recordViewModel?.recordData?.optString(nameField) ?: ""
    if (currentSub.isNotEmpty()) {
      return
    }
    // For example, m "Tasks" with a Title field gives "Tasks___Title".
    val filedField = m + "___" + nameField
    // The count of already linked records is used in the default name.
    val callback: (Int) -> Unit = { count ->
      mainHandler.post { fillDefaultValue(nameField, m, count, d, filedField) }
    }
    // With no linked id the count is 1. Otherwise the linked record's task count is fetched first,
    // and the name is filled on the main thread afterwards.
    if (id.isEmpty()) {
      callback(1)
      return
    }
    recordViewModel?.fetchAssociatedTaskCount(id, IntResultCallback(callback))
  }

  /**
   * Fills "<m>___Summary" only when a summary is given and the record has none yet. For example, m
   * "Reminders" sets "Reminders___Summary".
   */
  fun setSummaryField(m: String, s: String) {
    if (s.isEmpty()) {
      return
    }
    val currentSub = recordViewModel?.recordData?.optString("Summary") ?: ""
    if (currentSub.isNotEmpty()) {
      return
    }
    val filedField = m + "___Summary"
    recordViewModel?.layoutForm?.checkParentAndSetValue(filedField, s, JSONObject(), false)
    recordViewModel?.layoutForm?.setValueForText(filedField, s)
  }

  /**
   * Applies only when isNewRecord is false, and only for Tasks or Reminders whose record has no
   * participants. The stored user id and name are decrypted, and an empty or undecryptable id
   * leaves the record unchanged.
   */
  fun ensureCurrentUserParticipant() {
    try {
      if (recordViewModel?.isNewRecord == true) {
        return
      }
      val module = recordViewModel?.module
      if (module != null && (module == "Tasks" || module == "Reminders")) {
        val participants = recordViewModel?.recordData?.opt("Participants")
        if (participants is JSONArray && participants.length() > 0) {
          return
        }

        val userId = AesUtils.decryptFromJson(Pref.getString("USER_ID", "")) ?: return
        if (userId.isEmpty()) {
          return
        }
        val userName = AesUtils.decryptFromJson(Pref.getString("USER_NAME", "")) ?: ""
        val userObject = JSONObject().put("id", userId).put("name", userName)
        val participantsArray = JSONArray().put(userObject)
        // The participant is stored in recordData even when the form has no Participants field to
        // display it.
        recordViewModel?.recordData?.put("Participants", participantsArray)
        val lookupField = recordViewModel?.layoutForm?.getFieldJson(module + "___" + "Participants") ?: return
        recordViewModel?.layoutForm?.setMultiLookupRecord(lookupField, participantsArray)
      }
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  fun fetchRecordDataAsync() {
    executor.submit { fetchRecordData() }
  }

  fun fetchLayoutDataIfNeeded() {
    if (recordViewModel?.relatedRecord != null) {
      executor.submit { fetchLayoutData() }
    }
  }

  fun loadAggregateForm(aggregateLayout: JSONObject) {
    executor.submit { buildAggregateForm(aggregateLayout) }
  }

  /**
   * Runs on the executor. When no record has arrived yet, the fetch is requested on the main
   * thread and the recordResult observer calls back here. Otherwise the record is copied, so form
   * edits do not touch the LiveData value, and the layout is loaded.
   */
  private fun fetchRecordData() {
    try {
      val record = recordViewModel?.recordResult?.value
      if (record == null) {
        mainHandler.post { recordViewModel?.fetchRecord() }
        return
      }
      recordViewModel?.recordData = JSONObject(record.toString())
      loadLayoutIfNeeded()
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  /**
   * With defaults present, the parent record is resolved before the layout. Crews also request
   * their territories.
   */
  private fun loadRecordInBackground() {
    if ((recordViewModel?.defaultValues?.length() ?: 0) > 0) {
      loadEstimateParent()
    } else {
      loadLayoutIfNeeded()
    }
    if (recordViewModel?.module == "Crews") {
      recordViewModel?.fetchTerritories()
    }
  }

  /**
   * Only a Retainer_Invoices screen with an Estimate default fetches the full Estimates record,
   * which replaces the {id, Name} stub. parentId is null only when there is no Estimate object.
   * Success and error both go on to load the layout.
   */
  fun loadEstimateParent() {
    try {
      val values = recordViewModel?.defaultValues
      if (values != null && recordViewModel?.module == "Retainer_Invoices") {
        val parent = values.optJSONObject("Estimate")
        val parentId = parent?.optString("id")
        if (parentId != null) {
          recordViewModel?.fetchRecordById("Estimates", parentId, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
              recordViewModel!!.defaultValues!!.put("Estimate", result)
              loadLayoutIfNeeded()
            }

            override fun onError(error: ZennonixTracker) {
              ZennonixTracker.logException(Exception("Failed to load parent record"))
              loadLayoutIfNeeded()
            }
          })
          return
        }
      }
      loadLayoutIfNeeded()
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  private fun fetchLayoutData() {
    // Aggregates are computed from the line-item layout, the record data, the current items and
    // the currency symbol. A result is then built into a form on the executor.
    LineItemTaxUtil.evaluateRateAggregates(
      recordViewModel?.lineItemLayout,
      recordViewModel?.recordData,
      recordViewModel?.lineItemsLiveData?.value,
      recordViewModel?.currencySymbol,
      null
    , object : ResultCallback<JSONObject> { override fun onSuccess(aggregateLayout: JSONObject) = loadAggregateForm(aggregateLayout); override fun onError(error: ZennonixTracker) {} })
  }

  /**
   * An empty layout hides the aggregate area and the spinner. Otherwise the data comes from the
   * existing aggregate form, which keeps its edits, or from recordData with $currency_symbol
   * added.
   */
  private fun buildAggregateForm(aggregateLayout: JSONObject) {
    try {
      if (aggregateLayout.length() > 0) {
        try {
          val detailForm = recordViewModel?.detailForm
          val data: JSONObject = if (detailForm != null) {
            detailForm.recordData
          } else {
            val recordData = recordViewModel!!.recordData!!
            recordData.put("\$currency_symbol", recordViewModel?.currencySymbol)
            recordData
          }
          val form = FieldsForm("invoiceAggregate", this, data, aggregateLayout, false, false)
          form.setLayoutPattern(aggregateLayout)
          form.setShowSave(false)
          form.setEdit(true)
          form.setAllowAggregate(true)
          form.sendListener(object : SearchCallback {
            override fun saveForm(o: JSONObject) {}

            override fun calculateSpecialFields(name: String): String = ""

            override fun getCustomer(country: String): JSONObject? = null
          })
          form.setPickListCallback { fieldJson, textView, values ->
            showFilterPicker(values, fieldJson, textView)
          }
          // The new form replaces the old one on the UI thread and is stored as detailForm. That
          // later lets line-item changes recompute the aggregates.
          form.createLayout { _ ->
            runOnUiThread {
              binding?.aggregateDetail?.removeAllViews()
              form.parent?.let { (it as ViewGroup).removeView(form) }
              recordViewModel?.detailForm = form
              binding?.aggregateDetail?.addView(form)
              binding?.aggregateDetail?.isVisible = true
              binding?.loading?.isGone = true
            }
          }
        } catch (e: Exception) {
          ZennonixTracker.logException(e)
        }
        return
      }
      mainHandler.post {
        binding?.aggregateDetail?.isGone = true
        binding?.loading?.isGone = true
      }
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  /**
   * Runs on every form render but acts once, and only when isNewRecord is false. The "linkField"
   * extra names a second extra that holds the JSON value. For example, linkField "Account" with
   * {"id":"9","Name":"X"} on Tasks fills "Tasks___Account".
   */
  fun applyLinkedRecord() {
    try {
      if (linkHandled || (recordViewModel?.isNewRecord == true)) {
        return
      }
      val linkField = intent.getStringExtra("linkField") ?: return
      if (linkField.isEmpty()) {
        return
      }
      val value = intent.getStringExtra(linkField) ?: return
      if (value.isEmpty()) {
        return
      }
      val module = intent.getStringExtra("linkModule") ?: ""
      val fieldModule = recordViewModel?.module
      if (fieldModule.isNullOrEmpty()) {
        return
      }
      if (linkField == "Participants" && (fieldModule == "Tasks" || fieldModule == "Reminders")) {
        // Participants must be a non-empty JSON array. An empty one throws, which is logged and
        // leaves linkHandled false.
        val participants = JSONArray(value)
        if (participants.length() <= 0) {
          throw IllegalArgumentException("Linked Participants must not be empty")
        }
        recordViewModel?.recordData?.put("Participants", participants)
        val lookupField = recordViewModel?.layoutForm?.getFieldJson(fieldModule + "___" + "Participants")
        if (lookupField != null) {
          recordViewModel?.layoutForm?.setMultiLookupRecord(lookupField, participants)
        }
        linkHandled = true
        return
      }
      val record = JSONObject(value)
      if (linkField == "Associated_Record" &&
        (fieldModule == "Tasks" || fieldModule == "Reminders")
      ) {
        // The module is taken from the record, or from the linkModule extra when the record has
        // none. Both the id and the module are required.
        val associated = JSONObject().put("module", record.optString("module").ifEmpty { module }).put("id", record.optString("id"))
        if (associated.optString("id").isEmpty() || associated.optString("module").isEmpty()) {
          return
        }
        recordViewModel?.associatedRecord = associated
        val associatedField = recordViewModel?.layoutForm?.getFieldJson(fieldModule + "___" + linkField)
        if (associatedField != null) {
          val updated = JSONObject(associated.toString())
          val name = record.optString("Name").ifEmpty { record.optString("name") }
          if (name.isNotEmpty()) {
            updated.put("Name", name)
          }
          recordViewModel?.layoutForm?.setLinkedRecord(associatedField, updated, module)
        }
        val displayName = record.optString("Name").ifEmpty { record.optString("name") }
        setNameField(fieldModule, displayName, associated.optString("id"))
        if (fieldModule == "Reminders" || fieldModule == "Tasks") {
          // The summary is taken from the parentDescription extra first, then the record's
          // Summary, then its Description.
          val summary = intent.getStringExtra("parentDescription")?.takeIf { it.isNotEmpty() }
            ?: record.optString("Summary").ifEmpty { record.optString("Description") }
          setSummaryField(fieldModule, summary)
        }
        linkHandled = true
        return
      }
      val field = recordViewModel?.layoutForm?.getFieldJson(fieldModule + "___" + linkField) ?: return
      recordViewModel?.layoutForm?.setLinkedRecord(field, record, module)
      linkHandled = true
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  fun showSearchFragment(label: JSONObject?, filterJson: JSONObject?) {
    // A fragment transaction committed after the state is saved would throw, so the request is
    // dropped.
    if (supportFragmentManager.isStateSaved) {
      return
    }
    val args = Bundle()
    args.putString("data", label.toString())
    args.putString("record", filterJson.toString())
    args.putString("module", recordViewModel?.module)
    args.putBoolean("isSearch", true)
    val fragment = supportFragmentManager.findFragmentById(R.id.new_record_page)
    // An open search fragment is reused with the new arguments. Otherwise a new one is pushed onto
    // the back stack so that back pops it.
    if (fragment is SearchLookupFragment) {
      fragment.applyArguments(args, true)
    } else {
      val searchFragment = SearchLookupFragment()
      searchFragment.arguments = args
      supportFragmentManager.beginTransaction()
        .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
        .replace(R.id.new_record_page, searchFragment)
        .addToBackStack(null)
        .commit()
    }
  }

  /**
   * With a form present, saveForm triggers the listener's saveForm callback above. Without one,
   * completion is set to true, which takes the failed-save path.
   */
  fun saveRecordForm() {
    try {
      with(KeyboardUtils) { this@NewModuleRecordActivity.hideKeyboard() }
      if (recordViewModel?.layoutForm != null) {
        recordViewModel?.layoutForm?.saveForm()
      } else {
        ZennonixTracker.logException(Exception("record form null"))
        recordViewModel?.completionLiveData?.value = true
      }
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  /**
   * Opens a single-section form for one line item. On submit, an edited item replaces the entry
   * with the same id, and the array is left unchanged if no id matches. A new item gets a random
   * id and is appended.
   */
  fun showRecordDialog(label: String, section: JSONObject?, lineItem: JSONObject?) {
    try {
      var dialogRef: FieldFormDialog? = null

      dialogRef = FieldFormDialog.show(
        asOwner(),
        JSONObject().put("layout", JSONObject().put("sections", JSONArray().put(section))),
        StringUtils.getStringValue(applicationContext, R.string.common_action_record_create, ModulesSingleton.getModuleName(label, true)),
        lineItem ?: JSONObject(),
        false,
      ) { result ->
        try {
          val updatedItem = JSONObject(result.recordData.toString())
          if (lineItem != null) {
            val items = recordViewModel?.lineItemsLiveData?.value ?: JSONArray()
            for (i in 0 until items.length()) {
              if (items.optJSONObject(i)?.optString("id") == updatedItem.optString("id")) {
                items.put(i, updatedItem)
                break
              }
            }
            // Setting the value notifies the observers even though the same array object was
            // changed in place.
            recordViewModel?.lineItemsLiveData?.value = items
          } else {
            val items = recordViewModel?.lineItemsLiveData?.value ?: JSONArray()
            updatedItem.put("id", LineItemTaxUtil.generateRandomId())
            items.put(updatedItem)
            recordViewModel?.lineItemsLiveData?.value = items
          }
          // dialogRef is read when the callback runs, by which time show has returned and assigned
          // it.
          dialogRef?.dismiss()
        } catch (e: JSONException) {
          ZennonixTracker.logException(e)
        }
      }
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  private fun showFilterPicker(labelsMap: LinkedHashMap<String?, String?>?, field: JSONObject?, target: TextView?) {
    // While the keyboard is up, the first tap only hides it, and the picker opens on the next tap.
    if (ApplicationUtil.isKeyboardVisible(binding?.detailContainer)) {
      with(KeyboardUtils) { this@NewModuleRecordActivity.hideKeyboard() }
      return
    }
    val title = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_choose_filter_field, field?.optString("fsm_field_label"))
    val container = binding?.detailContainer!!
    val dialog = PickListBottomDialog2(this, false, labelsMap as LinkedHashMap<String, String>?, title, container, field)
    dialog.pickListener = PickTextListener(target)
    dialog.show()
  }

  /**
   * Follows the same keyboard rule. Activity results from the detail sheet are forwarded to the
   * lookup view model.
   */
  fun showDetailScreen(recordJson: JSONObject, layoutModule: String) {
    try {
      if (ApplicationUtil.isKeyboardVisible(binding!!.root)) {
        with(KeyboardUtils) { this@NewModuleRecordActivity.hideKeyboard() }
        return
      }
      val listener = object : RecordDetailFormBottomDialog.Listener {
        override fun onSelected(selectedRecord: JSONObject?) {}

        override fun onActivityResult(intent: Intent) {
          searchViewModel!!.activityResults.value = intent
        }

        override fun onDismiss() {}
      }
      val dialog = RecordDetailFormBottomDialog(this, recordJson, layoutModule, false, "", false, binding!!.detailContainer)
      dialog.setListener(listener)
      dialog.setupButtons()
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  /**
   * The JvmStatic members give Java callers static access to the view model and to the aggregate
   * rebuild.
   */
  companion object {
    @JvmStatic
    fun getRecordViewModel(activity: NewModuleRecordActivity): RecordFormViewModel? = activity.recordViewModel

    /** A field change reaches the aggregate section: it is built again from [aggregateLayout]. */
    @JvmStatic
    fun handleFieldChange(activity: NewModuleRecordActivity, aggregateLayout: JSONObject) = activity.loadAggregateForm(aggregateLayout)

    /**
     * Shows line items as rows. The Description field is used as each row's title, and the
     * remaining fields are rendered inside the row.
     */
    class LookupAdapter(
      val activity: Activity,
      val fieldJson: JSONArray,
      array: JSONArray?,
      val action: LineItemActionListener,
    ) : RecyclerView.Adapter<LookupAdapter.LineItemViewHolder>() {
      private var items: JSONArray = JSONArray()

      // The description field is shown as the row title, so it is taken out of the field list.
      private val descriptionField: JSONObject

      // The first field whose api_name is Description is removed from the array passed in and kept
      // as the title field. The loop breaks right after the removal, so the indices are never
      // reused.
      init {
        var description = JSONObject()
        val length = fieldJson.length()
        for (i in 0 until length) {
          val field = fieldJson.optJSONObject(i)
          if (field != null && field.optString("api_name") == "Description") {
            fieldJson.remove(i)
            description = field
            break
          }
        }
        descriptionField = description
        // A null array leaves the list empty.
        items = array ?: items
      }

      override fun onBindViewHolder(holder: LineItemViewHolder, position: Int) {
        val item = items.optJSONObject(position) ?: return
        val descriptionKey = descriptionField.optString("api_name")
        holder.binding.productName.text = item.optString(descriptionKey)
        holder.binding.cvItemLay.visibility = View.VISIBLE
        // Field views are rebuilt on every bind, so a recycled row never keeps the views of
        // another item.
        holder.binding.cvItemLay.removeAllViews()
        CustomListView.addFieldViews(activity, "Service_Line_Items", fieldJson, item, holder.binding.cvItemLay, false, false)
        // Delete builds a new array without this position and hands it to the listener. The
        // adapter's own items change only when setItems is called.
        holder.binding.deleteLineitem.setOnClickListener {
          val remaining = JSONArray()
          val length = items.length()
          for (i in 0 until length) {
            if (i != position) {
              remaining.put(items.optJSONObject(i))
            }
          }
          action.onItemsChanged(remaining)
        }
        holder.binding.root.setOnClickListener { action.onItemClick(item) }
      }

      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lineitem_view_list, parent, false)
        return LineItemViewHolder(view)
      }

      fun setItems(updatedLineItems: JSONArray) {
        // The copy keeps later changes to the caller's array from altering the displayed rows
        // until setItems is called again. When the host is a FragmentActivity, the update runs on
        // its UI thread.
        val copy = JSONArray(updatedLineItems.toString())
        val host = activity as? FragmentActivity
        if (host != null) {
          host.runOnUiThread {
            items = copy
            notifyDataSetChanged()
          }
          return
        }
        items = copy
        notifyDataSetChanged()
      }

      override fun getItemCount(): Int = items.length()

      // Appends in place and notifies a single insert at the new last index, for example index 2
      // when the list grows to 3.
      fun addItem(lineItem: JSONObject) {
        val host = activity as? FragmentActivity
        if (host != null) {
          host.runOnUiThread {
            items.put(lineItem)
            notifyItemInserted(items.length() - 1)
          }
          return
        }
        items.put(lineItem)
        notifyItemInserted(items.length() - 1)
      }

      interface LineItemActionListener {
        fun onItemClick(lineItem: JSONObject)

        fun onItemsChanged(lineItems: JSONArray)
      }

      inner class LineItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: LineItemBinding = LineItemBinding.bind(itemView)
      }
    }
  }
}
