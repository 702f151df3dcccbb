package com.zoho.platform.fsm.servicereports

import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.servicereport.ReportDetailViewModel
import app.ui.binding2.ActivityReportDetailBinding
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FileProvider
import org.json.JSONObject
import sendreport.SendReportFragment

/**
 * A service report's detail screen: the report list and the appointment's reports tab open it with
 * the report as JSON under "report_json". It fetches the record into ReportDetailViewModel and shows
 * the view model's tabs (the report overview first); the notes and send screens open over R.id.detail_page.
 */
class ReportDetailActivity : AppCompatActivity() {

    var binding: ActivityReportDetailBinding? = null
    var viewModel: ReportDetailViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val binding = ActivityReportDetailBinding.inflate(layoutInflater)
            this.binding = binding
            setContentView(binding.root)
            setSupportActionBar(binding.reportToolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            binding.reportToolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
            val viewModel = ViewModelProvider(this)[ReportDetailViewModel::class.java]
            this.viewModel = viewModel
            viewModel.reportJson = JSONObject(intent.getStringExtra("report_json") ?: "{}")
            viewModel.reportName.observe(this) { supportActionBar?.title = it }
            // Read through a mapped copy: the report is a single event that the overview tab's own observer must still receive
            viewModel.reportLiveData.map { it }.observe(this) { report ->
                binding.loading.visibility = View.GONE
                binding.noReport.visibility = if (report == null) View.VISIBLE else View.GONE
            }
            viewModel.initFragments()
            binding.viewPager.adapter = object : FragmentStatePagerAdapter(
                supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                override fun getCount(): Int = viewModel.fragments.size
                override fun getItem(position: Int): Fragment = viewModel.fragments[position]
                override fun getPageTitle(position: Int): CharSequence =
                    if (position == 0) getString(R.string.common_text_overview) else "Emails"
            }
            binding.tabs.setupWithViewPager(binding.viewPager)
            binding.tabs.visibility = if (viewModel.fragments.size > 1) View.VISIBLE else View.GONE
            viewModel.fetchReportRecord()
            // The menu's Download fetches the report's PDF (its Service_Report_PDF file) into the app's storage and opens it in a viewer
            binding.menu.setOnClickListener { anchor ->
                PopupMenu(this, anchor).apply {
                    menu.add(R.string.common_action_download)
                    setOnMenuItemClickListener { viewModel.openReportPdf(); true }
                }.show()
            }
            viewModel.pdfLiveData.observe(this) { fileId ->
                val name = DataFormatter.getStringField(viewModel.reportLiveData.value, "Name", "")
                startActivity(FileProvider.createViewIntent(this, FileProvider.getFileInStorage(fileId, "$name.pdf")))
            }
            viewModel.busyLiveData.observe(this) { Toast.makeText(this, R.string.common_info_download_failed, Toast.LENGTH_SHORT).show() }
            // The send button opens the mail screen over the page; it reads this page's report
            binding.sendReport.setOnClickListener {
                supportFragmentManager.beginTransaction().add(R.id.detail_page, SendReportFragment()).addToBackStack(null).commit()
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }
}
