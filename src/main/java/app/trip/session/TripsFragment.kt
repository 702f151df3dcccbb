/*
 * Binds the trips LiveData of the activity-scoped RalriLorViewModel to a list, a count, an empty
 * view and a distance total. It starts the fetch only after both observers are registered. The
 * view binding exists only between onCreateView and onDestroyView, so every UI update goes through
 * a null-safe call.
 */
package app.trip.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.platform.fsm.data.model.offline.source.main.Trip
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import com.zoho.platform.fsm.trips.detail.TripDetailActivity
import org.json.JSONObject
import trips.list.TripsAdapter
import app.callback.ResultCallback
import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.notes.RoundingUtils
import app.ui.binding2.TripsBinding
import kotlin.jvm.internal.Ref

/** The appointment's Trips tab: its trips, how many there are and their total distance; a trip opens its detail, its map button the route sheet. */
class TripsFragment : Fragment() {
    private var binding: TripsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TripsBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the trips data is shared with the activity and its other
        // fragments.
        val viewModel = ViewModelProvider(requireActivity()).get(RalriLorViewModel::class.java)
        val adapter = TripsAdapter(object : TripsAdapter.TripClickListener {
            override fun onItemClick(tripItem: TripsAdapter.TripItem) {
                startActivity(TripDetailActivity.intentFor(tripItem.trip.id))
            }
            // Only item clicks and map requests act here; the action, menu and start callbacks do
            // nothing.
            override fun onAction() {}
            override fun onMenuRequested(anchor: ImageView, trip: Trip, isRunningTrip: Boolean) {}
            override fun onStartClick(trip: Trip, holder: TripsAdapter.TripViewHolder) {}
            override fun onMapRequested(trip: Trip) {
                // The appointment screen's trip sheet shows the trip, and its route points load for it.
                val trips = ViewModelProvider(requireActivity()).get(TripViewModel::class.java)
                // The trip is set on the activity-scoped TripViewModel before its record load is
                // requested.
                trips.currentTrip.value = trip
                trips.loadTripRecord(trip)
            }
        }, activity, false, null)
        binding?.tripsRecyclerview?.layoutManager = LinearLayoutManager(requireContext())
        binding?.tripsRecyclerview?.adapter = adapter
        viewModel.getTripsLoading().observe(viewLifecycleOwner) { loading ->
            binding?.tripLoading?.visibility = if (loading == true) View.VISIBLE else View.GONE
        }
        // Each emission replaces the whole list, and the distance total restarts from zero.
        viewModel.getTripsEvent().observe(viewLifecycleOwner) { trips ->
            adapter.clearTrips()
            adapter.appendTrips(trips.map { TripsAdapter.TripItem(it) })
            binding?.countValue?.text = trips.size.toString()
            binding?.emptyListView?.root?.visibility = if (trips.isEmpty()) View.VISIBLE else View.GONE
            // Each trip's travelled distance is added through the sum callback, rounded as it adds.
            val total = Ref.DoubleRef()
            val sum = DoubleSumCallback(total, this)
            // Shown as 0 first, so an empty list, or one whose trips carry no distance, shows 0.
            updateTotalDistance(0.0)
            trips.forEach { trip ->
                val distance = trip.rawJson?.let { JSONObject(it).optJSONObject("Distance_Travelled")?.optDouble("value") }
                // A missing Distance_Travelled object gives null and a missing "value" gives NaN,
                // and both are skipped. For example, distances 1.234 and 2.0 show 1.23, then 3.23.
                if (distance != null && !distance.isNaN()) sum.onSuccess(distance)
            }
        }
        // The loading state is set before the fetch starts, so the spinner appears at once.
        viewModel.getTripsLoading().value = true
        viewModel.fetchTrips()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding with the view, so later observer calls skip their UI updates.
        binding = null
    }

    /** Shows the summed distance with the configured unit. */
    fun updateTotalDistance(total: Double) {
        // Formats the total with two decimals in the localized number format.
        binding?.distanceValue?.text = DataFormatter.formatNumberLocalized(total, 2)
        binding?.distanceUnit?.text = DataFormatter.getDistanceUnitShort(DataFormatter.getDistanceUnit())
    }

    /**
     * Adds each distance to a shared running total and shows the new total after every addition.
     */
    class DoubleSumCallback(
        private val total: Ref.DoubleRef,
        private val fragment: TripsFragment
    ) : ResultCallback<Double?> {
        override fun onSuccess(itemDistance: Double?) {
            // Each item is rounded to two places before it is added, so the sum is built from
            // rounded values; itemDistance must be non-null.
            total.element += with(RoundingUtils) { itemDistance!!.roundHalfUp(2) }
            fragment.updateTotalDistance(total.element)
        }

        override fun onError(error: ZennonixTracker) {
            // An error shows the current total again without adding anything.
            fragment.updateTotalDistance(total.element)
        }
    }
}
