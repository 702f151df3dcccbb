/*
 * Renders one repeatable sub-form section of a JSON record as a card with a list of entries, and
 * keeps that record's JSON in step with what the user adds, edits and deletes. Entries live as a
 * JSONArray under recordData[sectionName], which every method reads and mutates in place. loadData
 * rebuilds the SubFormAdapter list from that array after each change. New and edited entries come
 * back from FieldFormDialog, and deleted ones move to a "<sectionName>_delete" array.
 * createSubFormCard must run first, because it sets the lateinit binding that later methods use.
 */
package com.example.dynamicfields.subform.list

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.dynamicfields.ErrorResponse
import com.example.dynamicfields.FieldFormDialog
import com.example.dynamicfields.R
import com.example.dynamicfields.databinding.SubFormSectionLayoutBinding
import com.example.localization.utils.StringUtils
import com.google.android.material.divider.MaterialDividerItemDecoration
import org.json.JSONArray
import org.json.JSONObject

/**
 * sections is the section definition, holding fields, required, maxentries and fsm_section_label.
 * recordData is the parent record that entries are written back into.
 */
class SubFormSection(
    private val activity: Activity,
    private val sectionName: String,
    private val displayName: String,
    private val sections:JSONObject,
    private var recordData:JSONObject,
) {

    private val fields: JSONArray = sections.optJSONArray("fields") ?: JSONArray()
    private lateinit var binding: SubFormSectionLayoutBinding
    private var formDialog:FieldFormDialog?=null
    var fragmentActivity  =activity as FragmentActivity
    val  fragmentManager: FragmentManager = fragmentActivity.supportFragmentManager
    /**
     * The JvmName is needed because the default getter name would clash on the JVM with the
     * private getAdapter() function below.
     */
    @get:JvmName("adapterValue") private val adapter by
    lazy {
        SubFormAdapter(
            onItemClick = { item, _ ->openSubFormDialog(item, true) },
            onDeleteClick={item,position->
                handleDeleteItem(item,position)
            },
            fields = fields,
            activity = activity)
    }
    /**
     * Wraps a copy of the section definition into the layout shape the dialog takes, for example
     * {"fields":[…]} becomes {"layout":{"sections":[{"fields":[…],"fsm_section_type":"simple"}]}}.
     * If that fails, it returns the input unchanged.
     */
    private fun formatPattern(exportedData: JSONObject): JSONObject {
        try {
            val fsmSectionArray = JSONArray()
            val fsmSection = JSONObject(exportedData.toString())
            fsmSection.put("fsm_section_type", "simple")
            fsmSectionArray.put(fsmSection)
            val layout = JSONObject().put("layout", JSONObject().put("sections", fsmSectionArray))
            return layout
        } catch (ex: Exception) {
            ErrorResponse.printErrorResponse(ex)
        }
        return exportedData
    }
    private fun getAdapter(): SubFormAdapter = adapter

    /**
     * Returns null if inflation or setup fails. The caller then gets no card, and binding may stay
     * uninitialised.
     */
    fun createSubFormCard(): ConstraintLayout? {
        try {
            val root = LayoutInflater.from(activity)
                .inflate(R.layout.sub_form_section_layout, null, false) as ConstraintLayout
            binding = SubFormSectionLayoutBinding.bind(root)
            setupView()
            return root
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
            return null
        }
    }

    private fun setupView() {
        try {
            val required = sections.optBoolean("required", false)
            // A required section shows a red asterisk before its title by rendering the title as
            // HTML.
            if (required) {
                val htmlText = "<font color=red>*</font>  " + displayName
                binding.subFormTitle.text = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)
            } else {
                binding.subFormTitle.text = displayName
            }
            setupRecyclerView()
            binding.subFormNewBtn.visibility = View.VISIBLE

            binding.subFormNewBtn.setOnClickListener { openSubFormDialog(null, false) }
            loadData()
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
        }
    }

    /**
     * The row is located by matching its JSON in recordData, not by the adapter position. Example:
     * if the array is [A,B,C] and B is deleted, the section becomes [A,C] and B is appended to
     * "<sectionName>_delete". Nothing changes if the section array is missing or no entry matches.
     */
    private fun handleDeleteItem(item: SubFormAdapter.SubFormItem, position: Int) {
        try {

            val existingData = recordData.optJSONArray(sectionName) ?: return
            val delData = recordData.optJSONArray("${sectionName}_delete") ?: JSONArray()
            val index = getPosition(item.json)
            if (index !in 0 until existingData.length()) return

            // Move the removed entry into the "<section>_delete" array
            val newList = JSONArray()
            for (i in 0 until existingData.length()) {
                val jsonObject = existingData.get(i)
                if (i == index) {
                    delData.put(jsonObject)
                } else {
                    newList.put(jsonObject)
                }

            }
            recordData.put(sectionName,newList)
            recordData.put("${sectionName}_delete",delData)
            loadData()
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
        }
    }

    /**
     * Each entry without an "id" gets a temporary one such as "1TEMP". The put writes it into the
     * stored object itself, so SubFormItem.json is the same object held in recordData and later
     * getPosition matches work. Elements that are not objects are skipped.
     */
    private fun loadData() {
        try {
            val transformed = mutableListOf<SubFormAdapter.SubFormItem>()
            recordData.optJSONArray(sectionName)?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    jsonArray.optJSONObject(i)?.let { jsonObject ->
                        val id = jsonObject.optString("id", ID.getID())
                        transformed.add(
                            SubFormAdapter.SubFormItem(
                                id,
                                jsonObject.put("id", id)
                            )
                        )
                    }
                }
            }
            getAdapter().submitList(transformed)
            updateVisibility(transformed.isEmpty())
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
            // On any failure, the empty-state text is shown instead of a partial list.
            updateVisibility(true)
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.subFormContainer
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = getAdapter()
        val dividerItemDecoration = MaterialDividerItemDecoration(activity,RecyclerView.VERTICAL)
        dividerItemDecoration.setDividerThickness(recyclerView.resources.getDimensionPixelSize(R.dimen.divider_height))
        dividerItemDecoration.setDividerColor(recyclerView.resources.getColor(R.color.divider_medium,null))
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.setHasFixedSize(false)
    }

    /**
     * With no entries, the list is hidden and a prompt built from displayName is shown in its
     * place.
     */
    private fun updateVisibility(isEmpty: Boolean) {
        if (isEmpty) {
            binding.subFormContainer.visibility = View.GONE
            binding.subFormNoContentText.visibility = View.VISIBLE
            binding.subFormNoContentText.text = StringUtils.getStringValue(
                activity.applicationContext,
                R.string.common_text_add_item_tap, displayName
            )
        } else {
            binding.subFormNoContentText.visibility = View.GONE
            binding.subFormContainer.visibility = View.VISIBLE
        }
    }

    /**
     * The object is copied by re-parsing it, so later changes to the dialog's object do not alter
     * the stored entry. The section array is created if it is missing.
     */
    fun addNewItem(jsonObject: JSONObject) {
        val jsonArray = recordData.optJSONArray(sectionName) ?: JSONArray()
        jsonArray.put(JSONObject(jsonObject.toString()))
        recordData.put(sectionName, jsonArray)
        loadData()
    }

    fun editExistingItem(item: SubFormAdapter.SubFormItem, jsonObject: JSONObject) {
        val jsonArray = recordData.optJSONArray(sectionName) ?: JSONArray()
        // A purely numeric id is used directly as the array index. Example: an id of "2" means
        // index 2, while "3TEMP" gives null from toIntOrNull and falls back to a JSON match. An
        // index out of range leaves everything unchanged.
        val index =  item.id.toIntOrNull() ?: getPosition(item.json)
        if (index in 0 until jsonArray.length()) {
            jsonArray.put(index, JSONObject(jsonObject.toString()))
            recordData.put(sectionName, jsonArray)
            loadData()
        }
    }

    /**
     * This counts the adapter's current list, which reflects the most recent loadData rather than
     * recordData directly.
     */
    fun getItemCount(): Int = getAdapter().getItemCount()

    /**
     * Compares serialized JSON, so key order matters. With duplicate entries, the first match
     * wins. Returns -1 when nothing matches or the section array is absent.
     */
    fun getPosition(jsonObject: JSONObject): Int {
        val jsonArray = recordData.optJSONArray(sectionName) ?: JSONArray()
        for (i in 0 until jsonArray.length()) {
            val obj = jsonArray.optJSONObject(i)
            if (obj != null && obj.toString() == jsonObject.toString()) return i
        }
        return -1
    }

    fun openSubFormDialog(subFormItem: SubFormAdapter.SubFormItem?, isEdit: Boolean = false) {
        if (!isEdit) {
            // A maxentries of -1, which is also the default when absent, means no limit. Example:
            // with maxentries 3 and 3 items, a toast is shown and no dialog opens.
            val maxEntries = sections.optInt("maxentries", -1)
            val itemCount = getItemCount()
            if ((maxEntries != -1 && itemCount >= maxEntries)) {
                val toastMsg = StringUtils.getStringValue(
                    activity,
                    R.string.form_info_field_exceeds_max_file_size,
                    displayName, maxEntries
                )
                Toast.makeText(activity, toastMsg, Toast.LENGTH_LONG).show()
                return
            }
        }

        // The entry is copied so that edits made in the dialog do not touch the stored entry
        // before the result comes back.
        var dataObject = subFormItem?.json?.let { JSONObject(it.toString()) } ?: JSONObject()
       try{
           // Values under Contact and Company in the parent record are copied into the dialog
           // data, so the sub-form sees them alongside the entry's own fields.
           val contactTypeFields = listOf("Contact", "Company")
           contactTypeFields.forEach { field ->
               recordData.opt(field)?.let {
                   dataObject.put(field,it)
               }
           }
       }catch (ex:Exception){
           ErrorResponse.printErrorResponse(ex)
       }
        val pattern = formatPattern(sections)
        // The dialog is kept in formDialog so its result callback can dismiss it after the record
        // has been updated.
        formDialog =  FieldFormDialog.show(
            fragmentActivity,
            pattern,
            sections.optString("fsm_section_label"),
            JSONObject(dataObject.toString()),
            isEdit
        ) { result ->
            val data = result.recordData
            // An edit result without an original item is stored as a new entry.
            if (result.isEdit && subFormItem != null) {
                editExistingItem(subFormItem, data)
            } else {
                addNewItem(data)
            }
            formDialog?.dismiss()
        }
    }
    companion object {

        private fun createNewSubFormCard(
            activity: Activity, sectionName: String, displayName: String,
            sections: JSONObject, recordData: JSONObject
        ): ConstraintLayout? {
            val container = SubFormSection(
                activity,
                sectionName,
                displayName,
                sections,
                recordData
            )
            return container.createSubFormCard()
        }
        @JvmStatic
        fun createSubFormCard(
            activity: Activity,
            recordData: JSONObject,
            section:JSONObject
        ):ConstraintLayout?{
            // Both name and label fall back to an empty string when the section lacks them.
            val sectionName = section.optString("fsm_section_name", "")
            val displayName = section.optString("fsm_section_label", "")
            return createNewSubFormCard(activity,sectionName, displayName, section, recordData)
        }
    }
      // Temporary ids for entries that have none yet
      object ID {
           /**
            * The counter lives in a singleton object, so it is shared by every section and keeps
            * rising for the life of the process.
            */
           private var counter = 0
           /**
            * Each call returns the next number with a "TEMP" suffix, giving "1TEMP", then "2TEMP",
            * and so on.
            */
           fun getID(): String {
               counter += 1
               return counter.toString()+ "TEMP"
           }
       }
}
