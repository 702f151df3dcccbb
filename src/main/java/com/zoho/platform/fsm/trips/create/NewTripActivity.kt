package com.zoho.platform.fsm.trips.create

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import app.imageupload.FsmBaseActivity
import app.lookup.PickListBottomDialog2
import app.trip.session.TripViewModel
import app.strings.ModulesSingleton
import app.ui.binding2.NewTripActivityBinding
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.callbacks.SearchCallback
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import org.json.JSONObject

/**
 * Creates a trip, or edits one (extra TRIP_EDIT with TRIP_ID), in the Trips form of the org's
 * layout. A new trip is tied to the appointment of TRIP_SA_ID; the result is RESULT_OK once saved.
 * Its form's lookups open through the base activity, as other forms' do.
 */
class NewTripActivity : FsmBaseActivity() {

    /** The intent extras the screen reads, by their names. */
    enum class Extra { TRIP_SA_ID, TRIP_SA_NAME, TRIP_ID, TRIP_NAME, TRIP_EDIT, TRIP_ONGOING_TRIP, TRIP_SERVICE_RESOURCES, CURRENCY_SYMBOL, EXCHANGE_RATE }

    val viewModel: TripViewModel by viewModels()
    private lateinit var binding: NewTripActivityBinding

    /** The form on screen; lookups chosen elsewhere are set into it. */
    var fieldsForm: FieldsForm? = null
        private set

    private val isEdit get() = intent.getBooleanExtra(Extra.TRIP_EDIT.name, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewTripActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.createTripToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.createTripToolbar.setNavigationOnClickListener { finish() }
        // Set through the action bar, which keeps it; one set on the toolbar view gives way to the window's (the app's name)
        supportActionBar?.title = if (isEdit) intent.getStringExtra(Extra.TRIP_NAME.name)
            else FSM.getLocalizedString(R.string.common_action_create)
        intent.getStringExtra(Extra.CURRENCY_SYMBOL.name)?.let { viewModel.currencySymbol = it }

        // layoutState is "false" once the layout is loaded and "true" when it failed.
        viewModel.layoutState.observe(this, NewTripActivityFunctionObserver { failed ->
            if (failed == "true") return@NewTripActivityFunctionObserver showError()
            if (isEdit) {
                viewModel.tripFetchId = intent.getStringExtra(Extra.TRIP_ID.name)
                viewModel.fetchTripList()
            } else {
                renderForm(newTripData())
            }
        })
        viewModel.recordJson.observe(this, NewTripActivityFunctionObserver { renderForm(it as JSONObject) })
        viewModel.tripStatus.observe(this, NewTripActivityFunctionObserver { showError() })
        viewModel.fetchedJson.observe(this, NewTripActivityFunctionObserver {
            setResult(Activity.RESULT_OK)
            finish()
        })
        // The update's answer: "false" once stored, else the error to show
        viewModel.successMessage.observe(this, NewTripActivityFunctionObserver { message ->
            if (message != "false") return@NewTripActivityFunctionObserver viewModel.saveError.setValue(message as String?)
            setResult(Activity.RESULT_OK)
            finish()
        })
        viewModel.saveError.observe(this, NewTripActivityFunctionObserver { message ->
            showLoading(false)
            val text = if (message == "true") StringUtils.getStringValue(this, R.string.common_info_saving_error, ModulesSingleton.getModuleName("Trips", false)) else message as String?
            Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        })
        binding.save.setOnClickListener { fieldsForm?.saveForm() }
        showLoading(true)
        viewModel.fetchTripLayout()
    }

    // A new trip starts on the appointment it was opened from.
    private fun newTripData(): JSONObject {
        val data = JSONObject()
        intent.getStringExtra(Extra.TRIP_SA_ID.name)?.let { saId ->
            data.put("Appointment", JSONObject().put("id", saId).put("name", intent.getStringExtra(Extra.TRIP_SA_NAME.name)))
        }
        return data
    }

    private fun renderForm(data: JSONObject) {
        val pattern = JSONObject(viewModel.createTripPattern)
        val form = FieldsForm("tripForm", this, data, pattern, false, false)
        form.setShowSave(false)
        form.setLayoutPattern(pattern)
        form.setModule("Trips")
        form.setEdit(isEdit)
        form.sendListener(object : SearchCallback {
            override fun saveForm(jsonObject: JSONObject) {
                showLoading(true)
                // A trip edited is stored through the view model's update of its record, a new one through its create
                if (isEdit) viewModel.syncTripRecord(jsonObject.put("id", intent.getStringExtra(Extra.TRIP_ID.name)), true)
                else viewModel.submitRecord(jsonObject)
            }

            override fun calculateSpecialFields(name: String): String = ""

            override fun getCustomer(country: String): JSONObject? = null
        })
        form.setPickListCallback { field, displayField, options ->
            val dialog = PickListBottomDialog2(this, false, options, field.optString("fsm_field_label"), binding.detailContainer, field)
            dialog.pickListener = TripPickListener(displayField, field, this)
            dialog.show()
        }
        fieldsForm = form
        // The form lays out the Trips layout's fields, then shows.
        form.createLayout {
            runOnUiThread {
                binding.detailContainer1.removeAllViews()
                binding.detailContainer1.addView(form)
                showLoading(false)
            }
        }
    }

    private fun showLoading(show: Boolean) {
        binding.loading.visibility = if (show) View.VISIBLE else View.GONE
        binding.detailContainer.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun showError() {
        showLoading(false)
        binding.errorMsg.visibility = View.VISIBLE
    }
}
