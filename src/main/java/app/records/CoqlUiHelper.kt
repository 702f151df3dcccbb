package app.records

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import app.filter.SkeletonUtil
import app.notes.DataFormatter
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.ui.binding2.CustomFieldItemLayoutBinding
import app.ui.binding2.SimpleCardThemeBinding
import org.json.JSONObject

/**
 * Helper for rendering COQL records using a card layout.
 * Provides a reusable method to convert a JSON record into an inflated view.
 *
 */
class CoqlUiHelper {

    companion object {
        /**
         * Maps the prefix of a related field, such as "Company" in "Company.Phone", to that
         * module's API name. "Appointment" and "Service_Appointment" both map to
         * Service_Appointments.
         */
        val moduleNameMap = mapOf(
            "Contact" to "Contacts",
            "Company" to "Accounts",
            "Request" to "Requests",
            "Estimate" to "Estimates",
            "Work_Order" to "Work_Orders",
            "Service_Appointment" to "Service_Appointments",
            "Appointment" to "Service_Appointments",
            "Invoice" to "Invoices",
            "Service_Report" to "Service_Reports",
            "Time_Off" to "Time_Off",
            "Territory" to "Territories",
            "Asset" to "Assets"
        )

        /**
         * For "Phone" this returns the field's own label. For "Company.Phone" it returns the
         * Accounts module name, " - ", then the Phone label. The prefix must be a key of
         * moduleNameMap, or the !! below throws.
         */
        internal fun labelFor(moduleApiName: String, field: String): String {
            // "Lookup.Field" refers to a field of a related module
            val isRelatedField = field.contains(".")
            val relatedModuleName = if (isRelatedField) moduleNameMap[field.substringBefore(".")] else moduleApiName
            // Splits at the first dot only, so "A.B.C" yields the field name "B.C".
            val fieldName = if (isRelatedField) field.substringAfter(".") else field
            // A related field that points back to this same module gets a plain label with no
            // module prefix.
            return if (relatedModuleName == moduleApiName) {
                FieldsSingleton.getFieldLabel(relatedModuleName, fieldName)
            } else {
                ModulesSingleton.getModuleName(relatedModuleName!!, true) + " - " + FieldsSingleton.getFieldLabel(relatedModuleName, fieldName)
            }
        }
    }
    /**
     * Data class representing a key-value pair of a field label and value.
     */
    data class OtherField(val displayLabel: String, val displayValue: String)

    /**
     * Data class holding pre-processed UI data.
     *
     * @property moduleApiName The module's API name.
     * @property nameField The main title of the record.
     * @property statusField The status of the record.
     * @property summaryField The description or summary text.
     * @property otherFields List of secondary fields.
     */
    data class CoqlUiData(
        val moduleApiName: String,
        val nameField: String,
        val statusField: String?,
        val summaryField: String?,
        val otherFields: List<OtherField>
    )

    /**
     * Creates and binds the card view used for COQL results.
     *
     * This is a convenience method that combines [buildUiData] and [bindCard]
     * to directly return a ready-to-use view from a JSON record.
     *
     */
    fun createItemView(
        parent: ViewGroup,
        item: JSONObject,
        moduleApiName: String,
        fields: List<String>,
        activity: Activity,
        isSelected: Boolean = false,
    ): View {
        val uiData = buildUiData(item, moduleApiName, fields)
        return bindCard(parent, uiData,activity,isSelected)
    }

    /**
     * Builds an inflated card view using pre-processed COQL UI data.
     *
     */
    fun bindCard(
        parent: ViewGroup,
        coqlUiData: CoqlUiData,
        activity: Activity,
        isSelected: Boolean = false,
    ): View {
        val card = SimpleCardThemeBinding.inflate(activity.layoutInflater,parent,false)


        coqlUiData.nameField.takeIf { it.isNotEmpty() }?.let {
            card.cardName.visibility = View.VISIBLE
            card.cardName.text = it
        } ?: run {
            card.cardName.visibility = View.GONE
        }

        coqlUiData.summaryField?.takeIf { it.isNotEmpty() }?.let {
            card.description.visibility = View.VISIBLE
            card.description.text = it
        } ?: run {
            card.description.visibility = View.GONE
        }

        coqlUiData.statusField?.takeIf { it.isNotEmpty() }?.let {
            card.cardStatus.visibility = View.VISIBLE
            card.cardStatus.text = it
        } ?: run {
            card.cardStatus.visibility = View.GONE
        }

        coqlUiData.otherFields.takeIf { it.isNotEmpty() }?.let { fieldsList ->
            card.cardDetails.visibility = View.VISIBLE
            // Clears any existing children so that only the rows built below appear.
            card.cardDetails.removeAllViews()
            fieldsList.forEach { field ->
                val fieldBinding = CustomFieldItemLayoutBinding.inflate(activity.layoutInflater)
                    .apply {
                        fieldName.visibility = View.VISIBLE
                        fieldIcon.visibility = View.GONE
                        fieldSeparator.visibility = View.VISIBLE
                        fieldName.text = field.displayLabel
                        fieldValue.text = field.displayValue
                    }
                fieldBinding.root.apply {
                    setPadding(
                        SkeletonUtil.dpToPx(0),
                        SkeletonUtil.dpToPx(2),
                        SkeletonUtil.dpToPx(0),
                        SkeletonUtil.dpToPx(2)
                    )
                }
                card.cardDetails.addView(fieldBinding.root)
            }
        } ?: run {
            card.cardDetails.visibility = View.GONE
        }

        // This padding is replaced whole if the caller sets its own, as the record selector does.
        card.root.setPadding(
            SkeletonUtil.dpToPx(0), // left
            SkeletonUtil.dpToPx(4), // top
            SkeletonUtil.dpToPx(0),  // right
            SkeletonUtil.dpToPx(0)   // bottom
        )

        // There is no else branch. Each call inflates a fresh card, so an unselected card keeps
        // the layout's default background.
        if(isSelected) {
            card.root.setBackgroundColor(Color.parseColor("#F0F6FF"))
        }

        return card.root
    }

    /**
     * Builds a [CoqlUiData] model from a JSON record.
     *
     * This method extracts relevant fields, formats values, and prepares
     * a UI-ready data structure for display.
     *
     */
    fun buildUiData(
        jsonObject: JSONObject,
        moduleApiName: String,
        fields: List<String>
    ): CoqlUiData {
        // The title resolves in a chain where each step falls back to the one before. Contacts use
        // Full_Name, Accounts use Company_Name, Addresses use Address_Name, and every other
        // module uses Name.
        val name = jsonObject.optString("Name", "")
        val fullName = if (moduleApiName == "Contacts")
            DataFormatter.getStringField(jsonObject, "Full_Name", "--") else name
        val company =
            if (moduleApiName == "Accounts") DataFormatter.getStringField(
                jsonObject,
                "Company_Name",
                "--"
            ) else fullName

        val addressName = if (moduleApiName == "Addresses")
            DataFormatter.getStringField(jsonObject, "Address_Name", "--") else company

        // Defaults to an empty string, which makes bindCard hide the status view.
        val status = jsonObject.optString("Status", "")
        val summary = DataFormatter.getStringField(jsonObject, "Summary", "--")
        // These fields already appear as title, status or summary, so they are not repeated as
        // rows.
        val excluded = listOf("Name", "Full_Name", "Company_Name", "Status", "Summary")

        val otherFields = fields.filterNot { it in excluded }
            .map { field ->
                val label = labelFor(moduleApiName, field)
                val value = DataFormatter.getStringField(jsonObject, field, "--")
                // Relies on getStringField returning non-null when it is given a default.
                OtherField(label, value!!)
            }

        return CoqlUiData(moduleApiName, addressName!!, status, summary, otherFields)
    }
}
