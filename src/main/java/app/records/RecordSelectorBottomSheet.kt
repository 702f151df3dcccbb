/*
 * Opens a searchable bottom sheet that lists one module's records as cards and returns the tapped
 * record to the caller. The module's field list drives the sheet: it labels the search fields,
 * goes to every fetch, and picks the secondary fields shown on each card. Fetching runs as a
 * coroutine in the given lifecycle owner's scope, and results reach the sheet through its
 * callback.
 */
package app.records

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.filter.SkeletonUtil
import app.strings.ModulesSingleton
import com.example.dynamicfields.bottomdialog.ItemViewProvider
import com.example.dynamicfields.bottomdialog.ModuleRecordBottomSheetConfig
import com.example.dynamicfields.bottomdialog.ModuleRecordBottomSheetWithFilter
import com.example.dynamicfields.bottomdialog.RecordFetcher
import com.example.dynamicfields.bottomdialog.SearchField
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.example.localization.utils.StringUtils
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Record selector dialog built on [ModuleRecordBottomSheetWithFilter].
 * Reuses the COQL layer for fetching and card rendering.
 */
object RecordSelectorBottomSheet {

    fun show(
        activity: FragmentActivity,
        moduleApiName: String,
        selectedId: String? = null,
        lifecycleOwner: LifecycleOwner = activity,
        onRecordSelected: (JSONObject) -> Unit,
    ) {
        // If the module has no fields, or the lookup gives null, no sheet is shown and
        // onRecordSelected is never called; this also keeps fields.first() below from running on
        // an empty list.
        val fields = CoqlRepository.getFieldsForModule(moduleApiName)
            ?.takeIf { it.isNotEmpty() }
            ?: return

        // The same repository and helper instances serve every fetch and every item view of this
        // sheet.
        val repository = CoqlRepository()
        val uiHelper = CoqlUiHelper()

        val config = ModuleRecordBottomSheetConfig<JSONObject>(
            header = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_action_choose_filter_field,
                ModulesSingleton.getModuleName(moduleApiName, false),
            ),
            searchFields = fields.map { field ->
                SearchField(field, CoqlUiHelper.labelFor(moduleApiName, field))
            },
            fetcher = RecordFetcher { selectFields, query, callback ->
                lifecycleOwner.lifecycleScope.launch {
                    // When the sheet gives no search field, the first of the module's fields is searched.
                    val queryFields = selectFields ?: fields.first()
                    // The callback runs once per fetch, only after fetchRecords returns inside the
                    // coroutine.
                    callback(
                        repository.fetchRecords(
                            moduleName = moduleApiName,
                            fields = fields,
                            nameField = queryFields,
                            searchValue = query,
                        ),
                    )
                }
            },
            itemViewProvider = ItemViewProvider { parent, item ->
                uiHelper.createItemView(
                    parent = parent,
                    item = item,
                    moduleApiName = moduleApiName,
                    fields = fields,
                    activity = activity,
                    isSelected = selectedId == item.optString("id"),
                ).apply {
                    // This padding replaces the 0, 4, 0, 0 dp padding set in bindCard, giving 24
                    // dp on both sides, 8 dp on top and 4 dp at the bottom.
                    val h = SkeletonUtil.dpToPx(24)
                    setPadding(
                        h,
                        SkeletonUtil.dpToPx(8),
                        h,
                        SkeletonUtil.dpToPx(4),
                    )
                }
            },
            diffCallback = CoqlRepository.recordDiffCallback,
        )

        ModuleRecordBottomSheetWithFilter(activity, config).apply {
            // Tapped records whose id is missing or blank are ignored, because optString gives an
            // empty string for a missing key.
            setOnItemClickListener { record ->
                if (record.optString("id").isNotBlank()) {
                    onRecordSelected(record)
                }
            }
        }.show()
    }
}
