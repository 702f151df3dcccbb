/*
 * Shows one job sheet's detail page through the activity-scoped JobSheetsViewModel. onViewCreated
 * fills the toolbar from the arguments, shows the loading state, builds a pager over the view
 * model's fragments, attaches observers and only then asks the view model to fetch the sheet. A
 * result for this id replaces the loading state with the content, and any load failure shows the
 * empty state. The edit button appears only when the loaded sheet grants edit permission, and it
 * swaps the detail page for the edit form.
 */
package app.gartelor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ZennonixTracker
import app.ui.binding2.FragmentGarteLorDetailBinding

/**
 * Detail page of one job sheet (arguments "id", "name", "layoutName"): the toolbar names the sheet,
 * the pager shows the view model's fragments (the overview), and the edit button opens the form.
 */
class GarteLorDetailFragment : Fragment() {

    private lateinit var binding: FragmentGarteLorDetailBinding
    private lateinit var jobSheetsViewModel: JobSheetsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so its fragments list and result LiveData are shared with other
        // screens that use JobSheetsViewModel.
        jobSheetsViewModel = ViewModelProvider(requireActivity())[JobSheetsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGarteLorDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing id becomes "", which is still fetched and compared with each result's id.
        val id = arguments?.getString("id") ?: ""
        binding.garteLorDetailPageToolbar.title = arguments?.getString("name")
        binding.garteLorDetailPageToolbar.subtitle = arguments?.getString("layoutName")
        binding.garteLorDetailPageToolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        // Loading stays shown and edit stays hidden until a result whose id matches this page
        // arrives.
        binding.loading.visibility = View.VISIBLE
        binding.editGarteLor.visibility = View.GONE

        // The adapter's count and the tab strip visibility both read the fragments list, so the
        // list is filled before either is set up.
        jobSheetsViewModel.addNewFragment()
        // With this behaviour only the visible page is resumed, and the other pages stay started.
        binding.viewpager.adapter = object : FragmentStatePagerAdapter(
            childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int = jobSheetsViewModel.fragments.size

            override fun getItem(position: Int): Fragment = jobSheetsViewModel.fragments[position]
        }
        binding.tabs.setupWithViewPager(binding.viewpager)
        // One page needs no tab strip.
        binding.tabs.visibility = if (jobSheetsViewModel.fragments.size > 1) View.VISIBLE else View.GONE

        // Tied to the view's lifecycle, so the observer goes with the view. A result for another
        // sheet id, or a null one, is skipped.
        jobSheetsViewModel.garteLorResult.observe(viewLifecycleOwner) { garteLor ->
            if (garteLor == null || garteLor.id != id) return@observe
            binding.loading.visibility = View.GONE
            binding.noGarteLor.visibility = View.GONE
            binding.garteLorDetailPageToolbar.title = garteLor.name
            binding.editGarteLor.visibility = if (garteLor.permissions?.edit == true) View.VISIBLE else View.GONE
        }
        // The emitted value is not read: any emission ends loading and shows the empty state.
        jobSheetsViewModel.garteLorLoadFailed.observe(viewLifecycleOwner) {
            binding.loading.visibility = View.GONE
            binding.noGarteLor.visibility = View.VISIBLE
        }
        binding.editGarteLor.setOnClickListener { openEditForm(id) }

        try {
            // The observers are already attached here, so the fetch's outcome reaches them. An
            // exception thrown while starting the fetch is tracked, and the page is left in its
            // loading state.
            jobSheetsViewModel.fetchJobForm(id, false)
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Replaces the activity's detail_page container with the form in edit mode for this id. The
     * back stack entry lets back return to this page.
     */
    private fun openEditForm(id: String) {
        val form = NewGarteLorFragment()
        form.arguments = Bundle().apply {
            putBoolean("isEdit", true)
            putString("id", id)
            putBoolean("loadRecord", true)
        }
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(com.zoho.platform.fsm.R.id.detail_page, form).addToBackStack(null).commit()
    }
}
