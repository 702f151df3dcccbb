package app.conflict

import android.app.Dialog
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.blueprint.LayoutTransitionRecordNode
import app.blueprint.LayoutTransitionTree
import app.notes.DataFormatter
import app.notes.LocationHelper
import app.notes.LocationUtil
import app.notes.Record
import app.callback.ResultCallback
import app.ui.binding2.DialogLayoutTransitionHostBinding
import app.ui.binding2.TransitionNodeItemBinding
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.callbacks.SearchCallback
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLor
import org.json.JSONException
import org.json.JSONObject

/**
 * The blueprint transition form of a record: a full-screen dialog with the transition's layout
 * form (when the transition has one), the records whose own transitions run with it, and the
 * transition's report and job sheet tasks. Save hands the form data, with the geotag when the
 * transition asks for the location, to the listener.
 */
class FormPresenter(
    private val activity: FragmentActivity,
    private var transition: JSONObject,
    record: JSONObject?,
    private val container: ViewGroup?,
    private val isStartWork: Boolean
) {
    /** What the transition form reports back to the screen that opened it. */
    interface TransitionListener {
        fun onSaveSuccess(saId: String)
        fun onTransitionReady(data: JSONObject?, transitionData: JSONObject)
        fun onLayoutSelected(layoutId: String)
        fun openServiceReport()
        fun dismiss()
        fun getCurrentRecords(): ArrayList<Record>?
        fun getYetToJobSheets(): List<YetToGarteLor>?
        fun showJobSheetsTab()
        fun getJobSheets(): List<GarteLor>?
        fun refreshFields()
    }

    /** Receives the data of a saved transition form. */
    interface FormSaveListener {
        fun onDataReceived(geotagData: JSONObject?, transitionData: JSONObject)
        fun getYetToJobSheets(): List<YetToGarteLor>?
        fun getJobSheets(): List<GarteLor>?
        fun getRecords(): ArrayList<Record>?
        fun onStarted()
        fun onCancelled()
        fun onCompleted()
        fun onLayoutSelected(layoutId: String)
        fun dismiss()
        fun onRalriLorSelected(saId: String)
    }

    /** A marker for what a transition sheet hands on: a record source. */
    interface SheetResult

    /** A marker for the state events of the transition form. */
    interface State

    /** The record data of a transition and who receives the saved form. */
    interface FormDataProvider : SheetResult {
        fun getOnDataCallback(): FormSaveListener?
        fun getRecordData(): JSONObject
    }

    /** A transition to start, with the listener that takes over its result. */
    class TransitionRequest(private val recordData: JSONObject, private val listener: TransitionListener?) {
        fun getRecordData(): JSONObject = recordData
        fun getListener(): TransitionListener? = listener
    }

    enum class SyncStatus(val value: Int) { PENDING(0), COMPLETED(1), FAILED(2) }

    companion object {
        @JvmStatic
        fun getDialog(presenter: FormPresenter): Dialog = presenter.dialog
    }

    /** The record the transition runs on; it travels with the saved form data. */
    val currentRecord: JSONObject = record ?: JSONObject()
    var saveListener: FormSaveListener? = null
        private set
    private var listener: TransitionListener? = null
    private val dialog = AppCompatDialog(activity, android.R.style.Theme_Material_Light_NoActionBar)
    private val binding = DialogLayoutTransitionHostBinding.inflate(activity.layoutInflater)
    private var fieldsForm: FieldsForm? = null
    private var records: ArrayList<Record>? = null
    private var nodes: List<LayoutTransitionRecordNode> = emptyList()
    /** Geotag status of each record waiting for its location, by record id. */
    private val syncStatus = HashMap<String, Int>()
    private var pendingData: JSONObject? = null

    init {
        dialog.setContentView(binding.root)
        binding.formToolBar.title = transition.optString("name")
        binding.formToolBar.setNavigationOnClickListener { dialog.dismiss() }
        binding.nodeList.layoutManager = LinearLayoutManager(activity)
        binding.save.setOnClickListener { save() }
        dialog.setOnDismissListener { listener?.dismiss() }
        // The form hands its data to this listener, which asks for the location when the
        // transition has a geotag task and then passes everything to the transition listener.
        saveListener = object : FormSaveListener {
            override fun onDataReceived(geotagData: JSONObject?, transitionData: JSONObject) =
                proceed(geotagData ?: JSONObject())
            override fun getYetToJobSheets() = listener?.getYetToJobSheets()
            override fun getJobSheets() = listener?.getJobSheets()
            override fun getRecords() = records
            override fun onStarted() {}
            override fun onCancelled() = dialog.dismiss()
            override fun onCompleted() = dialog.dismiss()
            override fun onLayoutSelected(layoutId: String) { listener?.onLayoutSelected(layoutId) }
            override fun dismiss() = dialog.dismiss()
            override fun onRalriLorSelected(saId: String) { listener?.onSaveSuccess(saId) }
        }
    }

    fun setListener(listener: TransitionListener): FormPresenter {
        this.listener = listener
        records = listener.getCurrentRecords()
        return this
    }

    fun show() {
        val layoutId = transition.optJSONObject("layout")?.optString("id").orEmpty()
        if (transition.optJSONObject("layout")?.has("sections") != true && layoutId.isNotEmpty()) {
            // The layout comes later through setData.
            binding.loading.visibility = View.VISIBLE
            listener?.onLayoutSelected(layoutId)
        }
        render()
        dialog.show()
    }

    /** The transition's details (its layout) arrived. */
    fun setData(transitionData: JSONObject) {
        transition = transitionData
        render()
    }

    fun setRecords(records: ArrayList<Record>?, refresh: Boolean) {
        this.records = records
        if (refresh) render()
    }

    fun refreshJobSheets(refresh: Boolean) {
        if (refresh) render()
    }

    /**
     * A record's geotag is done (or failed); once no record waits any more, the transition goes on.
     */
    fun updateSyncStatus(id: String, status: Int, moduleApiName: String) {
        syncStatus[id] = status
        if (syncStatus.values.none { it == SyncStatus.PENDING.value }) {
            val data = pendingData ?: return
            pendingData = null
            binding.loading.visibility = View.GONE
            listener?.onTransitionReady(data, transition)
            dialog.dismiss()
        }
    }

    private fun render() {
        nodes = LayoutTransitionTree.parseTransitionNodes(transition)
        val rows = ArrayList<View>()
        val pattern = transition.optJSONObject("layout")
        // The loading stays while a layout named by its id waits for its sections (setData).
        binding.loading.visibility =
            if (pattern != null && !pattern.has("sections") && pattern.optString("id").isNotEmpty()) View.VISIBLE else View.GONE
        if (pattern != null && pattern.has("sections")) {
            val form = fieldsForm ?: FieldsForm("transitionForm", activity, currentRecord, pattern, false, false).also {
                it.setLayoutPattern(pattern)
                it.setShowSave(false)
                it.sendListener(FormSearchCallback(this))
                it.createLayout { }
                fieldsForm = it
            }
            rows.add(form)
        }
        for (node in nodes) rows.add(textRow(node.recordName.ifEmpty { node.recordId }, null))
        val tasks = transition.optJSONArray("transition_tasks")
        for (i in 0 until (tasks?.length() ?: 0)) {
            val task = tasks!!.optJSONObject(i) ?: continue
            val name = task.optString("name", task.optString("display_label"))
            when (LayoutTransitionTree.resolveType(task.opt("type"))) {
                2 -> rows.add(textRow(name) { listener?.openServiceReport() })
                3 -> {
                    val pending = listener?.getYetToJobSheets()?.size ?: 0
                    rows.add(textRow(if (pending > 0) "$name ($pending)" else name) {
                        listener?.showJobSheetsTab()
                        dialog.dismiss()
                    })
                }
            }
        }
        binding.nodeList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = rows.size
            override fun getItemViewType(position: Int) = position
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val item = TransitionNodeItemBinding.inflate(activity.layoutInflater, parent, false)
                (rows[viewType].parent as? ViewGroup)?.removeView(rows[viewType])
                item.formContainer.addView(rows[viewType])
                return object : RecyclerView.ViewHolder(item.root) {}
            }
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
    }

    private fun textRow(text: String, onClick: (() -> Unit)?): View {
        val row = TextView(activity)
        row.setPadding(32, 32, 32, 32)
        row.text = text
        onClick?.let { click -> row.setOnClickListener { click() } }
        return row
    }

    private fun save() {
        val form = fieldsForm
        if (form != null) form.saveForm() else proceed(JSONObject())
    }

    /**
     * The form data, with the records' transitions when the transition runs on more records, goes
     * on; a transition with a geotag task first waits for the location.
     */
    private fun proceed(formData: JSONObject) {
        try {
            if (nodes.isNotEmpty()) {
                formData.put("record_transitions", LayoutTransitionTree.buildTransitionPayload(nodes, null))
            }
            val geotag = BlueprintTransitionHandler.findTypeFourTask(transition.optJSONArray("transition_tasks"))
            if (geotag == null) {
                listener?.onTransitionReady(formData, transition)
                dialog.dismiss()
                return
            }
            val id = currentRecord.optString("id")
            pendingData = formData
            syncStatus[id] = SyncStatus.PENDING.value
            binding.loading.visibility = View.VISIBLE
            LocationHelper().getCurrentLocation(LocationCallback2(formData, this, id, "Service_Appointments"))
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }
}

class FormSearchCallback(private val presenter: FormPresenter) : SearchCallback {

    override fun calculateSpecialFields(name: String): String? {
        return null
    }

    override fun getCustomer(country: String): JSONObject? {
        return null
    }

    override fun saveForm(o: JSONObject) {
        try {
            // Round-tripping through a string gives a separate object, so removing id leaves the
            // caller's record unchanged.
            val record = JSONObject(o.toString())
            record.remove("id")
            val formData = DataFormatter.copyRecordToFormData(record, JSONObject())
            presenter.saveListener?.onDataReceived(formData, presenter.currentRecord)
            // The dialog closes only after onSave returns. On a JSONException it stays open.
            FormPresenter.getDialog(presenter).dismiss()
        } catch (e: JSONException) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }
}

class LocationCallback2(
    private val formData: JSONObject,
    private val presenter: FormPresenter,
    private val id: String?,
    private val moduleApiName: String?
) : ResultCallback<Location> {

    override fun onSuccess(location: Location?) {
        try {
            // A null location or one with either coordinate exactly 0.0 adds no geotag, but the
            // status is still set to COMPLETED.
            if (location != null && location.latitude != 0.0 && location.longitude != 0.0) {
                val loc = JSONObject()
                // The escaped $ keeps the literal key "$latitude".
                loc.put("\$latitude", LocationUtil.roundToMicro(location.latitude))
                loc.put("\$longitude", LocationUtil.roundToMicro(location.longitude))
                formData.put("ACTIONS_GEOTAGGING", loc)
            }
            presenter.updateSyncStatus(id!!, FormPresenter.SyncStatus.COMPLETED.value, moduleApiName!!)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            presenter.updateSyncStatus(id!!, FormPresenter.SyncStatus.FAILED.value, moduleApiName!!)
        }
    }

    /**
     * formData is left without a geotag and the record is marked FAILED.
     */
    override fun onError(error: ZennonixTracker) {
        presenter.updateSyncStatus(id!!, FormPresenter.SyncStatus.FAILED.value, moduleApiName!!)
    }
}
