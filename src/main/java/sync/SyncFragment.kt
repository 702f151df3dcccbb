package sync

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding2.SyncBinding
import com.zoho.platform.fsm.syncPage.SyncPageActivity

/**
 * The sync page's manual sync screen: back returns to the sync page, "Sync now" goes back to it
 * and runs the sync again.
 */
class SyncFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SyncBinding.inflate(inflater, container, false)
        binding.syncToolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        binding.syncNow.setOnClickListener {
            parentFragmentManager.popBackStack()
            (activity as? SyncPageActivity)?.retrySync()
        }
        return binding.root
    }
}
