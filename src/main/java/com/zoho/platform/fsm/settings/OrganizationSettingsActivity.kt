/*
 * Shows an organization's stored profile as four collapsible, read-only sections: company contact
 * details, address, regional preferences and business hours, all read from a JSON object held by
 * OrgDataViewModel. onCreate builds shimmer skeletons over the header and value views, then either
 * binds the cached JSON at once or asks the view model to load it. The orgData observer sends each
 * later value back through the same binding path, or to showEmptyState when the object has no
 * keys. Each bind method fills its section, shows it, hides its skeletons and stops its shimmer,
 * and passes its own failure to logError without blocking the other sections. The expanded flags
 * drive each section header's tap-to-collapse behaviour.
 */
package com.zoho.platform.fsm.settings

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ZennonixTracker
import app.filter.Skeleton
import app.filter.SkeletonFactory
import app.modules.list.EmptyStateView
import app.notes.DataFormatter
import app.notes.EdgeToEdgeUtil
import app.notes.FileUtils
import app.storage3.OrgDataViewModel
import app.ui.binding2.OrganizationSettingsBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

class OrganizationSettingsActivity : AppCompatActivity() {
    /**
     * Lookup set for the residential label. Only the keys are read, through containsKey in
     * bindContactDetails, and each value repeats its key. Matching is exact and case-sensitive, so
     * "hvac" does not match "HVAC".
     */
    private val residentialIndustries = object : LinkedHashMap<String, String>() {
        init {
            put("Roofing", "Roofing")
            put("Garage Door", "Garage Door")
            put("Chimney Sweep", "Chimney Sweep")
            put("General Contracting", "General Contracting")
            put("Swimming pool", "Swimming pool")
            put("Pest control", "Pest control")
            put("Escalator and Lift", "Escalator and Lift")
            put("Garbage and waste collection", "Garbage and waste collection")
            put("Solar installation and maintenance", "Solar installation and maintenance")
            put("Home services", "Home services")
            put("Landscaping and Lawn", "Landscaping and Lawn")
            put("Handyman", "Handyman")
            put("Window cleaning", "Window cleaning")
            put("Pressure washing", "Pressure washing")
            put("Carpet cleaning", "Carpet cleaning")
            put("Plumbing", "Plumbing")
            put("HVAC", "HVAC")
            put("Electrical Contracting", "Electrical Contracting")
            put("Handyman Services", "Handyman Services")
            put("Mechanical Contracting", "Mechanical Contracting")
            put("Security System Installation", "Security System Installation")
            put("Asset Maintenance", "Asset Maintenance")
            put("Painting", "Painting")
            put("Property Rental", "Property Rental")
        }
    }

    /**
     * Lookup set for the commercial label, used the same way. "Mechanical Contracting" is also a
     * residential key, and bindContactDetails tests residentialIndustries first, so that value is
     * always labelled residential.
     */
    private val commercialIndustries = object : LinkedHashMap<String, String>() {
        init {
            put("HVAC and Refrigeration", "HVAC and Refrigeration")
            put("Commercial cleaning & janitorial", "Commercial cleaning & janitorial")
            put("Facility Maintenance", "Facility Maintenance")
            put("Commercial Electrical Works", "Commercial Electrical Works")
            put("Plumbing & PipingServices", "Plumbing & PipingServices")
            put("Elevator and Escalator", "Elevator and Escalator")
            put("Fire Protection and Sprinkler", "Fire Protection and Sprinkler")
            put("Security and CCTV", "Security and CCTV")
            put("Pest Management", "Pest Management")
            put("Grounds & Landscaping", "Grounds & Landscaping")
            put("Roofing & Waterproofing", "Roofing & Waterproofing")
            put("IT & Network Infrastructure", "IT & Network Infrastructure")
            put("Mechanical Contracting", "Mechanical Contracting")
            put("Building Automation & Control", "Building Automation & Control")
            put("Solar Installation & Maintenance", "Solar Installation & Maintenance")
            put("Commercial Glass & Door Services", "Commercial Glass & Door Services")
            put("Signage Installation & Maintenance", "Signage Installation & Maintenance")
            put("Parking Lot and Pavement Maintenance", "Parking Lot and Pavement Maintenance")
            put("Lighting Installation & Maintenance", "Lighting Installation & Maintenance")
            put("Commercial Painting Services", "Commercial Painting Services")
            put("Asset & Equipment Maintenance", "Asset & Equipment Maintenance")
            put("Water Treatment Services", "Water Treatment Services")
            put("Waste Management & Disposal", "Waste Management & Disposal")
        }
    }

    /**
     * Both are set in onCreate before any other method reads them. Reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: OrganizationSettingsBinding
    private lateinit var viewModel: OrgDataViewModel
    /**
     * Placeholders built in initSkeletons, each over one header or value view of the company and
     * location sections. bindContactDetails hides the first twelve and bindAddress hides the last
     * two. They stay null until initSkeletons runs, and the safe calls tolerate that.
     */
    private var companyNameSkeleton: Skeleton? = null
    private var industryTypeSkeleton: Skeleton? = null
    private var websiteSkeleton: Skeleton? = null
    private var phoneSkeleton: Skeleton? = null
    private var mobileSkeleton: Skeleton? = null
    private var faxSkeleton: Skeleton? = null
    private var contactSkeleton: Skeleton? = null
    private var addressSkeleton: Skeleton? = null
    private var countrySkeleton: Skeleton? = null
    private var stateSkeleton: Skeleton? = null
    private var zipSkeleton: Skeleton? = null
    private var citySkeleton: Skeleton? = null
    private var logoSkeleton: Skeleton? = null
    private var bannerSkeleton: Skeleton? = null

    /**
     * Placeholders over the preference and business-hours rows. bindRegionalSettings hides the
     * first ten and bindBusinessHours hides the last six.
     */
    private var currencySkeleton: Skeleton? = null
    private var dateFormatSkeleton: Skeleton? = null
    private var weekStartSkeleton: Skeleton? = null
    private var timeFormatSkeleton: Skeleton? = null
    private var distanceUnitSkeleton: Skeleton? = null
    private var timeZoneSkeleton: Skeleton? = null
    private var businessHoursSkeleton: Skeleton? = null
    private var holidaySkeleton: Skeleton? = null
    private var addressBlockSkeleton: Skeleton? = null
    private var regionalSkeleton: Skeleton? = null
    private var workingDaySkeleton: Skeleton? = null
    private var sameEverydaySkeleton: Skeleton? = null
    private var startTimeSkeleton: Skeleton? = null
    private var endTimeSkeleton: Skeleton? = null
    private var breakTimeSkeleton: Skeleton? = null
    private var closingSkeleton: Skeleton? = null
    /**
     * Each section starts expanded. Its toggle function flips the flag on every tap and derives
     * both the body visibility and the arrow icon from it.
     */
    private var companyExpanded = true
    private var addressExpanded = true
    private var distanceExpanded = true
    private var businessHoursExpanded = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrganizationSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A failure in edge-to-edge setup is only passed to logError, so the screen still loads,
        // just without the inset padding.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null,
                listOf(binding.orgToolbar),
                listOf(binding.orgDetailsLay), null)
        } catch (e:Exception){
            ZennonixTracker.logError(e)
        }
        // overrideActivityTransition exists only from API 34. Older releases fall back to
        // overridePendingTransition with the same enter and exit animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                R.anim.activity_in,
                R.anim.activity_out,
                0
            )
        } else {
            overridePendingTransition(
                R.anim.activity_in, R.anim.activity_out
            )
        }
        // The order matters. The view model must exist before observeViewModel and
        // applyOrganizationDetails read it, and the skeletons must be built before binding, or
        // they would be laid over views that are already filled. LiveData delivers its current
        // value once the activity becomes active, so cached data bound here directly is bound a
        // second time through the observer.
        initViewModel()
        setupToolbar()
        initSkeletons()
        observeViewModel()
        applyOrganizationDetails()
        registerBackPressedCallback()
    }

    /**
     * The callback is enabled from the start, so system back and the toolbar's up arrow, which
     * goes through the same dispatcher, both finish the activity.
     */
    private fun registerBackPressedCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    finish()
                } catch (e: Exception) {
                    ZennonixTracker.logError(e)
                }
            }
        })
    }

    /**
     * Binds only when orgData holds a non-empty object. A null or empty value calls loadOrgData
     * instead; the resulting update returns through onOrganizationChanged, which calls this method
     * again once the object has at least one key. The logo is drawn first, and only when imagePath
     * already has a value.
     */
    private fun applyOrganizationDetails() {
        if ((viewModel.orgData.value as JSONObject?) != null && ((viewModel.orgData.value as JSONObject)
                .length() != 0)) {
            if (viewModel.imagePath.value != null) {
                loadOrganizationImage(viewModel.imagePath.value as String)
            }
            bindContactDetails()
            bindAddress()
            bindRegionalSettings()
            bindBusinessHours()
            // Clears the error view that showEmptyState may have made visible for an earlier empty
            // result.
            binding.error.visibility = View.GONE
        } else {
            viewModel.loadOrgData()
        }
    }

    /**
     * Both observers are tied to this activity's lifecycle, so values arrive only while it is at
     * least started, and they are removed when it is destroyed.
     */
    private fun observeViewModel() {
        viewModel.orgData.observe(this) {
            onOrganizationChanged(this, it)
        }
        viewModel.imagePath.observe(this) {
            onLogoPathChanged(this, it)
        }
    }

    private fun setupToolbar() {
        binding.orgToolbar.title = (StringUtils.getStringValue(FSM.getContext(), R.string.common_text_organization_details))
        setSupportActionBar(binding.orgToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Goes through the dispatcher instead of calling finish() directly, so the callback
        // registered in registerBackPressedCallback handles it.
        binding.orgToolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.helpOrg.setOnClickListener {
            EmptyStateView.showHelpArticle(this, "organization-setting")
        }
    }

    /**
     * The provider is scoped to this activity, so the same OrgDataViewModel instance and its
     * loaded orgData survive configuration changes such as rotation.
     */
    private fun initViewModel() {
        viewModel =
            ViewModelProvider(this)[OrgDataViewModel::class.java]
    }

    /**
     * Runs when the loaded object has no keys. It stops all four shimmers and hides every section
     * so only the error view remains. applyOrganizationDetails hides the error again, and each
     * bind method shows its own section again.
     */
    private fun showEmptyState() {
        binding.basicShimmer.stopShimmerAnimation()
        binding.locationShimmer.stopShimmerAnimation()
        binding.preferenceShimmer.stopShimmerAnimation()
        binding.businessShimmer.stopShimmerAnimation()
        binding.basicLayout.visibility = View.GONE
        binding.locationLayout.visibility = View.GONE
        binding.preferenceLayout.visibility = View.GONE
        binding.businessLayout.visibility = View.GONE
        binding.error.visibility = View.VISIBLE
    }

    /**
     * Builds every skeleton from the same small skeleton layout, one per header or value view,
     * grouped by section. Each section's shimmer starts right after its group is built. This runs
     * once from onCreate; running it again would cover views that are already filled.
     */
    private fun initSkeletons() {
        companyNameSkeleton =
            SkeletonFactory.of(binding.companyHead)
                .layout(R.layout.layout_small_skeleton)
                .build()

        industryTypeSkeleton =
            SkeletonFactory.of(binding.companyValue)
                .layout(R.layout.layout_small_skeleton)
                .build()

        websiteSkeleton =
            SkeletonFactory.of(binding.industryHead)
                .layout(R.layout.layout_small_skeleton)
                .build()

        phoneSkeleton =
            SkeletonFactory.of(binding.industryValue)
                .layout(R.layout.layout_small_skeleton)
                .build()

        mobileSkeleton =
            SkeletonFactory.of(binding.websiteHead)
                .layout(R.layout.layout_small_skeleton)
                .build()

        faxSkeleton =
            SkeletonFactory.of(binding.websiteValue)
                .layout(R.layout.layout_small_skeleton)
                .build()

        contactSkeleton =
            SkeletonFactory.of(binding.phoneHead)
                .layout(R.layout.layout_small_skeleton)
                .build()

        addressSkeleton =
            SkeletonFactory.of(binding.phoneValue)
                .layout(R.layout.layout_small_skeleton)
                .build()

        countrySkeleton =
            SkeletonFactory.of(binding.mobileHead)
                .layout(R.layout.layout_small_skeleton)
                .build()

        stateSkeleton =
            SkeletonFactory.of(binding.mobileValue)
                .layout(R.layout.layout_small_skeleton)
                .build()

        zipSkeleton =
            SkeletonFactory.of(binding.faxHead)
                .layout(R.layout.layout_small_skeleton)
                .build()

        citySkeleton =
            SkeletonFactory.of(binding.faxValue)
                .layout(R.layout.layout_small_skeleton)
                .build()
        binding.basicShimmer.startShimmerAnimation()
        logoSkeleton =
            SkeletonFactory.of(binding.addressHead)
                .layout(R.layout.layout_small_skeleton)
                .build()
        bannerSkeleton =
            SkeletonFactory.of(binding.addressValue)
                .layout(R.layout.layout_small_skeleton)
                .build()
        binding.locationShimmer.startShimmerAnimation()
        currencySkeleton =
            SkeletonFactory.of(binding.currencyHead)
                .layout(R.layout.layout_small_skeleton)
                .build()
        dateFormatSkeleton =
            SkeletonFactory.of(binding.currencyValue)
                .layout(R.layout.layout_small_skeleton)
                .build()
        weekStartSkeleton =
            SkeletonFactory.of(binding.timezoneHead)
                .layout(R.layout.layout_small_skeleton)
                .build()
        timeFormatSkeleton =
            SkeletonFactory.of(binding.timezoneValue)
                .layout(R.layout.layout_small_skeleton)
                .build()
        distanceUnitSkeleton =
            SkeletonFactory.of(binding.dateHead)
                .layout(R.layout.layout_small_skeleton)
                .build()
        timeZoneSkeleton =
            SkeletonFactory.of(binding.dateValue)
                .layout(R.layout.layout_small_skeleton)
                .build()
        businessHoursSkeleton =
            SkeletonFactory.of(binding.timeHead)
                .layout(R.layout.layout_small_skeleton)
                .build()
        holidaySkeleton =
            SkeletonFactory.of(binding.timeValue)
                .layout(R.layout.layout_small_skeleton)
                .build()
        addressBlockSkeleton =
            SkeletonFactory.of(binding.distanceHead)
                .layout(R.layout.layout_small_skeleton)
                .build()
        regionalSkeleton =
            SkeletonFactory.of(binding.distanceValue)
                .layout(R.layout.layout_small_skeleton)
                .build()
        binding.preferenceShimmer.startShimmerAnimation()
        workingDaySkeleton =
            SkeletonFactory.of(binding.weekStartsHead)
                .layout(R.layout.layout_small_skeleton)
                .build()
        sameEverydaySkeleton =
            SkeletonFactory.of(binding.weekStartsValue)
                .layout(R.layout.layout_small_skeleton)
                .build()
        startTimeSkeleton =
            SkeletonFactory.of(binding.businessDaysHead)
                .layout(R.layout.layout_small_skeleton)
                .build()
        endTimeSkeleton =
            SkeletonFactory.of(binding.businessDaysValue)
                .layout(R.layout.layout_small_skeleton)
                .build()
        breakTimeSkeleton =
            SkeletonFactory.of(binding.businessHoursHead)
                .layout(R.layout.layout_small_skeleton)
                .build()
        closingSkeleton =
            SkeletonFactory.of(binding.businessHoursValue)
                .layout(R.layout.layout_small_skeleton)
                .build()
        binding.businessShimmer.startShimmerAnimation()
    }

    /**
     * Draws the logo from OrgImage.png in FileUtils.recordImagesDir. BitmapFactory.decodeFile
     * returns null when that file is missing or cannot be decoded. In that case the placeholder
     * layout stays visible and orgImage is left unchanged.
     */
    private fun loadOrganizationImage(path: String) {
        try {
            val imgFile = File(FileUtils.recordImagesDir, "OrgImage.png")
            val myBitmap = BitmapFactory.decodeFile(imgFile.absolutePath)
            if (myBitmap != null) {
                myBitmap.let { bmp ->
                    val drawable = RoundedBitmapDrawableFactory.create(resources, bmp)
                    // The radius equals the full width, for example 120 for a 120-pixel bitmap.
                    // That is more than half the width, so the corners are rounded as far as the
                    // drawable's bounds allow.
                    drawable.cornerRadius = bmp.width.toFloat()
                    binding.orgImage.setImageDrawable(drawable)
                    binding.orgImage.visibility = View.VISIBLE
                    binding.orgImgLay.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Each field falls back to "--" when getStringField has nothing for its key. Every value is
     * written straight into its text view, except industry_type, which may gain a category prefix.
     */
    private fun bindContactDetails() {
        try {
            val orgData = viewModel.orgData.value as JSONObject?
            DataFormatter.getStringField(orgData, "company_name", "--")
                ?.let { binding.companyValue.text = it }
            // Adds the localized residential or commercial label when the value exactly matches a
            // key. For example, "Plumbing" becomes the residential label followed by " -
            // Plumbing", and "Water Treatment Services" gets the commercial label. A value in
            // neither map, including the "--" fallback, is shown as is.
            DataFormatter.getStringField(orgData, "industry_type", "--")?.let {
                when {
                    residentialIndustries.containsKey(it) -> {
                        binding.industryValue.text =
                            StringUtils.getStringValue(
                                FSM.getContext(),
                                R.string.residential
                            ) + " - " + it
                    }

                    commercialIndustries.containsKey(it) -> {
                        binding.industryValue.text =
                            StringUtils.getStringValue(
                                FSM.getContext(),
                                R.string.commercial
                            ) + " - " + it
                    }

                    else -> {
                        binding.industryValue.text = it
                    }
                }
            }
            DataFormatter.getStringField(orgData, "website", "--")
                ?.let { binding.websiteValue.text = it }
            DataFormatter.getStringField(orgData, "phone", "--")
                ?.let { binding.phoneValue.text = it }
            DataFormatter.getStringField(orgData, "mobile", "--")
                ?.let { binding.mobileValue.text = it }
            DataFormatter.getStringField(orgData, "fax", "--")
                ?.let { binding.faxValue.text = it }
            // setOnClickListener replaces any earlier listener, so rebinding after a new orgData
            // value does not stack toggles.
            binding.basicLayout.setOnClickListener { toggleCompanySection(this, it) }
            // The section is shown, and its skeletons hidden, only after every field above was set
            // without throwing. An exception skips these steps and leaves the shimmer running.
            binding.basicLayout.visibility = View.VISIBLE
            companyNameSkeleton?.hide()
            industryTypeSkeleton?.hide()
            websiteSkeleton?.hide()
            phoneSkeleton?.hide()
            mobileSkeleton?.hide()
            faxSkeleton?.hide()
            contactSkeleton?.hide()
            addressSkeleton?.hide()

            countrySkeleton?.hide()
            stateSkeleton?.hide()
            zipSkeleton?.hide()
            citySkeleton?.hide()
            binding.basicShimmer.stopShimmerAnimation()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Joins the non-empty address parts with ", " in the order street, city, state, country, zip.
     * Example: street "12 Main St", city "Austin", empty state, country "USA", zip "78701" gives
     * "12 Main St, Austin, USA, 78701".
     */
    private fun bindAddress() {
        try {
            val orgData = (viewModel.orgData.value as JSONObject?)
            var addressText = ""
            val addressBuilder = StringBuilder()
            val fields = arrayOf("street", "city", "state", "country", "zip")
            for (f in fields) {
                val v = DataFormatter.getStringField(orgData, f, "")!!
                if (v.isNotEmpty()) addressBuilder.append(v).append(", ")
            }
            if (addressBuilder.isNotEmpty()) {
                // Drops the trailing ", " that the loop leaves after the last part. The length is
                // at least three here, because at least one non-empty part plus its separator was
                // appended.
                addressBuilder.setLength(addressBuilder.length - 2)
                addressText = addressBuilder.toString()
            }

            // When every part is empty, the localized no-location text is shown instead.
            if (addressText.isEmpty()) {
                addressText =
                    StringUtils.getStringValue(
                        FSM.getContext(),
                        R.string.common_text_no_location_info
                    ).toString()
                binding.addressValue.text = addressText
            } else {
                binding.addressValue.text = addressText
            }

            binding.locationLayout.setOnClickListener { toggleAddressSection(this, it) }
            binding.locationLayout.visibility = View.VISIBLE
            logoSkeleton?.hide()
            bannerSkeleton?.hide()
            binding.locationShimmer.stopShimmerAnimation()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Binds currency, time zone, date format, time format and distance unit. Any exception skips
     * the remaining fields as well as the visibility and skeleton steps at the end.
     */
    @SuppressLint("SetTextI18n")
    private fun bindRegionalSettings() {
        try {
            val orgData = viewModel.orgData.value as JSONObject?

            DataFormatter.getStringField(orgData, "currency", "--")
                ?.let { binding.currencyValue.text = it }
            // The "--" fallback is shown as is. Any other value is treated as a time zone ID;
            // TimeZone.getTimeZone returns GMT for an unknown ID, so an unrecognised value shows
            // GMT names followed by the raw text.
            DataFormatter.getStringField(orgData, "time_zone", "--")?.let { value ->
                if (value == "--") binding.timezoneValue.text = value
                else {
                    val tz = TimeZone.getTimeZone(value)
                    // The abbreviation follows whether summer time is in effect now. In an English
                    // locale in winter, "America/New_York" renders as "(EST) Eastern Standard Time
                    // (America/New_York)".
                    val offset = tz.getDisplayName(tz.inDaylightTime(Date()), TimeZone.SHORT)
                    val name = tz.getDisplayName()
                    binding.timezoneValue.text = "($offset) $name ($value)"
                }
            }
            DataFormatter.getStringField(orgData, "date_format", "--")
                ?.let { binding.dateValue.text = it }
            // Only "hh:mm" is labelled as 24 hour, matched ignoring case, so "HH:mm" counts too.
            // Any other value, including the "--" fallback, is labelled as 12 hour.
            DataFormatter.getStringField(orgData, "time_format", "--")?.let {
                if (it.equals("hh:mm", true)) binding.timeValue.text =
                    "24 ${StringUtils.getStringValue(FSM.getContext(), R.string.common_text_hour)}"
                else binding.timeValue.text =
                    "12 ${StringUtils.getStringValue(FSM.getContext(), R.string.common_text_hour)}"
            }
            DataFormatter.getStringField(orgData, "distance_unit", "--")
                ?.let { binding.distanceValue.text = it }
            // This listener also replaces any earlier one on rebinding, and the section appears
            // only after every field above was set.
            binding.preferenceLayout.setOnClickListener { toggleDistanceSection(this, it) }
            binding.preferenceLayout.visibility = View.VISIBLE
            currencySkeleton?.hide()
            dateFormatSkeleton?.hide()
            weekStartSkeleton?.hide()
            timeFormatSkeleton?.hide()
            distanceUnitSkeleton?.hide()
            timeZoneSkeleton?.hide()
            businessHoursSkeleton?.hide()
            holidaySkeleton?.hide()
            addressBlockSkeleton?.hide()
            regionalSkeleton?.hide()
            binding.preferenceShimmer.stopShimmerAnimation()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * business_hours_details is a JSON string nested inside orgData; when it is empty, a
     * not-configured message replaces the rows. Otherwise business_hours_type chooses the layout:
     * "1" shows only the 24-hours text, "2" adds the list of days, and any other value lists days
     * with their own times or with one shared time.
     */
    @SuppressLint("SetTextI18n")
    private fun bindBusinessHours() {
        try {
            val org = viewModel.orgData.value as JSONObject?
            var bhText = ""

            val mapStr =
                DataFormatter.getStringField(org, "business_hours_details", "")!!
            if (mapStr.isNotEmpty()) {
                // JSONObject(String) throws JSONException on malformed text. That lands in the
                // catch below and skips the rest of the section, including making it visible.
                val businessHrs = JSONObject(mapStr)
                DataFormatter.getStringField(businessHrs, "week_starts_on", "--")
                    ?.let { binding.weekStartsValue.text = it }
                // time_format is read from orgData, not from the business-hours object. It decides
                // whether stored times are shown as they are or converted to 12-hour form.
                val timeFormat = DataFormatter.getStringField(org, "time_format", "--")
                val type = DataFormatter.getStringField(org, "business_hours_type", "")
                when (type) {
                    "1" -> {
                        binding.businessDaysLay.visibility = View.GONE
                        binding.businessHoursValue.text =
                            StringUtils.getStringValue(FSM.getContext(), R.string.common_text_24_hours)
                    }

                    "2" -> {
                        binding.businessDaysLay.visibility = View.VISIBLE
                        binding.businessHoursValue.text =
                            StringUtils.getStringValue(FSM.getContext(), R.string.common_text_24_hours)
                        // Example: days "Mon", "Tue" and "Wed" give "Mon, Tue, Wed". getString
                        // throws JSONException if an entry has no "day". If no day is non-empty,
                        // the value view keeps its earlier text.
                        val businessDays = businessHrs.optJSONArray("business_days")
                        val daysBuilder = StringBuilder()
                        businessDays?.let { array ->
                            for (i in 0 until array.length()) {
                                val day = array.getJSONObject(i).getString("day")
                                if (day.isNotEmpty()) {
                                    daysBuilder.append(day)
                                        .append(", ")
                                }
                            }
                            if (daysBuilder.isNotEmpty()) {
                                daysBuilder.setLength(daysBuilder.length - 2)
                                bhText = daysBuilder.toString()
                                binding.businessDaysValue.text = bhText
                            }
                        }
                    }

                    else -> {
                        // businessHrsLay is hidden here and shown again below only for
                        // same-every-day schedules.
                        binding.businessDaysLay.visibility = View.VISIBLE
                        binding.businessHrsLay.visibility = View.GONE
                        val businessDays = businessHrs.optJSONArray("business_days")
                        // A missing key counts as false.
                        val sameEveryDay = businessHrs.optBoolean("same_as_everyday", false)
                        val daysBuilder = StringBuilder()
                        businessDays?.let { array ->
                            for (i in 0 until array.length()) {
                                val day = array.getJSONObject(i).getString("day")
                                if (day.isNotEmpty()) {
                                    daysBuilder.append(day)
                                    // A same-every-day schedule lists only the day names here,
                                    // with a comma after every entry except the one at the last
                                    // index. The shared times are shown separately below.
                                    if (sameEveryDay) {
                                        if (i < array.length() - 1) {
                                            daysBuilder.append(", ")
                                        }
                                    }
                                    else {
                                        // Otherwise each day is followed by its own times on the
                                        // next line, with a blank line between days. For example,
                                        // in 24-hour mode: "Mon\n09:00 - 17:00\n\nTue\n10:00 -
                                        // 14:00".
                                        daysBuilder.append("\n")
                                        val start = array.getJSONObject(i).getString("start_time")
                                        val end = array.getJSONObject(i).getString("end_time")
                                        if (timeFormat.equals("hh:mm", true)) {
                                            daysBuilder.append("$start - $end")
                                        } else {
                                            // In 12-hour mode the stored 24-hour text is parsed
                                            // and reformatted, so "17:00" becomes "05:00 PM", with
                                            // the AM/PM marker taken from the default locale.
                                            // parse throws ParseException for text that does not
                                            // fit HH:mm, and the outer catch receives it.
                                            val startTimeFormat = SimpleDateFormat(
                                                "HH:mm",
                                                Locale.getDefault()
                                            ).parse(start)
                                            val startTime = startTimeFormat?.let {
                                                SimpleDateFormat(
                                                    "hh:mm a",
                                                    Locale.getDefault()
                                                ).format(it)
                                            }
                                            val endTimeFormat =
                                                SimpleDateFormat(
                                                    "HH:mm",
                                                    Locale.getDefault()
                                                ).parse(end)
                                            endTimeFormat?.let {
                                                SimpleDateFormat(
                                                    "hh:mm a",
                                                    Locale.getDefault()
                                                ).format(it)
                                            }
                                                .also {
                                                    daysBuilder.append("$startTime - $it")
                                                }
                                        }
                                        if (i < array.length() - 1) {
                                            daysBuilder.append("\n\n")
                                        }
                                    }
                                }
                            }
                        }
                        // The shared start_time and end_time come from the top level of the
                        // business-hours object, not from the day entries. optString gives "" for
                        // a missing key, which shows as " - " in 24-hour mode and fails to parse
                        // in 12-hour mode.
                        if (sameEveryDay) {
                            binding.businessHrsLay.visibility = View.VISIBLE
                            binding.businessHoursHead.text =
                                StringUtils.getStringValue(
                                    FSM.getContext(),
                                    R.string.common_text_business_hours_same_everyday
                                )
                            if (timeFormat.equals("hh:mm", true)) {
                                val timeResult = "${businessHrs.optString("start_time")} - ${
                                    businessHrs.optString("end_time")
                                }"
                                binding.businessHoursValue.text = timeResult
                            } else {
                                val startTimeFormat =
                                    SimpleDateFormat(
                                        "HH:mm",
                                        Locale.getDefault()
                                    ).parse(businessHrs.optString("start_time"))
                                val startTime = startTimeFormat?.let {
                                    SimpleDateFormat(
                                        "hh:mm a",
                                        Locale.getDefault()
                                    ).format(it)
                                }
                                val endTimeFormat =
                                    SimpleDateFormat(
                                        "HH:mm",
                                        Locale.getDefault()
                                    ).parse(businessHrs.optString("end_time"))
                                endTimeFormat?.let {
                                    SimpleDateFormat(
                                        "hh:mm a",
                                        Locale.getDefault()
                                    ).format(it)
                                }
                                    .also {
                                        val timeResult = "$startTime - $it"
                                        binding.businessHoursValue.text = timeResult
                                    }
                            }
                        }
                        // The days text is replaced only when something was appended.
                        if (daysBuilder.isNotEmpty()) {
                            bhText = daysBuilder.toString()
                            binding.businessDaysValue.text = bhText
                        }
                    }
                }
                binding.businessNotConfigure.visibility = View.GONE
            } else {
                // Without details, every schedule row is hidden and only the not-configured
                // message stays.
                binding.businessNotConfigure.visibility = View.VISIBLE
                binding.businessHrsLay.visibility = View.GONE
                binding.weekLay.visibility = View.GONE
                binding.businessDaysLay.visibility = View.GONE
            }

            // As in the other sections, the listener, visibility and skeleton steps run only when
            // everything above completed without throwing.
            binding.businessLayout.setOnClickListener { toggleBusinessHoursSection(this, it) }
            binding.businessLayout.visibility = View.VISIBLE
            workingDaySkeleton?.hide()
            sameEverydaySkeleton?.hide()
            startTimeSkeleton?.hide()
            endTimeSkeleton?.hide()
            breakTimeSkeleton?.hide()
            closingSkeleton?.hide()
            binding.businessShimmer.stopShimmerAnimation()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * These helpers take the activity as self. A companion object can read and write its enclosing
     * class's private members, including binding and the expanded flags.
     */
    companion object {
        /**
         * Null values are ignored. An empty object leads to showEmptyState, and a non-empty one
         * rebinds all four sections through applyOrganizationDetails.
         */
        private fun onOrganizationChanged(self: OrganizationSettingsActivity, it: JSONObject?) {
            if (it != null) {
                if (it.length() > 0) {
                    self.applyOrganizationDetails()
                } else {
                    self.showEmptyState()
                }
            }

        }

        /**
         * Any non-null path redraws the logo through loadOrganizationImage.
         */
        private fun onLogoPathChanged(self: OrganizationSettingsActivity, it: String?) {
            if (it != null) {
                self.loadOrganizationImage(it)
            }
        }

        /**
         * The first tap sets companyExpanded to false, hides basicBottomLay and puts
         * ic_forawrd_arrow at the end of basicTitle. The next tap brings back the body and
         * filter_down_arrow.
         */
        private fun toggleCompanySection(self: OrganizationSettingsActivity, view: View) {
            self.companyExpanded = !self.companyExpanded
            self.binding.basicBottomLay.isVisible = self.companyExpanded
            val icon =
                if (self.companyExpanded) {
                    R.drawable.filter_down_arrow
                } else R.drawable.ic_forawrd_arrow
            self.binding.basicTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, icon, 0
            )
        }

        /**
         * Works like toggleCompanySection, for the address body and locationTitle.
         */
        private fun toggleAddressSection(self: OrganizationSettingsActivity, view: View) {
            self.addressExpanded = !self.addressExpanded
            self.binding.locationBottomLay.isVisible = self.addressExpanded
            val icon =
                if (self.addressExpanded) {
                    R.drawable.filter_down_arrow
                } else R.drawable.ic_forawrd_arrow
            self.binding.locationTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, icon, 0
            )
        }

        /**
         * Works like toggleCompanySection, for the preferences body and preferenceTitle.
         */
        private fun toggleDistanceSection(self: OrganizationSettingsActivity, view: View) {
            self.distanceExpanded = !self.distanceExpanded
            self.binding.preferenceBottomLay.isVisible = self.distanceExpanded
            val icon =
                if (self.distanceExpanded) {
                    R.drawable.filter_down_arrow
                } else R.drawable.ic_forawrd_arrow
            self.binding.preferenceTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, icon, 0
            )

        }

        /**
         * Works like toggleCompanySection, for the business-hours body and businessTitle.
         */
        private fun toggleBusinessHoursSection(self: OrganizationSettingsActivity, view: View) {
            self.businessHoursExpanded = !self.businessHoursExpanded
            self.binding.businessBottomLay.isVisible = self.businessHoursExpanded
            val icon =
                if (self.businessHoursExpanded) {
                    R.drawable.filter_down_arrow
                } else R.drawable.ic_forawrd_arrow
            self.binding.businessTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, icon, 0
            )

        }
    }


}
