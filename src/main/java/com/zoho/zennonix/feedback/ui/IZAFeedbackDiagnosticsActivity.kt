/*
 * Shows a full-screen list of either system log lines or diagnostic info lines, chosen by the
 * "isLogs" intent extra, under a custom toolbar whose back icon finishes the activity. The locale
 * is forced in both attachBaseContext and applyOverrideConfiguration, and the theme and dynamic
 * colors are chosen from ZennonixModule before super.onCreate so they reach every inflated view.
 * onCreate then asks the shared ItemListViewModel to load items and attaches LogAdapter.
 * LogAdapter reads viewModel.items directly for its count, view types and text, so each bind shows
 * whatever that list holds at that moment.
 */
package com.zoho.zennonix.feedback.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.color.DynamicColors
import com.zoho.zennonix.core.ZennonixModule
import com.zoho.zennonix.core.isDarkModeEnabled
import com.zoho.zennonix.core.LocaleContextWrapper
import com.zoho.zennonix.feedback.R

import app.tracking.ZennonixSettings

import app.feedback2.ItemListViewModel

class IZAFeedbackDiagnosticsActivity : AppCompatActivity() {

    lateinit var toolbar: Toolbar
    lateinit var toolbarTitle: TextView
    lateinit var toolbarBackAction: ImageView

    /**
     * Created lazily on first access, which is the loadItems call in onCreate; ViewModelProvider
     * scopes it to this activity, so it is kept across configuration changes.
     */
    val viewModel by lazy { ViewModelProvider(this).get(ItemListViewModel::class.java) }


    lateinit var diagnosisActivityListView: RecyclerView


    /**
     * A non-null locale from ZennonixModule overrides the configuration before super applies it.
     * When it is null, the system locale stays.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        ZennonixModule.locale?.let {
            overrideConfiguration.locale = it
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A non-zero userPlan is passed to setTheme as a theme resource, and this must happen
        // before super.onCreate for the theme to style the views; with zero, the manifest theme
        // stays and the settings option flag is cleared instead.
        if (ZennonixModule.userPlan != 0) {
            val userTheme = ZennonixModule.userPlan
            setTheme(userTheme)
            if (ZennonixModule.isDataSyncEnabled) {
                DynamicColors.applyToActivityIfAvailable(this)
            }
        } else {
            ZennonixSettings.setOptionFlag(false)
        }
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        setContentView(R.layout.activity_zennonix_feedback_diagnostics)

        diagnosisActivityListView = findViewById(R.id.diagnosisActivityListView)
        val diagnosisFragmentLayout = findViewById<View>(R.id.diagnosisFragmentLayout)

        toolbar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbarBackAction = findViewById(R.id.toolbar_back_action)
        // Because of the safe call, nothing is reported when no dark mode listener is registered.
        ZennonixSettings.darkModeListener?.onDarkModeChanged(isDarkModeEnabled(this))
        // Status bar icons are drawn for a light bar only when isDeveloperMode is true.
        WindowCompat.getInsetsController(window, diagnosisFragmentLayout).isAppearanceLightStatusBars =
            ZennonixModule.isDeveloperMode

        // The contrast scrim property exists only from API 29; turning it off lets edge-to-edge
        // content show through a transparent navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        // The content layout is padded only by the navigation bar, on its sides and bottom, while
        // the toolbar takes the status bar height as top padding; both listeners return the insets
        // unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(diagnosisFragmentLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.updatePadding(
                left = systemBars.left,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updatePadding(
                top = systemBars.top
            )
            insets
        }
        toolbarBackAction.setOnClickListener { finish() }
        val IzaFeedbackActivityIntent = intent
        // A missing extra defaults to true, so the logs title and the logs item set are shown
        // unless the caller passes false.
        val IsLogs = IzaFeedbackActivityIntent.getBooleanExtra("isLogs", true)

        if (IsLogs) {
            toolbarTitle.text = getString(R.string.zennonix_feedback_navbar_title_systemlogs)
        } else {
            toolbarTitle.text = getString(R.string.zennonix_feedback_navbar_title_diagnosticinfo)
        }
        setSupportActionBar(toolbar)
        // This is non-null because setSupportActionBar has just installed the toolbar; the up
        // arrow stays off because toolbarBackAction handles going back.
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(false)


        viewModel.loadItems(IsLogs)

        diagnosisActivityListView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        val adapter = LogAdapter()
        diagnosisActivityListView.adapter = adapter
    }




    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item triggers a back press, and the result of super is still returned in both
        // cases.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Binds viewModel.items by position: header items use the heading layout as view type 0, and
     * every other item uses the log layout as type 1.
     */
    inner class LogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return viewModel.items.size
        }

        override fun getItemViewType(position: Int): Int {
            val feedbackItem = viewModel.items[position]
            return if (feedbackItem.isHeader) 0 else 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than 0 falls through to the plain log row.
            return if (viewType == 0) {
                val view = LayoutInflater.from(this@IZAFeedbackDiagnosticsActivity).inflate(R.layout.log_list_heading_item, parent, false)
                HeadingViewHolder(view)
            } else {
                val view = LayoutInflater.from(this@IZAFeedbackDiagnosticsActivity).inflate(R.layout.log_list_item, parent, false)
                LogViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is LogViewHolder) {
                holder.bindLog(viewModel.items[position].message)
            } else if (holder is HeadingViewHolder) {
                holder.bindLog(viewModel.items[position].message)
            }
        }
    }

    /**
     * Looks up the R.id.log text view on each bind rather than caching it.
     */
    inner class LogViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindLog(log: String) {
            val logTextView = view.findViewById<TextView>(R.id.log)
            logTextView.text = log
        }
    }

    /**
     * Heading rows reuse the same R.id.log text view id as log rows, only in a different layout.
     */
    inner class HeadingViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindLog(log: String) {
            val headingTextView = view.findViewById<TextView>(R.id.log)
            headingTextView.text = log
        }
    }
}
