/*
 * Shows one trip. It reads the trip id from the intent, observes the view model's loading flag,
 * snap-to-roads status and trip record, and then asks the view model to load the trip. The record
 * observer sets the toolbar title from the record's "Name" and adds the map fragment, passing it
 * the record as JSON text; a null record shows the no-trip view instead. The refresh button on the
 * status banner reloads the whole trip, record and status alike.
 */
package com.zoho.platform.fsm.trips.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.tripmap.TripDetailMapFragment
import app.ui.binding2.TripDetailBinding
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import org.json.JSONObject

/** A trip's detail page: its name, the snap-to-roads status of its path and its map. */
class TripDetailActivity : app.imageupload.FsmBaseActivity() {
    private lateinit var binding: TripDetailBinding
    private val viewModel: TripDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TripDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.tripDetailPageToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.tripDetailPageToolbar.setNavigationOnClickListener { finish() }
        // Without an id the page closes before any observer is registered or any load starts.
        val tripId = intent.getStringExtra(TRIP_ID) ?: return finish()
        viewModel.loading.observe(this, TripDetailFunctionObserver { binding.loading.visibility = if (it == true) View.VISIBLE else View.GONE })
        viewModel.snapToRoadsStatus.observe(this, TripDetailFunctionObserver {
            val status = it as String?
            binding.snapStatusBanner.visibility = if (status.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.snapStatusText.text = status
        })
        viewModel.tripRecord.observe(this, TripDetailFunctionObserver {
            val record = it as JSONObject?
            binding.noTrip.visibility = if (record == null) View.VISIBLE else View.GONE
            if (record == null) return@TripDetailFunctionObserver
            binding.tripDetailPageToolbar.title = record.optString("Name")
            // The map is added only while the container is empty. Later emissions of the record,
            // and a recreated activity whose fragment manager restored the map, therefore do not
            // add a second one; a newer record does not reach a map that already exists.
            if (supportFragmentManager.findFragmentById(R.id.view) == null) {
                val map = TripDetailMapFragment().apply { arguments = Bundle().apply { putString("record", record.toString()) } }
                supportFragmentManager.beginTransaction().replace(R.id.view, map).commit()
            }
        })
        binding.snapStatusRefresh.setOnClickListener { viewModel.loadTrip(tripId) }
        // This runs on every onCreate, so a rotation loads the trip again even though the view
        // model and its last values survive.
        viewModel.loadTrip(tripId)
    }

    companion object {
        /** The trip's id; the detail router hands every module's record id under this name. */
        const val TRIP_ID = "SA_ID"

        /** The intent that opens the detail page of the trip with this id. */
        @JvmStatic
        fun intentFor(tripId: String?): Intent =
            Intent(FSM.appContext, TripDetailActivity::class.java).putExtra(TRIP_ID, tripId)
    }
}
