package app.dashboard2

import android.os.Bundle

/** The dashboard tab of a record's detail screen (CompanyDetailViewModel's "Dashboard" tab). */
class DashboardFragment : FeaturesFragment() {
    companion object {
        @JvmStatic
        fun newInstance(module: String, recordId: String?): DashboardFragment {
            val fragment = DashboardFragment()
            fragment.arguments = Bundle().apply {
                putString(DashboardConstants.moduleKey, module)
                putString(DashboardConstants.recordIdKey, recordId)
            }
            return fragment
        }
    }
}
