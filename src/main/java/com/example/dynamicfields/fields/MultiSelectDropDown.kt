/*
 * Builds a form field for picking several items from a list that a caller-supplied
 * MultiSelectListActions loads, and shows them in a bottom sheet with search and checkboxes. The
 * constructor reads the label and required flag, splits the field's api name into module and key,
 * and seeds the selected ids from the record JSON. It then requests the list and merges any items
 * the loader marks as selected. LocalViewModel holds the selected ids, the loaded list and the
 * open sheet's binding, which the dialog, the search listener, the Add button and updateUI all
 * share. Selection is reported through the save callback as a JSONArray of ids under the key part
 * of the api name, and modules starting with "Invoice" also get a chip summary.
 */
package com.example.dynamicfields.fields

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.dynamicfields.ErrorResponse
import com.example.dynamicfields.R
import com.example.dynamicfields.bottomdialog.MultiPickListBottomDialog
import com.example.dynamicfields.databinding.FieldLayBinding
import com.example.dynamicfields.databinding.PicklistBottomSheetBinding
import com.example.dynamicfields.databinding.UserPickListItemBinding
import com.example.localization.utils.StringUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import org.json.JSONArray
import org.json.JSONObject

/**
 * Construction calls actions.fetchLists straight away, so the actions object must be able to serve
 * requests before this field is built.
 */
class MultiSelectDropDown(val context: Context, val activity: Activity, fieldJson: JSONObject, recordData: JSONObject, val actions:MultiSelectListActions) {

    /**
     * Inflated with no parent, so the caller must add `view` to its own container.
     */
    val binding: FieldLayBinding = FieldLayBinding.inflate(LayoutInflater.from(activity),null,false)
    var id: String? = null
    var module: String? = null
    /**
     * Created on the first dialog opening that has data and reused by later openings, so its item
     * list carries over between sheets.
     */
    var adapter: MultiSelectDropDownAdapter? = null
    /**
     * Null until setSaveCallback is called; until then updateSave reports nothing.
     */
    private var saveCallback: MultiPickListBottomDialog.OnSaveCallback? = null
    /**
     * Made directly rather than through a ViewModelProvider, so it lives exactly as long as this
     * object.
     */
    private val viewModel = LocalViewModel()

    val view: LinearLayout
        get() = binding.root

    init{
        try {
            var label = fieldJson.optString("fsm_field_label");
            binding.text.text = label
            if(fieldJson.optBoolean("required")){
                // Required fields get a red asterisk, which needs Html.fromHtml to render the font
                // tag.
                label = "<font color=red>*</font>  $label"
                binding.text.text = Html.fromHtml(label)
            }
            binding.spinnerLastElement.visibility = View.VISIBLE
            binding.dynamicFieldContainerLay.visibility = View.VISIBLE
            binding.valueLay.setOnClickListener {
                openBottomDialog(activity)
            }

            id = fieldJson.optString("id")
            // The api name is split on "___": for "A___b", module is "A" and the record key is
            // "b". Without "___", index 1 throws, the catch below logs it and apiName stays null.
            module = fieldJson.optString("fsm_field_api_name").split("___")[0]
            viewModel.apiName = fieldJson.optString("fsm_field_api_name").split("___")[1]
            // The record value must be a JSON array of ids; a missing or non-array value gives
            // null and leaves the selection empty.
            val arr = recordData.optJSONArray(viewModel.apiName!!)
            var ids = arrayListOf<String>()
            arr?.let {
                for (i in 0 until it.length()) {
                    ids.add(it.optString(i))
                }
            }
            if(ids.isNotEmpty()) viewModel.selectedIds = ids

        }catch (e:Exception){
            ErrorResponse.printErrorResponse(e)
        }

        // Runs even when the parsing above failed; module then falls back to an empty string.
        actions.fetchLists(module ?: "",id!!,object :
            MultiSelectListActions.DataLoaderCallback<List<MultiSelectItem>>{
            override fun onSuccess(value: List<MultiSelectItem>) {
                // Items the loader flags as selected are merged into selectedIds without
                // duplicates, then unflagged, so selection lives only in selectedIds and the
                // dialog rebuilds the flags from it.
                for(i in value){

                    // items already marked as selected are added to the selected ids
                    if(i.isSelected && !viewModel.selectedIds.contains(i.id)){
                        viewModel.selectedIds = viewModel.selectedIds + i.id
                    }
                    i.isSelected = false

                }
                // Reports a preloaded selection at once; if no save callback is set yet this does
                // nothing, which is why setSaveCallback repeats it.
                if(viewModel.selectedIds.isNotEmpty()) updateSave()
                // Stored even when empty; a non-null list makes openBottomDialog skip fetching.
                viewModel.searchList = value
                updateUI() // Update the UI after successful load

            }

            override fun onFailure() {
                // On failure searchList stays null, so the next dialog opening fetches again.
                updateUI() // Update the UI even on failure
            }
        })

    }


    /**
     * Builds a new sheet on each call, either from the loaded list or by fetching it, then wires
     * search, Add and close handling.
     */
    fun openBottomDialog(activity: Activity){
        val dialog = BottomSheetDialog(activity)
        val dialogBinding = PicklistBottomSheetBinding.inflate(LayoutInflater.from(activity))

        // Kept so showNoLists, which the fetch callbacks call, can reach the sheet that is open
        // now; it is cleared on dismiss.
        viewModel.dialogBinding = dialogBinding

        if(viewModel.searchList != null){
            if(adapter == null)
                // The new adapter starts with the loaded item objects themselves; the updateLists
                // calls below replace them with copies when the list is not empty.
                adapter = MultiSelectDropDownAdapter(arrayListOf<MultiSelectItem>().apply { addAll(viewModel.searchList ?: arrayListOf()) })
            dialogBinding.recyclerList.adapter = adapter
            dialogBinding.recyclerList.visibility = View.VISIBLE

            // A list that loaded but has no items shows the empty view.
            if(viewModel.searchList.isNullOrEmpty()) showNoLists()
            else{
                // Copies, so ticking boxes in the sheet changes these and not the stored list
                // until Add is pressed.
                val lists = shallowCopyMultiSelectItems(viewModel.searchList)
                val ids = viewModel.selectedIds
                if(ids.isNotEmpty()){
                    //oredering selected items
                    val sortedList = lists.sortedWith { o1, o2 ->
                        val a = if(ids.contains(o2.id)){
                            o2.isSelected = true
                            true
                        }else false
                        val b = if(ids.contains(o1.id)){
                            o1.isSelected = true
                            true
                        }else false

                        // Booleans order false before true. If o1 is selected and o2 is not, a is
                        // false and b is true, so the result is negative and o1 comes first;
                        // selected items float to the top and the stable sort keeps the loaded
                        // order within each group.
                        a.compareTo(b)
                    }

                    // The comparator also sets the isSelected flags, but sorting a one-item list
                    // never calls it, so the single item is flagged here.
                    if(lists.size == 1 && ids.contains(lists[0].id)){
                        sortedList[0].isSelected = true
                    }
                    adapter?.updateLists(sortedList)

                }else adapter?.updateLists(lists)
            }

        }else{
            // A false return from fetchLists is handled the same as a failure.
            val loaded = actions.fetchLists(module ?: "",id!!,object :
                MultiSelectListActions.DataLoaderCallback<List<MultiSelectItem>>{
                override fun onSuccess(value: List<MultiSelectItem>) {
                    if(value.isNotEmpty()){
                        viewModel.searchList = value
                        val fetched = shallowCopyMultiSelectItems(viewModel.searchList)
                        // Flags are set from selectedIds, but this branch does not sort selected
                        // items first.
                        fetched.forEach { if(viewModel.selectedIds.contains(it.id)) it.isSelected = true }
                        // A new adapter is attached to this sheet's list; an existing one just
                        // receives the fetched copies.
                        if(adapter == null){
                            adapter = MultiSelectDropDownAdapter(fetched)
                            dialogBinding.recyclerList.adapter = adapter
                        }else{
                            adapter?.updateLists(fetched)
                        }
                        dialogBinding.recyclerList.visibility = View.VISIBLE
                        dialogBinding.noList.visibility = View.GONE
                    }else{
                        showNoLists()
                    }
                }
                override fun onFailure() {
                    showNoLists()
                }
            })
            if(!loaded){
                showNoLists()
            }
        }

        // The search bar is shown and the field list is hidden while the sheet is in use.
        dialogBinding.searchLay.visibility = View.VISIBLE
        dialogBinding.fieldList.visibility = View.GONE

        // Add a text changed listener to filter the RecyclerView list
        dialogBinding.searchField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if(adapter != null){
                    // Ids ticked in the visible list are read before it is replaced, so ticks not
                    // yet saved survive a change to the search text.
                    val ids = adapter?.getSelectedIdLists()?: listOf()

                    s?.let {

                        // Case-insensitive substring match on displayName; empty text matches
                        // every item.
                        val lists = shallowCopyMultiSelectItems(viewModel.searchList).filter {
                            item -> item.displayName.contains(it, ignoreCase = true)
                        }

                        //oredering selected items
                        val sortedList = lists.sortedWith { o1, o2 ->
                            val a = if(viewModel.selectedIds.contains(o2.id) || ids.contains(o2.id)){
                                o2.isSelected = true
                                true
                            }else false
                            val b = if(viewModel.selectedIds.contains(o1.id) || ids.contains(o1.id)){
                                o1.isSelected = true
                                true
                            }else false

                            a.compareTo(b)
                        }

                        // Same single-item case as above, where the comparator never runs.
                        if(lists.size == 1 && (viewModel.selectedIds.contains(lists[0].id) || ids.contains(lists[0].id))){
                            sortedList[0].isSelected = true
                        }

                        adapter!!.updateLists(sortedList)
                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // The confirm button uses the localized "Add" text.
        dialogBinding.save.text = StringUtils.getStringValue(activity, R.string.common_action_add )
        dialogBinding.save.setOnClickListener {
            adapter?.let { adpt ->
                val shownIds = adpt.items.map { it.id }
                // Ids shown in the sheet are dropped and the ticked ones added back, so ids hidden
                // by the filter keep their earlier state. For example, saved [a, b] with view [b,
                // c] where only c is ticked gives [a] + [c] = [a, c].
                viewModel.selectedIds = viewModel.selectedIds.filter { !shownIds.contains(it) } + adpt.getSelectedIdLists()
                updateUI()
                // Sends the whole selection, including an empty array when everything was
                // unticked.
                updateSave()
            }
            dialog.dismiss()
        }

        dialog.setContentView(dialogBinding.root)

        // The content root's parent is the sheet container only after setContentView, and
        // BottomSheetBehavior.from needs that container, so this must follow setContentView.
        val bottomSheet = dialogBinding.root.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)


        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The close button shows only while the sheet is fully expanded.
                if(newState == BottomSheetBehavior.STATE_EXPANDED){
                    dialogBinding.closeSheet.visibility = View.VISIBLE
                }else{
                    dialogBinding.closeSheet.visibility = View.GONE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })


        // Resizing for the keyboard keeps the search field and list visible while typing.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        dialogBinding.closeSheet.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        // Detaching the adapter on dismiss frees it to be attached to the next sheet's
        // RecyclerView, and clearing the binding stops late callbacks from touching a closed
        // sheet.
        dialog.setOnDismissListener {
            dialogBinding.recyclerList.adapter = null
            viewModel.dialogBinding = null
        }

    }

    /**
     * Reports an existing selection right away, so a selection loaded before the callback was set
     * is not lost.
     */
    fun setSaveCallback(callback: MultiPickListBottomDialog.OnSaveCallback){
        saveCallback = callback
        if(viewModel.selectedIds.isNotEmpty()) updateSave()
    }

    /**
     * copy() is shallow: each copy shares its rawJson object with the original, and a null list
     * gives an empty result.
     */
    fun shallowCopyMultiSelectItems(list: List<MultiSelectItem>?): ArrayList<MultiSelectItem> {
        return ArrayList(list?.map { it.copy() } ?: arrayListOf())
    }


    /**
     * Does nothing when no sheet is open, and any exception is swallowed.
     */
    fun showNoLists(){
        try {
            viewModel.dialogBinding?.noList?.visibility = View.VISIBLE
            viewModel.dialogBinding?.fieldList?.visibility = View.GONE
        }catch (_:Exception){}
    }

    fun updateSave(){
        try {
            var vals: List<String>? = viewModel.selectedIds
            // With no api name there is no key to save under, so nothing is sent.
            if(viewModel.apiName.isNullOrEmpty()) vals = null
            vals?.let {
                saveCallback?.onSave(viewModel.apiName!!,JSONArray(it))
            }
        }catch (e:Exception){
            ErrorResponse.printErrorResponse(e)
        }
    }


    @SuppressLint("SetTextI18n")
    fun updateUI(){
        // Clears old chips first, so repeated calls never stack them; modules not starting with
        // "Invoice" are left with an empty container.
        try {
            if(binding.dynamicFieldContainer.childCount != 0) binding.dynamicFieldContainer.removeAllViews()
            if(module?.startsWith("Invoice", ignoreCase = true) == true){
                val chipContainer = FlexboxLayout(activity).apply {
                    flexWrap = FlexWrap.WRAP
                    flexDirection = FlexDirection.ROW
                    setPadding(0, 10, 0, 10)
                }
                // Ids missing from searchList get no chip, and the childCount check allows at most
                // two chips.
                for (item in viewModel.selectedIds){
                    viewModel.searchList?.find { value -> value.id == item }?.let { mul ->
                        if(chipContainer.childCount <= 1) chipContainer.addView(
                            createCustomChipForMultiSelectItem(activity, mul,mul.primaryData2)
                        )
                    }
                }
                // The count uses every selected id: five ids give two chips plus "+3", even if
                // some ids have no loaded item.
                if(viewModel.selectedIds.size > 2){
                    // we need to show count +
                    chipContainer.addView(
                        createCustomChip(activity, "+${viewModel.selectedIds.size - 2}")
                    )
                }

                // Nothing is added when no chip was made, for example when the list failed to load
                // and there were two or fewer ids.
                if(chipContainer.childCount != 0) binding.dynamicFieldContainer.addView(chipContainer)
            }
        }catch (e:Exception){
            ErrorResponse.printErrorResponse(e)
        }
    }

  /**
   * Shared state for one field; selectedIds is always replaced with a new list and never changed
   * in place.
   */
  class LocalViewModel: ViewModel() {
        // List to hold the selected checkbox items
        var selectedIds: List<String> = listOf()
        var apiName: String? = null
        /**
         * Null means the list has not loaded yet; an empty list means it loaded with no items.
         */
        var searchList: List<MultiSelectItem>? = null

        var dialogBinding:PicklistBottomSheetBinding? = null
    }

  /**
   * Exposes items because the Add button reads the shown ids and ticked ids from it; updateLists
   * changes that same list in place.
   */
  class MultiSelectDropDownAdapter(val items: ArrayList<MultiSelectItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = UserPickListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MultiSelectDropDownViewHolder(parent,binding)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Reads the flags that row clicks toggle on the held item objects.
         */
        fun getSelectedIdLists(): List<String> {
            return items.filter { it.isSelected }.map { it.id }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder as MultiSelectDropDownViewHolder).bind(item)
        }

        fun updateLists(newLists: List<MultiSelectItem>){
            // Compares the current items with the new list; the custom equals includes isSelected,
            // so a change in a tick counts as a content change and the row is rebound.
            val diffCallback = object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return items.size // Current list size
                }

                override fun getNewListSize(): Int {
                    return newLists.size // New list size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return items[oldItemPosition].id == newLists[newItemPosition].id // 'id' is the unique identifier
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return items[oldItemPosition] == newLists[newItemPosition]
                }
            }

            val diffResult = DiffUtil.calculateDiff(diffCallback)

            // Dispatch the updates to the adapter
            diffResult.dispatchUpdatesTo(this)

            // Update the list in the adapter
            items.clear()
            // The backing list is replaced only after the diff has been computed against the old
            // contents.
            items.addAll(newLists)
        }


        class MultiSelectDropDownViewHolder(private val parent: ViewGroup, private val binding: UserPickListItemBinding) : RecyclerView.ViewHolder(binding.root) {

            @SuppressLint("SetTextI18n")
            fun bind(item: MultiSelectItem) {
                // Populate UI with data from MultiSelectItem
                binding.nameTextView.text = item.displayName
                // The row shows primaryData as the secondary line and primaryData2 as the image
                // source.
                binding.emailTextView.text = item.primaryData

                // Set checkbox state
                val checkbox = binding.checkboxImageView

                checkbox.setImageDrawable(
                    if(item.isSelected) ContextCompat.getDrawable(parent.context, R.drawable.checkbox_selected)
                    else ContextCompat.getDrawable(parent.context, R.drawable.checkbox_notselected)
                )
                Glide.with(parent.context).load(item.primaryData2).into(binding.profileImageView)
                // The click flips the flag on the bound item object itself and swaps the icon
                // directly, without notifying the adapter.
                binding.root.setOnClickListener{
                    item.isSelected = !item.isSelected

                    if(!item.isSelected) checkbox.setImageDrawable(ContextCompat.getDrawable(parent.context, R.drawable.checkbox_notselected))
                    else checkbox.setImageDrawable(ContextCompat.getDrawable(parent.context, R.drawable.checkbox_selected))

                }

            }
        }
    }

    /**
     * Equality ignores rawJson, so two items with the same visible fields and selection compare
     * equal even when their raw JSON differs.
     */
    data class MultiSelectItem(
        var displayName: String,
        var id: String,
        var primaryData: String,
        var primaryData2: String,
        var isSelected: Boolean,
        var rawJson: JSONObject,) {
        /**
         * The second argument becomes the id; the other fields start empty and unselected.
         */
        constructor(displayName:String , apiName:String,rawJson: JSONObject) : this(
            displayName = displayName,
            id = apiName,
            isSelected = false,
            primaryData = "",
            primaryData2 = "",
            rawJson = rawJson)

        /**
         * Resets every field in place, so any list holding this object sees the blanked values.
         */
        fun clearFilter() {
            isSelected = false
            id = ""
            displayName = ""
            primaryData = ""
            primaryData2 = ""
            rawJson = JSONObject()
        }

        // rawJson is not part of equality
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as MultiSelectItem

            if (displayName != other.displayName) return false
            if (id != other.id) return false
            if (isSelected != other.isSelected) return false
            if (primaryData != other.primaryData) return false
            if (primaryData2 != other.primaryData2) return false

            return true
        }

    }

    companion object{
        /**
         * Wraps a plain label in a throwaway item whose displayName is the label and whose id is
         * empty.
         */
        fun createCustomChip(
            activity: Activity,
            label: String,
            iconUrl: String? = null,
            onClose: (() -> Unit)? = null // If null, close icon will be hidden
        ): Chip {
            // Create and configure the chip
            return createCustomChipForMultiSelectItem(activity, MultiSelectItem(label,"",JSONObject()),iconUrl,onClose)
        }

        /**
         * Builds a flat, non-interactive chip sized in dp and laid out for a FlexboxLayout parent.
         */
        fun createCustomChipForMultiSelectItem(
            activity: Activity,
            item: MultiSelectItem,
            iconUrl: String? = null,
            onClose: (() -> Unit)? = null // If null, close icon will be hidden
        ): Chip {
            // Create and configure the chip
            val chip = Chip(activity).apply {
                isClickable = false  // Disable interaction
                isCheckable = false  // Prevent checking

                // Disable ripple effect
                isFocusable = false
                rippleColor = null

                setTextColor(ContextCompat.getColor(context, R.color.text_color))
                setTextSize(14f)

                elevation = 0f  // No elevation for a flat look
                ellipsize = TextUtils.TruncateAt.END
                // 180 dp is turned into pixels, so at density 2.0 the chip is at most 360 px wide.
                maxWidth = (180 * resources.displayMetrics.density).toInt() // Max width if needed

                val padding = (8 * resources.displayMetrics.density).toInt() // Adjust padding
                setPaddingRelative(padding, paddingTop, padding, paddingBottom)

                chipIconSize = 24 * resources.displayMetrics.density // Icon size
                chipIconTint = null // Keep original colors
                isChipIconVisible = true

                chipStrokeWidth = 1 * resources.displayMetrics.density // Keep slight border
                isCloseIconVisible = false  // Initially hidden

                // Background color
                chipBackgroundColor = ContextCompat.getColorStateList(context, R.color.transparent)
                chipStrokeColor = ContextCompat.getColorStateList(context, R.color.chip_active_stroke)


                //  Remove close icon start and end spacing
                closeIconEndPadding = 0f
                closeIconStartPadding = 0f

                // Margin between chips
                layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 3, 7, 3) // Adjust margins as needed
                }

                // Lets the chip stay as small as its content instead of growing to the minimum
                // touch size.
                setEnsureMinTouchTargetSize(false)
            }

            try {
                chip.id = View.generateViewId()
                // A blank displayName falls back to primaryData.
                chip.text = if(item.displayName.trim().isEmpty()) item.primaryData else item.displayName

                // Load icon if a URL is given
                if (iconUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                        Glide.with(activity)
                            .asBitmap()
                            .load(url)
                            .circleCrop()
                            .into(object : CustomTarget<Bitmap>(40, 40) {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    chip.chipIcon = BitmapDrawable(activity.resources, resource)
                                    chip.iconEndPadding = 5f
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                    } == null) {
                    // The chain yields null only when iconUrl is null or empty; otherwise Glide
                    // loads a 40×40 circle-cropped bitmap and sets the icon when it arrives.
                    chip.isChipIconEnabled = false // Disable icon if there is no URL
                }

                //  Show close icon if `onClose` callback is provided
                chip.isCloseIconVisible = false
                // The close icon is shown and wired only when onClose is given.
                onClose?.let {
                    chip.isCloseIconVisible = true
                    chip.setOnCloseIconClickListener {
                        onClose.invoke()
                    }
                }

            }catch (e:Exception){
                ErrorResponse.printErrorResponse(e)
            }

            return chip
        }
    }

    /**
     * fetchLists reports its result through the callback; its Boolean return is read by
     * openBottomDialog but ignored by the constructor.
     */
    interface MultiSelectListActions{
        fun fetchLists(module: String, apiName: String, callback: DataLoaderCallback<List<MultiSelectItem>>): Boolean
        interface DataLoaderCallback<T> {
            fun onSuccess(value: T)
            fun onFailure()
        }
    }
}
