/*
 * Fills an employee overview screen from an activity-scoped view model: a profile header, personal
 * info, address, territories, crews, skills, shifts and an audit card. On view creation it lays
 * skeleton placeholders over each section and starts their shimmer, then registers observers and
 * binds whatever the view model already holds. A non-null user record rebinds the user-derived
 * sections and requests the four related lists; each list or loading-flag change rebinds only its
 * own section. Each bind method reads the current live-data values itself, hides the section's
 * skeletons once content or an empty-state message is shown, and sends any exception to the
 * tracker delegate instead of throwing.
 */
package app.employees

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ZennonixTracker
import app.compat.resources.ResourceCompat
import app.filter.Skeleton
import app.filter.SkeletonFactory
import app.notes.DataFormatter
import app.notes.DateUtils
import app.strings.ModulesSingleton
import app.ui.binding2.PartialTaskChipBinding
import app.ui.binding2.ReadOwnerCardBinding
import app.ui.binding2.UserOverviewBinding
import app.ui.spinner.SpacingItemDecoration
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.pricing.PricingUtil
import feed.list.RecordAdapters.RecordAdapter
import androidx.core.graphics.drawable.RoundedBitmapDrawable as RoundedImageDrawable
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class EmployeeDetailFragment : Fragment() 
{
    /**
     * Set in onCreateView. Bind methods mix safe calls with binding!!, so they must only run while
     * a view exists.
     */
    private var binding: UserOverviewBinding? = null
    /**
     * Taken from the activity's ViewModelProvider, so every fragment of the same activity shares
     * this instance, and its live-data values outlive this fragment's view.
     */
    private var viewModel : UserDetailViewModel? = null

    /**
     * Placeholder overlays built by SkeletonFactory over single views or whole containers. Each is
     * hidden by the bind method for its section, not by the observers.
     */
    private var profileNameSkeleton: Skeleton? = null
    private var profileEmployeeIdSkeleton: Skeleton? = null
    private var profileStatusSkeleton: Skeleton? = null
    private var profileEmailSkeleton: Skeleton? = null
    private var firstNameSkeleton: Skeleton? = null
    private var lastNameSkeleton: Skeleton? = null
    private var employeeIdSkeleton: Skeleton? = null
    private var phoneSkeleton: Skeleton? = null
    private var mobileSkeleton: Skeleton? = null
    private var languageSkeleton: Skeleton? = null
    private var addressSkeleton: Skeleton? = null
    private var territoriesSkeleton: Skeleton? = null
    private var crewsSkeleton: Skeleton? = null
    /**
     * Created lazily by bindShifts only when a non-empty shift list arrives. onCreateView resets
     * it to null so each new view gets its own overlay.
     */
    private var shiftsSkeleton: Skeleton? = null
    private var skillsSkeleton: Skeleton? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched in onCreate, so it exists before onViewCreated registers observers and binds.
        viewModel =
            ViewModelProvider(requireActivity()).get(UserDetailViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = UserOverviewBinding.inflate(inflater, container, false)
        // Dropping the old overlay makes bindShifts build a new one around this binding's shift
        // layout instead of reusing the previous view's.
        shiftsSkeleton = null
        createProfileSkeletons()
        createPersonalInfoSkeletons()
        createAddressSkeleton()
        createTerritoriesSkeleton()
        createCrewsSkeleton()
        // The skills card and its skeleton exist only when the "Skills" feature is enabled.
        // bindSkills checks the same flag again because skills are still requested either way.
        if(PricingUtil.isFeatureEnabled("Skills")) {
            binding?.skillsCard?.visibility = View.VISIBLE
            createSkillsSkeleton()
        } else {
            binding?.skillsCard?.visibility = View.GONE
        }
        // Starts shimmer on six container skeleton views, including skills even when that card is
        // gone. Each is stopped by the matching bind method once data or an empty message is
        // shown.
        binding!!.apply {
            userSkeleton.startShimmerAnimation()
            infoSkeleton.startShimmerAnimation()
            addressSkeleton.startShimmerAnimation()
            territorySkeleton.startShimmerAnimation()
            crewSkeleton.startShimmerAnimation()
            skillsSkeleton.startShimmerAnimation()
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the first bind, so values that arrive later still reach
        // the screen.
        observeViewModel()
        // The first bind uses whatever the view model holds now. Profile fields stay under their
        // skeletons until a record exists.
        refreshAll()
        if(PricingUtil.isFeatureEnabled("SHIFTS")) {
            // The argument 1 matches the one requestData passes. requestData also requests shifts,
            // without this feature check, once a user record arrives.
            viewModel?.loadShifts(1)
        }
    }

    /**
     * Rebinds only the four sections derived from userRecord. The list sections are bound by their
     * own observers.
     */
    private fun refreshAll()
    {
        bindProfile()
        bindPersonalInfo()
        bindAddress()
        bindAuditInfo()
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are dropped with the view. LiveData
     * delivers an existing value on registration, so an already-loaded record triggers
     * onProfileLoaded at once.
     */
    private fun observeViewModel()
    {
        viewModel?.userRecord?.observe(viewLifecycleOwner, Observer {
            onProfileLoaded(it)
        })
        viewModel?.territoryRecords?.observe(viewLifecycleOwner, Observer {
            onTerritoriesListChanged(it)
        })
        viewModel?.hasTerritories?.observe(viewLifecycleOwner, Observer {
            onTerritoriesLoadingChanged(it)
        })
        viewModel?.crewRecords?.observe(viewLifecycleOwner, Observer {
            onCrewsListChanged(it)
        })
        viewModel?.crewFlag?.observe(viewLifecycleOwner, Observer {
            onCrewsLoadingChanged(it)
        })
        viewModel?.skillRecords?.observe(viewLifecycleOwner, Observer {
            onSkillsListChanged(it)
        })
        viewModel?.hasSkills?.observe(viewLifecycleOwner, Observer {
            onSkillsLoadingChanged(it)
        })
        viewModel?.shiftRecords?.observe(viewLifecycleOwner, Observer {
            onShiftsChanged(it)
        })
    }

    private fun onProfileLoaded(profile: JSONObject?)
    {
        // Null emissions are ignored. Every non-null record rebinds the sections and requests all
        // four lists again.
        profile ?: return
        refreshAll()
        requestData()
    }

    private fun onTerritoriesListChanged(territories: ArrayList<JSONObject>?)
    {
        // The argument only gates the null case. bindTerritories reads both the list and the
        // loading flag from the view model itself.
        territories ?: return
        bindTerritories()
    }

    private fun onTerritoriesLoadingChanged(isLoading: Boolean?)
    {
        // Both true and false trigger a rebind. Only null is skipped.
        if (isLoading == null) return
        bindTerritories()
    }

    private fun onCrewsListChanged(crews: ArrayList<JSONObject>?)
    {
        // Same pattern as territories: the list must already be stored in the view model, because
        // bindCrews reads it from there.
        crews ?: return
        bindCrews()
    }

    private fun onCrewsLoadingChanged(isLoading: Boolean?)
    {
        // Any non-null crew flag rebinds. bindCrews treats true as loading.
        if (isLoading == null) return
        bindCrews()
    }

    private fun onSkillsListChanged(skills: ArrayList<JSONObject>?)
    {
        // Ignores null lists. bindSkills re-reads both the list and the hasSkills flag.
        skills ?: return
        bindSkills()
    }

    private fun onSkillsLoadingChanged(isLoading: Boolean?)
    {
        // Any non-null skill flag rebinds the skills section.
        if (isLoading == null) return
        bindSkills()
    }

    private fun onShiftsChanged(shifts: JSONArray?)
    {
        // Unlike the other handlers, null is passed through, because bindShifts hides the whole
        // shift card for a null list.
        bindShifts()
    }

    /**
     * Needs an inflated binding. Each overlay uses the small skeleton layout over one header view.
     */
    fun createProfileSkeletons() {
        profileNameSkeleton =
            SkeletonFactory.from(binding!!.userName)
                .withLayout(R.layout.layout_small_skeleton).build()
        profileEmployeeIdSkeleton =
            SkeletonFactory.from(binding!!.userStatus)
                .withLayout(R.layout.layout_small_skeleton).build()
        profileStatusSkeleton =
            SkeletonFactory.from(binding!!.userEmail)
                .withLayout(R.layout.layout_small_skeleton).build()
        profileEmailSkeleton =
            SkeletonFactory.from(binding!!.userProfile)
                .withLayout(R.layout.layout_small_skeleton).build()
    }


    fun createAddressSkeleton() {
        addressSkeleton =
            SkeletonFactory.from(binding!!.addressValue)
                .withLayout(R.layout.layout_small_skeleton).build()
    }

    /**
     * Territories, crews, shifts and skills use the full skeleton layout, which covers their whole
     * list container instead of a single text view.
     */
    fun createTerritoriesSkeleton() {
        territoriesSkeleton =
            SkeletonFactory.from(binding!!.territoryLay)
                .withLayout(R.layout.layout_full_skeleton).build()
    }

    fun createCrewsSkeleton() {
        crewsSkeleton =
            SkeletonFactory.from(binding!!.crewLay)
                .withLayout(R.layout.layout_full_skeleton).build()
    }

    /**
     * Called only from bindShifts, on the first non-empty shift list for the current view.
     */
    fun createShiftsSkeleton() {
        shiftsSkeleton =
            SkeletonFactory.from(binding!!.shiftLay)
                .withLayout(R.layout.layout_full_skeleton).build()
    }

    fun createSkillsSkeleton() {
        skillsSkeleton =
            SkeletonFactory.from(binding!!.skillsLay)
                .withLayout(R.layout.layout_full_skeleton).build()
    }


    /**
     * Small overlays over the six personal-info values, all hidden together by bindPersonalInfo.
     */
    fun createPersonalInfoSkeletons() {
        firstNameSkeleton = SkeletonFactory.from(binding!!.fullNameValue)
            .withLayout(R.layout.layout_small_skeleton).build()
        lastNameSkeleton = SkeletonFactory.from(binding!!.lastNameValue)
            .withLayout(R.layout.layout_small_skeleton).build()
        employeeIdSkeleton = SkeletonFactory.from(binding!!.empIdValue)
            .withLayout(R.layout.layout_small_skeleton).build()
        phoneSkeleton = SkeletonFactory.from(binding!!.phoneValue)
            .withLayout(R.layout.layout_small_skeleton).build()
        mobileSkeleton = SkeletonFactory.from(binding!!.mobileValue)
            .withLayout(R.layout.layout_small_skeleton).build()
        languageSkeleton = SkeletonFactory.from(binding!!.languageValue)
            .withLayout(R.layout.layout_small_skeleton).build()
    }



    /**
     * Builds a one-line address from the user record. It also runs before any record exists, as
     * part of refreshAll.
     */
    fun bindAddress()
    {
        try
        {
            val user = viewModel?.userRecord?.value
            val sb = StringBuilder()
            // The parts are joined in this order. For example, street "12 Main St" and city
            // "Springfield" with the rest empty give "12 Main St, Springfield."
            val addressFields = arrayOf("street", "city", "state", "country", "zip")
            for (key in addressFields)
            {
                val value = DataFormatter.getStringField(user, key, "")
                // Empty parts are skipped, so a missing state leaves no doubled separator.
                if (value.isNotEmpty())
                {
                    sb.append(value).append(", ")
                }
            }
            if (sb.isNotEmpty())
            {
                // Removes the trailing ", " (two characters) left by the loop before adding the
                // period. This runs only when at least one part was added, so the length never
                // goes negative.
                sb.setLength(sb.length - 2)
                sb.append(".")
            }
            val addressText = sb.toString()
            binding?.apply {
                if (addressText.isEmpty())
                {
                    addressValue?.visibility = View.GONE
                    noAddress?.visibility = View.VISIBLE
                    // The empty-state text fills the shared "no item found" string with the
                    // localized address label.
                    noAddress?.text =
                        StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_no_item_found,
                            FSM.applicationInstance.getString(R.string.common_text_address)
                        )
                }
                else
                {
                    addressValue?.text = addressText
                    addressValue?.visibility = View.VISIBLE
                    noAddress?.visibility = View.GONE
                }
            }
            // Runs in both branches, so the address skeleton clears whether or not an address
            // exists.
            addressSkeleton?.hide()
            binding!!.addressSkeleton.stopShimmerAnimation()
        }
        catch (ex: Exception)
        {
            // If an exception is thrown before the hide call, the skeleton stays visible and
            // nothing else in this section updates.
            val tracker = ZennonixTracker.delegate
            tracker.e(ex)
        }
    }

    /**
     * Each load answers through the live data that observeViewModel watches, which then calls the
     * matching bind method.
     */
    fun requestData()
    {
        viewModel?.loadTerritories(1)
        viewModel?.loadCrews(1)
        viewModel?.loadSkills(1)
        viewModel?.loadShifts(1)
    }

    /**
     * The list is shown only when the loading flag is not true and the list is non-empty. A null
     * flag counts as not loading.
     */
    fun bindTerritories()
    {
        try {
            val isLoading = viewModel?.hasTerritories?.value
            val territoryList = viewModel?.territoryRecords?.value
            binding?.territoryHead?.text = ModulesSingleton.getModuleName(
                "Territories",
                false
            )
            if (isLoading != true && territoryList != null && territoryList.isNotEmpty()) {
                binding?.noTerritory?.visibility = View.GONE
                binding?.territoryLay?.visibility = View.VISIBLE
                binding?.territoryMore?.visibility = View.GONE

                // Spacing is added only once per RecyclerView. Without this check, every rebind
                // would stack another decoration and widen the gaps.
                if (binding?.territoryList?.itemDecorationCount == 0) context?.let {
                    binding?.territoryList?.addItemDecoration(
                        SpacingItemDecoration(
                            it
                        )
                    )
                }
                // A new adapter is created on every bind. The label string and null are passed
                // through unchanged.
                val adapter = RecordAdapter(
                    "Overview_X_Territory",
                    null
                )
                binding?.territoryList?.adapter = adapter

                // Show maximum 2 items
                if (territoryList.size > 2) {
                    // take returns a read-only List, so it is wrapped in an ArrayList for
                    // setRecords. Five territories give the first two.
                    adapter.setRecords(ArrayList(territoryList.take(2)))
                } else {
                    adapter.setRecords(territoryList)
                }
                territoriesSkeleton?.hide()
                binding!!.territorySkeleton.stopShimmerAnimation()
            }
            else {
                // This branch also runs while the loading flag is true, so the empty message shows
                // and the list stays hidden until loading ends with items.
                binding?.noTerritory?.visibility = View.VISIBLE
                binding?.noTerritory?.text =
                    StringUtils.getStringValue(
                        FSM.applicationInstance, R.string.common_info_no_item_found,
                        ModulesSingleton.getModuleName("Territories", false)
                    )
                territoriesSkeleton?.hide()
                binding!!.territorySkeleton.stopShimmerAnimation()
                binding?.territoryLay?.visibility = View.GONE
            }
        }
        catch (ex: Exception)
        {
            val tracker = ZennonixTracker.delegate
            tracker.e(ex)
        }
    }

    /**
     * Mirrors bindTerritories for crews, using crewFlag as the loading flag and the crew views and
     * adapter label.
     */
    fun bindCrews()
    {
        try {
            val isLoading = viewModel?.crewFlag?.value
            val crewsList = viewModel?.crewRecords?.value
            binding?.crewHead?.text = ModulesSingleton.getModuleName(
                "Crews", false
            )
            if (isLoading != true && crewsList != null && crewsList.isNotEmpty()) {
                binding?.noCrew?.visibility = View.GONE
                binding?.crewLay?.visibility = View.VISIBLE
                binding?.crewMore?.visibility = View.GONE

                // The once-only decoration check keeps repeated crew rebinds from stacking
                // spacing.
                if (binding?.crewList?.itemDecorationCount == 0) context?.let {
                    binding?.crewList?.addItemDecoration(
                        SpacingItemDecoration(
                            it
                        )
                    )
                }
                val adapter = RecordAdapter(
                    "Overview_X_Crew",
                    null
                )
                binding?.crewList?.adapter = adapter

                // Show maximum 2 items
                if (crewsList.size > 2) {
                    // Crews are capped at two the same way as territories. Three crews show the
                    // first two.
                    adapter.setRecords(ArrayList(crewsList.take(2)))
                } else {
                    adapter.setRecords(crewsList)
                }
                crewsSkeleton?.hide()
                binding!!.crewSkeleton.stopShimmerAnimation()
            }
            else {
                // Covers an empty list, a null list and a true crew flag.
                binding?.noCrew?.visibility = View.VISIBLE
                binding?.noCrew?.text =
                    StringUtils.getStringValue(
                        FSM.applicationInstance, R.string.common_info_no_item_found,
                        ModulesSingleton.getModuleName("Crews", false)
                    )
                crewsSkeleton?.hide()
                binding!!.crewSkeleton.stopShimmerAnimation()
                binding?.crewLay?.visibility = View.GONE
            }
        }
        catch (ex: Exception)
        {
            val tracker = ZennonixTracker.delegate
            tracker.e(ex)
        }
    }

    fun bindSkills()
    {
        try {
            // Skills are requested whatever the feature state, so arriving data must not reveal a
            // card that onCreateView hid. The skeleton and shimmer are still cleared.
            if (!PricingUtil.isFeatureEnabled("Skills")) {
                binding?.skillsCard?.visibility = View.GONE
                skillsSkeleton?.hide()
                binding?.skillsSkeleton?.stopShimmerAnimation()
                return
            }
            val isLoading = viewModel?.hasSkills?.value
            val skillsList = viewModel?.skillRecords?.value
            binding?.skillsHead?.text = ModulesSingleton.getModuleName(
                "Skills", false
            )

            if (isLoading != true && skillsList != null && skillsList.isNotEmpty()) {
                binding?.noSkills?.visibility = View.GONE
                binding?.skillsLay?.visibility = View.VISIBLE
                binding?.skillsMore?.visibility = View.GONE
                // Chips are built by hand, so the old ones must be removed or each rebind would
                // append duplicates.
                binding?.skillsList?.removeAllViews()

                // One params object is shared by all chips: right and bottom margins of chip_gap,
                // with no left or top margin.
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                val params_value: Int =
                    FSM.applicationInstance.resources.getDimension(R.dimen.chip_gap).toInt()
                params.setMargins(
                    0,
                    0,
                    params_value,
                    params_value
                )
                // At most five chips are shown. With eight skills the loop adds indices 0 to 4 and
                // breaks when i reaches 5.
                val mchipCount = 5

                for (i in 0 until skillsList.size) {
                    if (i == mchipCount) {
                        break
                    }
                    val chip = PartialTaskChipBinding.inflate(layoutInflater)
                    // The name comes from each record's nested "Skill" object. If that object is
                    // missing, the safe calls yield null and the chip text is empty.
                    chip.taskChip.text = skillsList.get(i).optJSONObject("Skill")?.optString("name")
                    chip.taskChip.layoutParams = params

                    binding?.skillsList?.addView(chip.root)
                }
                skillsSkeleton?.hide()
                binding!!.skillsSkeleton.stopShimmerAnimation()
            }
            else {
                // The empty message also replaces the chips while hasSkills is true.
                binding?.noSkills?.visibility = View.VISIBLE
                binding?.noSkills?.text =
                    StringUtils.getStringValue(
                        FSM.applicationInstance, R.string.common_info_no_item_found,
                        ModulesSingleton.getModuleName("Skills", false)
                    )
                skillsSkeleton?.hide()
                binding!!.skillsSkeleton.stopShimmerAnimation()
                binding?.skillsLay?.visibility = View.GONE
            }
        }
        catch (ex: Exception)
        {
            val tracker = ZennonixTracker.delegate
            tracker.e(ex)
        }
    }

    fun bindShifts()
    {
        try {
            val shiftList = viewModel?.shiftRecords?.value
            binding?.shiftHead?.text = ModulesSingleton.getModuleName(
                "Shift", false
            )
            // A null list hides the whole card and returns without touching the shift skeleton. An
            // empty array instead shows the card with an empty message.
            if (shiftList == null) {
                binding?.shiftCard?.visibility = View.GONE
                return
            } else {
                binding?.shiftCard?.visibility = View.VISIBLE
                if (shiftList.length() != 0) {
                    // The overlay is created only here, the first time this view has shifts.
                    if (shiftsSkeleton == null) createShiftsSkeleton()
                    binding?.noShift?.visibility = View.GONE
                    binding?.shiftLay?.visibility = View.VISIBLE
                    binding?.shiftMore?.visibility = View.GONE

                    if (binding?.shiftList?.itemDecorationCount == 0) context?.let {
                        binding?.shiftList?.addItemDecoration(
                            SpacingItemDecoration(
                                it
                            )
                        )
                    }
                    val adapter =
                        RecordAdapter("Service_Resource_X_Shift", null)
                    binding?.shiftList?.adapter = adapter

                    // The current time is read once, so every shift is compared against the same
                    // instant.
                    val currentDateTime = DateUtils.getCurrentDate()
                    var second = 0
                    val filterShiftList = ArrayList<JSONObject>()
                    // Stops after the second record or at the first shift that starts later than now
                    for (i in 0 until shiftList.length()) {
                        val shiftRecord: JSONObject = shiftList.getJSONObject(i)
                        // Each record is added before the stop test, so the record that ends the
                        // loop is still shown.
                        filterShiftList.add(shiftRecord)
                        val startDateTime = DataFormatter.getStringField(
                            shiftRecord, "Start_Date_Time",
                            ""
                        )
                        // Example: the first shift started earlier, so second becomes 1 and the
                        // second shift is added before the break, giving two records. If the first
                        // shift starts later than now, the list ends at one.
                        if (second == 1 || currentDateTime.before(
                                DateUtils.parseServerDateTime(
                                    startDateTime
                                )
                            )
                        ) {
                            break
                        }
                        ++second
                    }
                    // The list can only hold one or two records, because the stop test runs after
                    // each add.
                    adapter.setRecords(filterShiftList)
                    shiftsSkeleton?.hide()
                    binding!!.shiftSkeleton.stopShimmerAnimation()
                } else {
                    // Reached when the array holds zero records.
                    binding?.noShift?.visibility = View.VISIBLE
                    binding?.noShift?.text =
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.common_info_no_item_found,
                            ModulesSingleton.getModuleName("Shift", false)
                        )
                    shiftsSkeleton?.hide()
                    binding!!.shiftSkeleton.stopShimmerAnimation()
                    binding?.shiftLay?.visibility = View.GONE
                }
            }
        }
        catch (ex: Exception)
        {
            val tracker = ZennonixTracker.delegate
            tracker.e(ex)
        }
    }

    /**
     * Fills the six personal-info rows. A missing field shows "-". The full-name row shows
     * first_name.
     */
    fun bindPersonalInfo()
    {
        try {
            val user: JSONObject? = viewModel?.userRecord?.value
            binding?.apply {
                fullNameValue?.text =
                    DataFormatter.getStringField(user, "first_name", "-")
                lastNameValue?.text =
                    DataFormatter.getStringField(user, "last_name", "-")
                empIdValue?.text = DataFormatter.getStringField(user, "employee_id", "-")
                phoneValue?.text = DataFormatter.getStringField(user, "phone", "-")
                mobileValue?.text = DataFormatter.getStringField(user, "mobile", "-")

                var lang: String = DataFormatter.getStringField(user, "language", "-")
                // "-" means there is no language, so it is shown as-is instead of being parsed as
                // a tag.
                if (lang != "-") {
                    // Underscores become hyphens so that tags like "en_US" parse as "en-US". The
                    // result is the display name in the default locale, for example "English
                    // (United States)".
                    lang = Locale.forLanguageTag(lang!!.replace("_", "-")).displayName
                }
                languageValue?.text = lang
            }
            // All six overlays are hidden together with one stop on the shared info shimmer, even
            // when every value fell back to "-".
            firstNameSkeleton?.hide()
            lastNameSkeleton?.hide()
            employeeIdSkeleton?.hide()
            phoneSkeleton?.hide()
            mobileSkeleton?.hide()
            languageSkeleton?.hide()
            binding!!.infoSkeleton.stopShimmerAnimation()
        }
        catch (ex: Exception)
        {
            val tracker = ZennonixTracker.delegate
            tracker.e(ex)
        }
    }


    fun bindProfile()
    {
        try {
            val user = viewModel?.userRecord?.value

            // Nothing is bound without a record, so the header skeletons keep shimmering until one
            // arrives.
            if (user != null) {

                val userName = DataFormatter.getStringField(user, "full_name", "")
                binding?.userName?.text = userName


                val userEmpId = DataFormatter.getStringField(user, "employee_id", "")
                if(userEmpId.isEmpty()) {
                    binding?.empId?.visibility = View.GONE
                } else {
                    // For id "E102" this gives the localized employee-id label followed by ":
                    // (E102)".
                    val empIdTxt: String = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_emp_id) + ": " + "(" + userEmpId + ")"
                    binding?.empId?.text = empIdTxt
                    binding?.empId?.visibility = View.VISIBLE
                }

                val status = DataFormatter.getStringField(user, "client_status", "")
                binding?.userStatus?.text = status

                // The match ignores case, so "ACTIVE" also gets the green tick. Any other value,
                // including an empty one, falls through to the deleted-user icon.
                if (status.equals("Active", true)) // No I18N
                {
                    binding?.userStatus?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.green_tick, 0, 0, 0
                    )
                } else if (status.equals("Inactive", true)) // No I18N
                {
                    binding?.userStatus?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.close_rounded_icon,
                        0,
                        0,
                        0
                    )
                } else if (status.equals("Invited", true)) // No I18N
                {
                    binding?.userStatus?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.invited_user_icon, 0, 0, 0
                    )
                } else {
                    binding?.userStatus?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.deleted_user_icon,
                        0,
                        0,
                        0
                    )
                }


                // With no email on record this shows "- -".
                val userMail = "- " + DataFormatter.getStringField(user, "email", "-") // No I18N
                binding?.email?.text = userMail


                var profileName = "--"
                if (user.optJSONObject("profile") != null) {
                    // getString throws JSONException if the profile has no "name". The catch then
                    // skips the avatar and the header skeletons stay up.
                    val profile = user.getJSONObject("profile")
                    profileName = "- " + profile.getString("name") // No I18N
                }
                binding?.profile?.text = profileName

                // getString("id") throws when the record has no id, with the same effect: the
                // avatar is not set and the skeletons are not hidden.
                val drawable: RoundedImageDrawable? = DataFormatter.getOwnerAvatarRounded(
                    user.getString("id")
                )
                // Falls back to the default user image when no rounded avatar is available for
                // this id.
                if (drawable != null) {
                    binding?.userImage?.setImageDrawable(drawable)
                } else {
                    binding?.userImage?.setImageDrawable(
                        ResourceCompat.getDrawable(
                            FSM.applicationInstance,
                            R.drawable.default_user_img
                        )
                    )
                }
                binding?.userImage?.visibility = View.VISIBLE


                profileNameSkeleton?.hide()
                profileEmployeeIdSkeleton?.hide()
                profileStatusSkeleton?.hide()
                profileEmailSkeleton?.hide()
                binding!!.userSkeleton.stopShimmerAnimation()
            }
        }
        catch (ex: Exception)
        {
            val tracker = ZennonixTracker.delegate
            tracker.e(ex)
        }
    }

    /**
     * Builds a new audit card from the user record on every call and swaps it into ownerLayout.
     */
    fun bindAuditInfo()
    {
        try {
            val createdBy: JSONObject?
            val modifiedBy: JSONObject?
            val view =
                ReadOwnerCardBinding.inflate(LayoutInflater.from(activity))
            val user: JSONObject? = viewModel?.userRecord?.value
            createdBy = user?.optJSONObject("created_by")
            view.createdFieldName.text =
                StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_created_by)
            view.createdValue.text = DataFormatter.getStringField(createdBy, "name", "--")
            // The keys are read exactly as written, lowercase "created_by" beside capitalized
            // "Modified_By" and "Modified_Time".
            modifiedBy = user?.optJSONObject("Modified_By")
            view.modifiedValue.text = DataFormatter.getStringField(modifiedBy, "name", "--")
            view.currencyLayout.visibility = View.GONE
            view.exchangeRateLayout.visibility = View.GONE
            view.ownerField.visibility = View.GONE
            // One device date-time pattern is used to format both timestamps.
            val dtFormat = DateUtils.getDateTimePattern()
            val createdTime: String =
                DataFormatter.getStringField(user, "created_time", "")
            var createdDateTime = "--" // No I18N
            // An empty timestamp keeps "--". Otherwise the text is the localized "on" label, a
            // space, then the parsed date formatted with the device pattern.
            if (createdTime.isNotEmpty()) {
                // The input pattern expects an ISO-like timestamp with a numeric zone offset. A
                // value that does not parse throws, and the catch skips the rest of the card.
                val date: Date =
                    DateUtils.parseDateWithDeviceLocale("yyyy-MM-dd'T'HH:mm:ssZ", createdTime) // No I18N
                createdDateTime =
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_text_on
                    ) + " " + DateUtils.formatDateWithDeviceLocale(
                        dtFormat,
                        date
                    )
            }
            view.createdTime.text = createdDateTime
            val modifiedTime: String =
                DataFormatter.getStringField(user, "Modified_Time", "")
            var modifiedDateTime = "--" // No I18N
            // Same handling as the creation time: "--" when empty, otherwise the "on" label plus
            // the formatted date.
            if (modifiedTime.isNotEmpty()) {
                val date: Date =
                    DateUtils.parseDateWithDeviceLocale("yyyy-MM-dd'T'HH:mm:ssZ", modifiedTime) // No I18N
                modifiedDateTime =
                    (StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_text_on
                    )
                            + " "
                            + DateUtils.formatDateWithDeviceLocale(
                        dtFormat,
                        date
                    ))
            }
            view.modifiedTime.text = modifiedDateTime

            binding?.ownerLayout?.apply {
                // Clearing first keeps exactly one audit card in ownerLayout, because refreshAll
                // can call this several times for one view.
                removeAllViews()
                addView(view.root)
            }
        }
        catch (ex: Exception)
        {
            // A failure here leaves ownerLayout holding the previous card, or none on the first
            // call.
            val tracker = ZennonixTracker.delegate
            tracker.e(ex)
        }
    }

}
