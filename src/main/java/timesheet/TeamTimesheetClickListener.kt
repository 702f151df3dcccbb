/*
 * Routes clicks from the team timesheet list to the shared SelfTimesheetFragment helpers: a row
 * tap opens the timesheet detail, and a menu tap shows the action popup with the fragment's view
 * model.
 */
package timesheet

import android.widget.ImageView
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet

class TeamTimesheetClickListener(private val f: TeamTimesheetFragment) :
    SelfTimesheetFragment.SelfTimeSheetAdapter.OnItemClickListener {
    override fun onTimeSheetClick(timeSheet: TimeSheet) {
        SelfTimesheetFragment.openTimeSheetDetail(
            timeSheet,
            f.requireActivity()
        )
    }

    override fun onMenuClick(menu: ImageView, timeSheet: TimeSheet) {
        SelfTimesheetFragment.showActionPopup(
            menu,
            timeSheet,
            f.requireActivity(),
            f.viewModel,
            false
        )
    }
}
