/*
 * Builds a drill-down picklist from flat entries whose parts are joined by "::", showing one tree
 * level at a time under a breadcrumb header. initialize splits every entry into parts, fills
 * per-level option and translation trees, and restores the depth of any preselected path.
 * checkAndChangeValues then derives the visible options and labels for the current depth.
 * doPerform either descends into a parent, appending to the breadcrumb lists and raising
 * nextIndex, or, for a leaf, rebuilds the full path and maps it back to its original entry before
 * finishing. nextIndex, the two breadcrumb lists and the tree maps are shared state that these
 * steps read, so they must change together.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.TicketBinderUtil
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldTranslator
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.util.LinkedList

/**
 * Picklist binder for nested/hierarchical picklists with breadcrumb navigation
 */
class AddTicketNestedPickListBinder(con: Context) : ZDPTicketFieldPickListBaseBinder(con) {

    var con: Context = con
    /**
     * Current depth, counted from 1 for the top level. The shown options are children taken from
     * optionsTreeMap at nextIndex - 1, and hasNested looks one level deeper, at nextIndex.
     */
    internal var nextIndex = 0
    private var breadCrumbListView : ZPlatformViewData? = null

    // Nested picklist tree structures
    private var optionsTreeMap = LinkedHashMap<Int, LinkedHashMap<String, LinkedList<String>>>()
    /**
     * Holds translated labels under the same level and parent keys as optionsTreeMap. Below the
     * top level, checkAndChangeValues pairs its entries with optionsTreeMap by position and falls
     * back to the raw value when this list is shorter.
     */
    private var translatedOptionsTreeMap = LinkedHashMap<Int, LinkedHashMap<String, LinkedList<String>>>()
    /**
     * Preselected path parts split from the bundle's selected id, e.g. "A::B::C" gives [A, B, C].
     * Its size is the only depth at which isSelected can mark a row.
     */
    internal var selectedValuesArr = ArrayList<String>()

    // Split parts of each picklist entry, used in doPerform to resolve the selected entry
    private var valuesListMap = HashMap<String, ArrayList<String>>()
    /**
     * Filled alongside valuesListMap, but keyed by the translated entry and holding its translated
     * parts.
     */
    private var translatedValuesListMap = HashMap<String, ArrayList<String>>()

    private val breadCrumbListDataBridge = BreadCrumbListBinder(context, NestedPickListSelectionHandler(this))

    /**
     * Breadcrumb path of raw values. Index 0 holds the screen title and later entries hold the
     * parents tapped so far, so drop(1) or subList(1, …) yields the bare path.
     */
    internal val currentSelectedArray = ArrayList<String>()

    /**
     * Translated labels matching currentSelectedArray entry for entry. The methods here that add
     * or cut breadcrumbs change both lists together.
     */
    private val currentSelecteTranslatedArray = ArrayList<String>()

    /**
     * Seeds each list with the screen title when it is empty, so a first tap on "A" yields [title,
     * A].
     */
    private fun checkAndAddValueToCurrentSelectedValues(value: String, translatedValue: String) {

        if(currentSelectedArray.isEmpty())
            currentSelectedArray.add(getScreenTitle());
        currentSelectedArray.add(value);

        if(currentSelecteTranslatedArray.isEmpty())
            currentSelecteTranslatedArray.add(getScreenTitle())
        currentSelecteTranslatedArray.add(translatedValue);
    }

    /**
     * Starts true and is recomputed on each descent in doPerform. isSelected marks a row only
     * while the path taken still matches the preselected one.
     */
    internal var hasSelectedValue = true
    /**
     * Check and change values for nested picklist navigation
     */
    internal fun checkAndChangeValues(value: String? = null) {

        // At the top level the rows are the level-0 keys, each mapped to itself. Below it, the
        // rows are the children stored under value at level nextIndex - 1. A null value below the
        // top level leaves both maps empty.
        var listValues: LinkedHashMap<String, String> = linkedMapOf()

        var listTranslatedValues: LinkedHashMap<String, String> = linkedMapOf()

        if(nextIndex == 1) {
            var tempOptionTree: LinkedHashMap<Int, LinkedHashMap<String, LinkedList<String>>>? = optionsTreeMap
            if (tempOptionTree!!.isEmpty()) {
                tempOptionTree = null
            }
            val tempOptionDetails = tempOptionTree?.get(0)
            if(tempOptionTree != null && tempOptionDetails != null) {
                listValues = LinkedHashMap(
                    tempOptionDetails.keys.associateWith { s -> s }
                )
            }
            listTranslatedValues = LinkedHashMap()
            // For a top-level key, the translated list holds that key's own label. The last entry
            // differing from the key is used, or the key itself when none differs: ["Á"] under "A"
            // gives "Á", and ["A"] gives "A".
            var translatedOptionTree = translatedOptionsTreeMap[0] ?: linkedMapOf()
            listValues.keys.forEachIndexed { index, key ->
                listTranslatedValues[key] = translatedOptionTree[key]?.let { optionDetails ->
                    var translatedValue = key
                    optionDetails.forEach {
                        if (it != key) {
                            translatedValue = it
                        }
                    }
                    translatedValue
                } ?: key
            }
        } else {
            if(value != null) {
                val tempOptionDetails = optionsTreeMap[nextIndex - 1]
                val tempValuesList = tempOptionDetails?.get(value)
                val tempTranslatedOptions = translatedOptionsTreeMap[nextIndex - 1]?.get(value)
                    ?: arrayListOf<String>()
                listValues = linkedMapOf()
                listTranslatedValues = linkedMapOf()
                tempValuesList?.forEachIndexed { index, s ->
                    listValues[s] = s
                    // Children are paired with translations by index. A missing translation falls
                    // back to the raw child, which may keep its trailing ':' until bindListItem
                    // strips it.
                    listTranslatedValues[s] = if (tempTranslatedOptions.size > index) {
                            tempTranslatedOptions[index]
                    } else {
                        s
                    }
                }
            }
        }
        // Breadcrumbs go to the bridge before the list is replaced. The header row is refreshed
        // only once bindItems has captured breadCrumbListView.
        breadCrumbListDataBridge.updateBreadCrumbs(currentSelectedArray, currentSelecteTranslatedArray)

        breadCrumbListView?.let {
            uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.listHeader, it)
        }

        allowedValues = listValues
        pickListTranslatedValues = listTranslatedValues
        // Search is offered only for more than five options: six children turn it on, five leave
        // it off.
        isNeedSearch = allowedValues.size > 5
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
    }

    /**
     * Populate the options tree map for nested structure
     */
    private fun checkAndPopulateOptionsTreeMap(level: Int, key: String, value: String, translatedValue: String, isLast: Boolean) {

        // A level-0 leaf, whose key equals its value because it is a single-part entry, gets a
        // trailing ':' so that "A" with no children keys as "A:" and stays apart from a parent "A".
        val tempKey = if(level == 0 && key == value && isLast) "$key:" else key
        // Records one parent-to-child edge at the given level, adding the child only if it is
        // absent, so "A::B" and "A::C" share the key "A" at level 1. A leaf child gets a trailing
        // ':', which sets it apart from a parent key of the same name.
        var tempTreeMapValue = optionsTreeMap[level] ?: linkedMapOf()
        val tempOptionDetails = tempTreeMapValue[tempKey] ?: LinkedList()
        val tempValue = if(isLast) "$value:" else value
        val containsValue = tempOptionDetails.contains(tempValue)
        if(!containsValue) {
            tempOptionDetails.add(tempValue)
        }
        tempTreeMapValue[tempKey] = tempOptionDetails
        optionsTreeMap[level] = tempTreeMapValue

        var tempTranslatedTreeMapValue = translatedOptionsTreeMap[level] ?: linkedMapOf()
        val tempTranslatedOptionDetails = tempTranslatedTreeMapValue[tempKey] ?: LinkedList()
        val tempTranslatedValue = if(isLast) "$translatedValue:" else translatedValue
        // When a stored child arrives again with a different translation, that translation
        // replaces the untranslated copy at its position if one exists, or is appended otherwise.
        // A new child simply adds its translation once.
        if(containsValue && tempValue != tempTranslatedValue && !tempTranslatedOptionDetails.contains(tempTranslatedValue)) {
            val fallbackIndex = tempTranslatedOptionDetails.indexOf(tempValue)
            if(fallbackIndex >= 0) tempTranslatedOptionDetails[fallbackIndex] = tempTranslatedValue
            else tempTranslatedOptionDetails.add(tempTranslatedValue)
        } else if(!tempTranslatedOptionDetails.contains(tempTranslatedValue)) {
            tempTranslatedOptionDetails.add(tempTranslatedValue)
        }
        tempTranslatedTreeMapValue[tempKey] = tempTranslatedOptionDetails
        translatedOptionsTreeMap[level] = tempTranslatedTreeMapValue
    }

    internal fun clearCurrentSelectedValues() {
        currentSelectedArray.clear()
        currentSelecteTranslatedArray.clear()
    }

    /**
     * Rebuilds both breadcrumb lists for a preselected path: the title first, then every part
     * except the leaf, so [A, B, C] gives [title, A, B]. selectedValues must not be empty;
     * initialize calls this only with two or more parts. Translated labels are matched by index
     * and fall back to the raw part.
     */
    private fun currentValuesInitialLoad(
        value: String,
        selectedValues: ArrayList<String>,
        selectedTransaltedValues: ArrayList<String>
    ) {

        currentSelectedArray.add(value)
        currentSelectedArray.addAll(selectedValues.subList(0, selectedValues.size - 1))

        currentSelecteTranslatedArray.add(value)
        selectedValues.subList(0, selectedValues.size - 1).forEachIndexed { index, s ->
            currentSelecteTranslatedArray.add(
                if (selectedTransaltedValues.size > index) {
                    selectedTransaltedValues[index]
                } else {
                    s
                }
            )
        }
    }

    /**
     * True when value is a parent key at level nextIndex. For example, at depth 1 "A" is nested
     * once "A::B" exists, while a leaf such as "D:" is not.
     */
    private fun hasNested(value: String?) : Boolean {

        return optionsTreeMap[nextIndex]?.containsKey(value) ?: false
    }

    /**
     * Cuts both breadcrumb lists back to fromIndex entries, so they stay the same length.
     * fromIndex must not exceed either list's size.
     */
    internal fun removeSubCurrentValuesSublist(fromIndex: Int) {
        currentSelectedArray.subList(fromIndex, currentSelectedArray.size).run {
            clear()
        }
        currentSelecteTranslatedArray.subList(fromIndex, currentSelecteTranslatedArray.size).run {
            clear()
        }
    }

    /**
     * Splits an entry and its translation on "::" and records each consecutive pair of parts as an
     * edge. "A::B::C" stores A under A at level 0, B under A at level 1 and "C:" under B at level
     * 2. Translated parts are matched by index and fall back to the raw part.
     */
    private fun splitTheValues(value: String, translatedValue: String) {


        val selectedValues = TicketBinderUtil.getInstance(context).removeEmptyStrings(value.split("::"))
        val selectedTransaltedValues = TicketBinderUtil.getInstance(context).removeEmptyStrings(translatedValue.split("::"))

        translatedValuesListMap[translatedValue] = selectedTransaltedValues

        valuesListMap[value] = selectedValues


        if(selectedValues.size >= 1) {
            var tempKey = selectedValues[0]
            var tempValue = selectedValues[0]
            var translatedTempValue = if(selectedTransaltedValues.size > 0) selectedTransaltedValues[0] else selectedValues[0]
            checkAndPopulateOptionsTreeMap(0, tempKey, tempValue, translatedTempValue, selectedValues.size == 1)
            for (i in 1 until selectedValues.size) {
                tempKey = tempValue
                tempValue = selectedValues[i]
                translatedTempValue = if(selectedTransaltedValues.size > i) selectedTransaltedValues[i] else selectedValues[i]
                checkAndPopulateOptionsTreeMap(i, tempKey, tempValue, translatedTempValue, selectedValues.size == (i + 1))
            }
        }
    }

    override fun fetchTranslatedValues() {
        // Not required for nested pick list binder
    }

    /**
     * Each row's data is its raw option key. The label prefers the translated text, falling back
     * to the key, and in both cases drops one trailing ':' and trims, so "C:" shows as "C". The
     * arrow icon is shown only for options that hasNested reports as parents.
     */
    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        var tempEntityId = data.data as? String
        val tempPickListValues = pickListTranslatedValues

        for (tempItem in items) {
            when (tempItem.key) {
                "zpTickIcon" -> {

                    tempItem.setBasicAccessibilityData(deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_Selected),null)

                    tempItem.setImageData(null, deskCommonUtil.getDrawable(context, com.zoho.desk.asap.common.R.drawable.zdp_ic_select), null, null).setHide(false)
                }
                "zpItemLabel" -> {
                    var tempEntityValue: String? = null
                    val entityValue = tempPickListValues[tempEntityId] as? String
                    if (entityValue != null) {
                        tempEntityValue = entityValue
                        if(entityValue.last() == ':') {
                            tempEntityValue = tempEntityValue.substring(0, tempEntityValue.length - 1)
                        }

                        tempEntityValue = tempEntityValue.trim()

                    }
                    if(tempEntityValue == null) {
                        val id = tempEntityId
                        if(id != null) {
                            tempEntityValue = id
                            if(tempEntityValue.last() == ':') {
                                tempEntityValue = tempEntityValue.substring(0, tempEntityValue.length - 1)
                            }

                            tempEntityValue = tempEntityValue.trim()

                        }
                    }

                    ZDPCommonUtil.getInstance(context).bindSearchResult(tempItem,searchString,tempEntityValue)
                }
                "zpNestedIcon" -> {

                    tempItem.setBasicAccessibilityData(null,null,ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)

                    tempItem.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_arrow_right), null, null)
                        .setHide(!hasNested(tempEntityId))
                }
            }
        }
        return items
    }

    /**
     * Keeps the breadcrumb view so checkAndChangeValues can refresh the header later, and attaches
     * the shared breadcrumb bridge to it.
     */
    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        for (item in items){
            if(item.key == "breadCrumbsList") {
                breadCrumbListView = item;
                item.setListDataBridge(breadCrumbListDataBridge);
            }
        }
        return items;
    }
    
    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        bottomSheetUIHandler: ZPlatformOnBottomSheetUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        // The saved state is read before super.initialize. With no saved state, the trees are
        // built from the bundle; otherwise the current breadcrumbs decide which level to show
        // again.
        val savedInstance = bottomSheetUIHandler.getSavedInstanceState()

        super.initialize(bundle, onSuccess, onFail, bottomSheetUIHandler, navigationHandler)
        if (savedInstance == null) {
            val selectedId = bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID) ?: ""
            selectedValuesArr = TicketBinderUtil.getInstance(context).removeEmptyStrings(selectedId.split("::"))

            val selectedValuesArrTranslated = arrayListOf<String>()

            nextIndex = 1
            bundle?.getSerializable("pickListData")?.let {
                var translator = TicketFieldTranslator.instance
                if (translator == null) {
                    translator = TicketFieldTranslator(context)
                    TicketFieldTranslator.instance = translator
                }
                val fieldAPIName = this.fieldAPIName
                val hashMap = HashMap<String?, String?>()
                // Translations are looked up for this field and the current locale file, keyed by
                // picklist value. Each entry's translation is found by its map key, and the
                // selected path's translation by the selected id.
                translator.database.pickListFieldTranslationDao().getTicketFieldTranslationValues(fieldAPIName, translator.getLocaleFileName())?.forEach { translation ->
                    hashMap[translation?.pickListValue] = translation?.dispayValue
                }

                selectedValuesArrTranslated.addAll(TicketBinderUtil.getInstance(context).removeEmptyStrings(hashMap[selectedId]?.split("::") ?: emptyList()))

                val map = it as HashMap<String, String?>

                map.keys.forEach { it1 ->
                    val value = map[it1]
                    if (value != null) {

                        val translatedVal = hashMap[it1] ?: value


                        splitTheValues(value, translatedVal)
                    }

                }
            }
            // A preselected path with two or more parts opens directly at its leaf level. For
            // "A::B::C", nextIndex becomes 3, the breadcrumbs become [title, A, B] and the list
            // shows B's children. A path of one part or none starts at the top level.
            if(selectedValuesArr.size > 1) {
                clearCurrentSelectedValues()
                nextIndex = selectedValuesArr.size

                currentValuesInitialLoad(getScreenTitle(), selectedValuesArr, selectedValuesArrTranslated)
                checkAndChangeValues(selectedValuesArr[selectedValuesArr.size - 2])
            } else {
                checkAndChangeValues(null);
            }
        } else {
            // Takes the last breadcrumb as the parent to list again. With only the title or no
            // breadcrumbs, null is passed, which shows the top level when nextIndex is 1.
            var currentId: String? = null
            if (currentSelectedArray.size > 1) {
                currentId = currentSelectedArray[currentSelectedArray.size - 1]
            }
            checkAndChangeValues(currentId);
        }
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listHeader)
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        
        when (actionKey) {
            "onItemClick", "selectLookupItem" -> {
                var tempId: String? = null
                if (data is ZPlatformContentPatternData) {
                    tempId = data.data as? String
                }
                if (tempId != null) {
                    if (hasNested(tempId)) {
                        // This is checked before nextIndex is incremented, so it tests whether the
                        // breadcrumb path plus the tapped parent matches the preselected path up to
                        // the current depth. The size check keeps the index in range.
                        hasSelectedValue = selectedValuesArr.size >= nextIndex && currentSelectedArray.drop(1) + tempId == selectedValuesArr.subList(0, nextIndex)

                        // Uses the translated label when one is known, or the raw id otherwise.
                        val valueLabel = pickListTranslatedValues[tempId] ?: tempId


                        checkAndAddValueToCurrentSelectedValues(tempId, valueLabel)
                        // The depth is raised after the breadcrumb is added and before
                        // checkAndChangeValues. That method reads children from level nextIndex -
                        // 1, which is the level where tempId is a key.
                        nextIndex++
                        uiHandler?.setExpanded(true)
                        checkAndChangeValues(tempId)
                        uiHandler?.refresh()
                    } else {
                        // A leaf tapped at the top level returns its own text without the trailing
                        // ':', so "D:" gives "D". Deeper down, the leaf is appended to the
                        // breadcrumbs, and the path after the title, such as [A, B, C], is matched
                        // against valuesListMap to return the original entry "A::B::C". If nothing
                        // matches, the bundle carries no selected value.
                        val resultMap = Bundle()
                        if(currentSelectedArray.isEmpty()) {
                            resultMap.putString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL, if (tempId.last() == ':') tempId.substring(0, tempId.length - 1) else tempId);
                        } else {
                            currentSelectedArray.add(if (tempId.last() == ':') tempId.substring(0, tempId.length - 1) else tempId);

                            currentSelectedArray.subList(1,currentSelectedArray.size).let {
                                val valuesListTempMap = valuesListMap
                                for (key in valuesListTempMap.keys) {
                                    val sublist = valuesListTempMap[key]
                                    if(sublist == it) {
                                        resultMap.putString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL, key)
                                    }
                                }
                            }
                        }
                        navHandler?.setResultAndFinish(reqKey, resultMap)
                    }
                }
            }
            else -> {
                super.doPerform(actionKey, data)
            }
        }
    }

    /**
     * A row is marked only at the depth equal to the preselected path's length and while
     * hasSelectedValue holds. It must also equal the preselected leaf once its trailing ':' is
     * dropped: for [A, B, C] at depth 3, "C:" is selected.
     */
    override fun isSelected(key: String): Boolean {
        if(hasSelectedValue && nextIndex == selectedValuesArr.size) {
            if(selectedValuesArr[nextIndex - 1] == (if (key.last() == ':') key.substring(0, key.length - 1) else key))
        return true
        }
        return false
    }

}
