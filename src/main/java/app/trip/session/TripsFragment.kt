package app.trip.session

import app.callback.ResultCallback
import app.network.ApiError
import app.notes.RoundingUtils
import kotlin.jvm.internal.Ref

class TripsFragment {
    class DoubleSumCallback(
        private val total: Ref.DoubleRef,
        private val fragment: TripsFragment
    ) : ResultCallback<Double?> {
        override fun onSuccess(itemDistance: Double?) {
            // Each item is rounded to 2 places before it is added, and a null distance throws.
            total.element += RoundingUtils.roundHalfUp(itemDistance!!, 2)
            fragment.updateTotalDistance(total.element)
        }

        override fun onError(error: ApiError) {
            // The current total is still pushed on error, without this item.
            fragment.updateTotalDistance(total.element)
        }
    }
}
