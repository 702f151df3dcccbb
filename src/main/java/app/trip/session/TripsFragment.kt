package app.trip.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.callback.ResultCallback
import app.analytics3.ZennonixTracker as ApiError
import app.notes.DataFormatter
import app.notes.RoundingUtils
import app.ui.binding2.TripsBinding
import kotlin.jvm.internal.Ref

/** The appointment's Trips tab: its layout and the total distance of its trips. */
class TripsFragment : Fragment() {
    private var binding: TripsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TripsBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Shows the summed distance with the configured unit. */
    fun updateTotalDistance(total: Double) {
        binding?.distanceValue?.text = DataFormatter.formatNumberLocalized(total, 2)
        binding?.distanceUnit?.text = DataFormatter.getDistanceUnitShort(DataFormatter.getDistanceUnit())
    }

    class DoubleSumCallback(
        private val total: Ref.DoubleRef,
        private val fragment: TripsFragment
    ) : ResultCallback<Double?> {
        override fun onSuccess(itemDistance: Double?) {
            // Each item is rounded to 2 places before it is added, and a null distance throws.
            total.element += with(RoundingUtils) { itemDistance!!.roundHalfUp(2) }
            fragment.updateTotalDistance(total.element)
        }

        override fun onError(error: ApiError) {
            // The current total is still pushed on error, without this item.
            fragment.updateTotalDistance(total.element)
        }
    }
}
