/*
 * Shows a full-height bottom sheet for editing a service-resource filter that the parent
 * fragment's EditFilterViewModel holds. The filter covers availability switches, resource-type
 * chips and a skill list capped at 10. On first view creation, loadFilterFromPricing copies the
 * parent's srFilter into the sheet's own EditSrFilterViewModel. applyAvailabilityRules then forces
 * and locks the switches that preferences disable, and observeUiState pushes each LiveData value
 * into the views. User input writes only to EditSrFilterViewModel, and Apply writes a rebuilt
 * SrFilter to the parent's srFilterLiveData before dismissing, while Cancel dismisses without
 * touching the parent's filter.
 */
package com.zoho.platform.fsm.workorder.detail.appointment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.ui.binding2.EditSrFilterBinding
import app.ui.binding2.SelectedSrChipBinding
import com.example.dynamicfields.bottomdialog.ItemViewProvider
import com.example.dynamicfields.bottomdialog.ModuleRecordBottomSheetConfig
import com.example.dynamicfields.bottomdialog.ModuleRecordBottomSheetWithFilter
import com.example.dynamicfields.bottomdialog.RecordFetcher
import com.example.dynamicfields.bottomdialog.SearchField
import com.example.dynamicfields.databinding.MultiPickListItemBinding
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.card.MaterialCardView
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.pricing.PricingUtil
import app.analytics3.ZennonixTracker
import app.notes.AppointmentStatus.ResourceType
import org.json.JSONObject
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import app.filter.SkeletonUtil
import app.crew.EditFilterViewModel

class EditSrFilterBottomSheet : BottomSheetDialogFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView. The binding getter
     * throws if it is read outside that window, so nothing may touch views after they are
     * destroyed.
     */
    private var _binding: EditSrFilterBinding? = null
    private val binding: EditSrFilterBinding get() = _binding!!
    /**
     * Scoped to this sheet, so its values outlive a rebuild of the view but not the sheet itself.
     * It is the single source every observer renders from.
     */
    private val filterViewModel: EditSrFilterViewModel by viewModels()
    /**
     * Shared with the parent fragment through requireParentFragment. The sheet must therefore be
     * shown with a fragment's child FragmentManager, or this lookup throws. It is the only place
     * the edited filter leaves the sheet.
     */
    private val pricingViewModel: EditFilterViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EditSrFilterBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the guard checked in onViewCreated, so the next view creation copies the parent's
        // filter again.
        filterViewModel.loading = false
    }

    override fun onStart() {
        super.onStart()
        // Stretches the sheet container to full height and opens it expanded instead of at peek
        // height. The cast relies on BottomSheetDialogFragment having created a BottomSheetDialog.
        dialog?.findViewById<View>(
            R.id.design_bottom_sheet
        )?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads only while the guard is false. Because loadFilterFromPricing sets the guard, a
        // view rebuild with the same view model keeps the user's unsaved edits.
        if (!filterViewModel.loading) loadFilterFromPricing()

        bindLabels()
        bindListeners()
        // Order matters here. Rules run after loading, so a locked switch is forced to true even
        // if the parent's filter held false. Observers attach last, so their first render shows
        // these final values.
        applyAvailabilityRules()
        observeUiState()
    }

    // Observers
    private fun observeUiState() {

        // Each observer copies one LiveData into the views through a bind helper. For example,
        // searchEnabled drives switchConsiderAppointments, filterVisible drives the shifts switch,
        // and skillsEnabled, dateEnabled and ownerEnabled drive the agent, crew and equipment
        // chips.
        filterViewModel.selectedFilter.observe(viewLifecycleOwner) {
            binding.bindFilterHeader(it)
        }

        filterViewModel.searchEnabled.observe(viewLifecycleOwner) {
            binding.bindAppointmentsSwitch(it)
        }

        filterViewModel.filterVisible.observe(viewLifecycleOwner) {
            binding.bindShiftsSwitch(it)
        }

        filterViewModel.statusEnabled.observe(viewLifecycleOwner) {
            binding.bindTimeOffSwitch(it)
        }

        filterViewModel.priorityEnabled.observe(viewLifecycleOwner) {
            binding.bindCrewsSwitch(it)
        }

        filterViewModel.skillsEnabled.observe(viewLifecycleOwner) {
            binding.bindAgentChip(it)
        }

        filterViewModel.dateEnabled.observe(viewLifecycleOwner) {
            binding.bindCrewChip(it)
        }

        filterViewModel.ownerEnabled.observe(viewLifecycleOwner) {
            binding.bindEquipmentChip(it)
        }

        filterViewModel.skills.observe(viewLifecycleOwner) {
            binding.bindSkills(it)
        }
    }

    // UI Rules
    private fun applyAvailabilityRules() = with(binding) {

        // The outside-shift row shows only when shifts are enabled. Its value is forced below only
        // in that case too, so filterVisible stays as loaded when shifts are off.
        val shiftsEnabled = AvailabilityPrefs.isShiftsEnabled()
        rowOutsideShift.isVisible = shiftsEnabled

        // Each switch is editable only when its preference allows it. Every disabled switch has
        // its value set to true below, so a locked switch always reads checked.
        switchConsiderAppointments.isEnabled = AvailabilityPrefs.isOverlapBookingEnabled()
        switchConsiderTimeOff.isEnabled      = AvailabilityPrefs.isOverlapTimeOffEnabled()
        switchConsiderCrews.isEnabled       = AvailabilityPrefs.isOverlapCrewEnabled()
        switchConsiderShifts.isEnabled       = AvailabilityPrefs.isOutOfShiftSchedulingEnabled()

        if (!AvailabilityPrefs.isOverlapBookingEnabled()) {
            filterViewModel.searchEnabled.value = true
        }

        if (!AvailabilityPrefs.isOverlapTimeOffEnabled()) {
            filterViewModel.statusEnabled.value = true
        }

        if (!AvailabilityPrefs.isOverlapCrewEnabled()) {
            filterViewModel.priorityEnabled.value = true
        }

        if (!AvailabilityPrefs.isOutOfShiftSchedulingEnabled() && shiftsEnabled) {
            filterViewModel.filterVisible.value = true
        }

        // The skills section shows only when the Skills pricing feature is on. Stored skills are
        // still written back on Apply when it is off.
        sectionSkills.isVisible = PricingUtil.isFeatureEnabled("Skills")
    }

    // Binding
    private fun bindLabels() = with(binding) {
        // Each label is a localized format string, filled with module names from ModulesSingleton
        // or resource-type names from PickListSingleton. None of it reads filter state, so its
        // order relative to loading does not matter.
        labelTerritory.text = ModulesSingleton.getModuleName(
            "Territories", true
        )

        val appointmentLabel = ModulesSingleton.getModuleName("Service_Appointments", false)

        labelRalriLor.text = appointmentLabel

        headerTitle.text = StringUtils.getStringValue(
            FSM.getApplicationInstance(),
            R.string.common_action_record_edit,
            FSM.getLocalizedString(R.string.common_action_filter)
        )

        val serviceResourcesSingular = ModulesSingleton.getModuleName(
            "Service_Resources", true
        )

        labelConflictingAppointments.text =
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_text_exclude_conflicting_appointment,
                serviceResourcesSingular,
                appointmentLabel
            )

        labelOutsideShift.text =
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_text_exclude_outside_shift_hours,
                serviceResourcesSingular
            )

        labelTimeOff.text =
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_text_exclude_time_off,
                serviceResourcesSingular,
                ModulesSingleton.getModuleName("Time_Off", true)
            )

        // crewLabel is reused for both the crews switch text and the crew chip, so the two always
        // match.
        val crewLabel = PickListSingleton.getLocalValue(
            ResourceType.CREW.value
        )

        labelCrews.text =
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_text_exclude_service_resources_on_crew,
                serviceResourcesSingular,
                crewLabel
            )

        labelResourceType.text =
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_text_resource_type,
                serviceResourcesSingular
            )

        chipAgentLabel.text =
            PickListSingleton.getLocalValue(
                ResourceType.AGENT.value
            )

        chipCrewLabel.text = crewLabel

        chipEquipmentsLabel.text =
            PickListSingleton.getLocalValue(
                ResourceType.EQUIPMENT.value
            )

        labelSkills.text =
            ModulesSingleton.getModuleName("Skills", false)
    }

    // Listeners
    private fun bindListeners() = with(binding) {

        // Setting isChecked from the observers also fires these listeners, which write the same
        // value back. CompoundButton calls its listener only on a real change, so the round trip
        // stops there.
        switchConsiderAppointments.setOnCheckedChangeListener { _, isChecked ->
            filterViewModel.searchEnabled.value = isChecked

        }
        switchConsiderShifts.setOnCheckedChangeListener { _, isChecked ->
            filterViewModel.filterVisible.value = isChecked
        }

        switchConsiderTimeOff.setOnCheckedChangeListener { _, isChecked ->
            filterViewModel.statusEnabled.value = isChecked

        }
        switchConsiderCrews.setOnCheckedChangeListener { _, isChecked ->
            filterViewModel.priorityEnabled.value = isChecked

        }

        checkboxAgent.setOnCheckedChangeListener { _, isChecked ->
            filterViewModel.skillsEnabled.value = isChecked
        }
        // Card and label clicks go through performClick on the checkbox, so every path toggles it
        // and reaches the one listener that updates the view model.
        chipAgent.setOnClickListener {
            binding.checkboxAgent.performClick()
        }
        chipAgentLabel.setOnClickListener {
            binding.checkboxAgent.performClick()
        }

        checkboxCrew.setOnCheckedChangeListener { _, isChecked ->
            filterViewModel.dateEnabled.value = isChecked
        }
        chipCrew.setOnClickListener {
            binding.checkboxCrew.performClick()
        }
        chipCrewLabel.setOnClickListener {
            binding.checkboxCrew.performClick()
        }

        checkboxEquipments.setOnCheckedChangeListener { _, isChecked ->
            filterViewModel.ownerEnabled.value = isChecked
        }
        chipEquipments.setOnClickListener {
            binding.checkboxEquipments.performClick()
        }
        chipEquipmentsLabel.setOnClickListener {
            binding.checkboxEquipments.performClick()
        }

        cardSkills.setOnClickListener { showSkillPicker() }

        buttonReset.setOnClickListener {
            // Reset acts only on the sheet's view model; the parent's filter changes only on
            // Apply.
            filterViewModel.reset()
        }

        buttonCancel.setOnClickListener {
            dismiss()
        }

        buttonApply.setOnClickListener {
            // Writes before dismissing so the parent receives the filter even though dismissal
            // ends this sheet.
            applyFilterToPricing()
            dismiss()
        }
    }

    // ViewModel sync
    /**
     * Fills the UI ViewModel from the filter held by the parent's view model.
     */
    @SuppressLint("SetTextI18n")
    private fun loadFilterFromPricing() {
        // The guard is set first, so a missing parent filter still counts as loaded. With srFilter
        // null nothing is copied, and the view model keeps whatever values it already holds.
        filterViewModel.loading = true

        pricingViewModel.srFilter?.let { filter ->

            val metaData = filter.metaData!!
            filterViewModel.selectedFilter.value =
                SrFilter.MetaData(
                    startDateTime = metaData.startDateTime,
                    endDateTime   = metaData.endDateTime,
                    territory     = metaData.territory
                )
            // The four stored availability flags go through availabilityFromPrefs as a JSON
            // object. Its result, not the raw stored flags, is what the switches show.
            val availabilityFilter= AvailabilityPrefs.availabilityFromPrefs(JSONObject().put("considerAppointments",
                filter.availability.considerAppointments)
                .put("considerShifts",filter.availability.considerShifts)
                .put("considerTimeOff",filter.availability.considerTimeOff)
                .put("considerCrews",filter.availability.considerCrews))

            filterViewModel.searchEnabled.value = availabilityFilter.considerAppointments
            filterViewModel.filterVisible.value = availabilityFilter.considerShifts
            filterViewModel.statusEnabled.value = availabilityFilter.considerTimeOff
            filterViewModel.priorityEnabled.value = availabilityFilter.considerCrews



            // Type flags map across names: agentEnabled goes to skillsEnabled, crewEnabled to
            // dateEnabled, and equipmentEnabled to ownerEnabled.
            filterViewModel.skillsEnabled.value = filter.types.agentEnabled
            filterViewModel.dateEnabled.value = filter.types.crewEnabled
            filterViewModel.ownerEnabled.value = filter.types.equipmentEnabled

            filterViewModel.setSkills(filter.skills)
        }
    }

    /**
     * Writes the UI ViewModel's current state back to the parent's view model.
     */
    private fun applyFilterToPricing() {
        // An unset type flag counts as selected, while unset availability flags below count as
        // off.
        val agentOn     = filterViewModel.skillsEnabled.value ?: true
        val crewOn      = filterViewModel.dateEnabled.value ?: true
        val equipmentOn = filterViewModel.ownerEnabled.value ?: true
        val skills = filterViewModel.skills.value ?: emptyList()
        // With no resource type selected, all types are included
        val (autoAgent, autoCrew, autoEquipment) =
            if (!agentOn && !crewOn && !equipmentOn) Triple(true, true, true)
            else Triple(agentOn, crewOn, equipmentOn)

        // Mirrors the load path: the switch values pass through availabilityFromPrefs, and only
        // its result is stored in the filter.
        val availabilityFilter=AvailabilityPrefs.availabilityFromPrefs(JSONObject().put("considerAppointments",
            filterViewModel.searchEnabled.value ?: false
            ).put("considerShifts",filterViewModel.filterVisible.value ?: false)
            .put("considerTimeOff",filterViewModel.statusEnabled.value ?: false)
            .put("considerCrews",filterViewModel.priorityEnabled.value ?: false))


        // copy keeps every field not listed, such as metaData, from the parent's filter; with no
        // filter yet, a fresh SrFilter() supplies them. toMutableList makes a new list, so later
        // edits in the sheet do not reach the stored one.
        val updatedSrFilter= (pricingViewModel.srFilter ?: SrFilter()).copy(
            types = SrFilter.ResourceTypes(
                agentEnabled     = autoAgent,
                crewEnabled      = autoCrew,
                equipmentEnabled = autoEquipment
            ),
            skills = skills.toMutableList(),
            availability = SrFilter.Availability(
               considerAppointments= availabilityFilter.considerAppointments,
                considerShifts = availabilityFilter.considerShifts,
                considerTimeOff = availabilityFilter.considerTimeOff,
               considerCrews=  availabilityFilter.considerCrews
                )
               )
        // Only srFilterLiveData is assigned here; srFilter itself is not set by this method.
        pricingViewModel.srFilterLiveData.value=updatedSrFilter
    }
// Skill Picker
    private fun showSkillPicker() {

        // Working copy of the selection. Checks in the picker change only this list, which reaches
        // the view model only when Save is pressed; closing the picker any other way discards
        // them.
        val currentSelected = mutableListOf<SrFilter.Skills>()

        filterViewModel.skills.value?.let {
            currentSelected.addAll(it)
        }

        val config = ModuleRecordBottomSheetConfig<SrFilter.Skills>(
            header = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_action_select_field,
                ModulesSingleton.getModuleName("Skills", false)
            )!!,

            searchFields = listOf(
                SearchField("name", "Name")
            ),

            fetcher = RecordFetcher<SrFilter.Skills> { page, query, callback ->
                filterViewModel.fetchSkills(query) { allSkills ->

                    val selectedIds = currentSelected.map { it.id }.toSet()

                    // Selected skills first
                    val sorted = allSkills.sortedBy {
                        // false sorts before true, and sortedBy is stable, so selected skills lead
                        // in their fetched order. For example, fetched ids [1, 3, 5] with 3
                        // selected give [3, 1, 5]. The page argument is not used.
                        it.id !in selectedIds
                    }

                    callback(sorted)
                }

            },

            itemViewProvider = ItemViewProvider<SrFilter.Skills> { parent, item ->

                val binding = MultiPickListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                binding.value.text = item.name

                // The check state is set before the listener is attached, so restoring it does not
                // call toggleSkillSelection.
                binding.check.isChecked =
                    currentSelected.any {
                        it.id == item.id
                    }

                binding.check.setOnCheckedChangeListener { _, isChecked ->

                    try {
                        toggleSkillSelection(
                            currentSelected,
                            item,
                            isChecked
                        )
                    } catch (e: MaxSkillsExceededException) {

                        // Reverting fires the listener again with the opposite value. For a
                        // rejected add that is an uncheck, whose removeAll finds nothing, so the
                        // list stays at 10.
                        binding.check.isChecked = !isChecked

                        Toast.makeText(
                            requireContext(),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.form_info_field_exceeds_max_file_size,
                                ModulesSingleton.getModuleName("Skills", false),
                                10
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                //Toggle On Row/Label Click
                val toggle = { binding.check.performClick() }
                // Row and text clicks go through the checkbox, so they pass the same duplicate and
                // limit checks.
                binding.root.setOnClickListener { toggle() }
                binding.value.setOnClickListener { toggle() }

                binding.root
            },

            diffCallback = ModuleRecordBottomSheetConfig.simpleDiffCallback<SrFilter.Skills>(),

            autoDismissOnItemClick = false
        )

        val sheet = ModuleRecordBottomSheetWithFilter(
            requireActivity(),
            config
        )

        sheet.setSaveClickListener {

            try {

                // Only here do the picker's choices reach the view model. If this throws, the
                // error is logged and dismiss is skipped, so the picker stays open.
                filterViewModel.setSkills(currentSelected)

                sheet.dismiss()

            } catch (e: Exception) {

                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }

        sheet.show()
    }
    // Helpers
    private fun toggleSkillSelection(
        selected: MutableList<SrFilter.Skills>,
        item: SrFilter.Skills,
        isChecked: Boolean
    ) {

        if (isChecked) {

            // A duplicate id returns before the size check, so re-checking a skill already in the
            // list never throws at the cap.
            if (selected.any { it.id == item.id }) {
                return
            }

            // Checked before adding, so the list stops at 10. With 10 already selected, the 11th
            // throws and the caller reverts its checkbox.
            if (selected.size >= 10) {
                throw MaxSkillsExceededException()
            }

            selected.add(item)

        } else {

            // Matches by id, so every entry with that id is removed, and an absent id changes
            // nothing.
            selected.removeAll {
                it.id == item.id
            }
        }
    }

    /**
     * Thrown only by toggleSkillSelection; the picker catches it to revert the checkbox and show a
     * toast naming the limit of 10.
     */
    class MaxSkillsExceededException :
        Exception("Maximum of 10 skills can be selected")
// Setters
    private fun EditSrFilterBinding.bindFilterHeader(b: SrFilter.MetaData) {
        valueDateTime.text = b.formattedDateRange
        /**
         * A filter with no territory gives null, which clears the text.
         */
        valueTerritory.text = b.territory?.name
    }

    private fun EditSrFilterBinding.bindAppointmentsSwitch(b: Boolean) {
        switchConsiderAppointments.isChecked = b
    }

    private fun EditSrFilterBinding.bindShiftsSwitch(b: Boolean) {
        switchConsiderShifts.isChecked = b
    }

    private fun EditSrFilterBinding.bindTimeOffSwitch(b: Boolean) {
        switchConsiderTimeOff.isChecked = b
    }

    private fun EditSrFilterBinding.bindCrewsSwitch(b: Boolean) {
        switchConsiderCrews.isChecked = b
    }

    private fun EditSrFilterBinding.bindAgentChip(b: Boolean) {
        // The checkbox and the card highlight move together, so the card shows the current
        // selection state.
        checkboxAgent.isChecked = b
        setCardHighlight(chipAgent, b)
    }

    private fun EditSrFilterBinding.bindCrewChip(b: Boolean) {
        checkboxCrew.isChecked = b
        setCardHighlight(chipCrew, b)
    }

    private fun EditSrFilterBinding.bindEquipmentChip(b: Boolean) {
        checkboxEquipments.isChecked = b
        setCardHighlight(chipEquipments, b)
    }

    private fun EditSrFilterBinding.bindSkills(list: List<SrFilter.Skills>) {
        renderSkillChips(list)
    }

    private fun renderSkillChips(list: List<SrFilter.Skills>) {

        val chipGroupSkills = binding.chipGroupSkills
        // The group is rebuilt from the list each time, so removed skills vanish and no chip
        // appears twice.
        chipGroupSkills.removeAllViews()

        val inflater = LayoutInflater.from(requireContext())

        list.forEach { skill ->
            val chipBinding = SelectedSrChipBinding.inflate(
                inflater,
                chipGroupSkills,
                false
            )
            chipBinding.label.text = skill.name

            chipBinding.remove.setOnClickListener {

                // Removal reads the latest skills value, not the list captured at render, and
                // filters by id. The chip disappears only when skills emits again and the observer
                // re-renders.
                val updatedList = (filterViewModel.skills.value ?: emptyList())
                    .filterNot { it.id == skill.id }
                    .toMutableList()

                filterViewModel.setSkills(updatedList)
            }

            // Padding around each chip
            val padding = SkeletonUtil.dpToPx(4)
            // Pads every side of each chip by 4 dp converted to pixels.
            chipBinding.root.setPadding(padding, padding, padding, padding)

            chipGroupSkills.addView(chipBinding.root)

        }
    }

    fun setCardHighlight(card: MaterialCardView, isSelected: Boolean) {
        // Selected cards get a fixed tinted background and unselected ones white.
        val bgColor = if (isSelected) "#F0F6FF" else "#FFFFFF"
        card.setCardBackgroundColor(Color.parseColor(bgColor))
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // The FragmentManager passed in must belong to a fragment, because pricingViewModel
            // resolves through requireParentFragment.
            EditSrFilterBottomSheet().show(fragmentManager, "EditSrFilterBottomSheet")
        }
    }
}
