/*
 * Lists organizations and opens a SessionsTabsFragment for a tapped one. Once the activity is
 * created, it feeds OrgListViewModel's organizations LiveData into the adapter and runs
 * fetchOrganizations on the IO dispatcher inside a MainScope kept in fetchScope. onDestroyView
 * cancels that scope. The list changes only through the LiveData observer.
 */
package app.organization.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core2.ZohoIMSDK
import com.zoho.im.sdk.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sessions.SessionsTabsFragment
import zim.model.ZIMOrganization

class OrganizationFragment : Fragment()
{
	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View?
	{
		return inflater.inflate(R.layout.fragment_organization, container, false)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?)
	{
		// The view inflated in onCreateView must exist here, and the !! throws if the layout has
		// no orgRecyclerView.
		val recyclerView = view?.findViewById<RecyclerView>(R.id.orgRecyclerView)!!
		recyclerView.layoutManager = LinearLayoutManager(activity)
		val adapter =
			OrganizationAdapter { openSessions(it) }.also { recyclerView.adapter = it }
		recyclerView.addItemDecoration(DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL))

		orgViewModel = ViewModelProviders.of(this).get(OrgListViewModel::class.java)

		// Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
		// adapter is not fed after onDestroyView.
		orgViewModel.organizations.observe(viewLifecycleOwner, Observer {
			adapter.replaceOrganizations(it)
		})
		// The scope is stored so that onDestroyView can cancel a fetch that is still running.
		val scope = MainScope().also { fetchScope = it }
		scope.launch {
			withContext(Dispatchers.IO) {
				orgViewModel.fetchOrganizations()

			}
		}
		// The organisation snackbar appears only when the SDK's client interface has a dialogHost.
		if(ZohoIMSDK.getInstance().imClientInterface.dialogHost != null)
		{
			ZohoIMSDK.getInstance().imClientInterface.dialogHost?.showSnackbar(getString(R.string.organisation))
		}
		super.onActivityCreated(savedInstanceState)
	}

	override fun onDestroyView()
	{
		fetchScope?.cancel()
		fetchScope = null
		super.onDestroyView()
	}

	fun openSessions(imOrg: ZIMOrganization)
	{
		val sessions = SessionsTabsFragment()
		val args = Bundle()
		args.putString("imOrgId", imOrg.id)
		sessions.arguments = args
		val manager = parentFragmentManager
		val transaction = manager.beginTransaction()
		transaction.replace(R.id.homeFragment, sessions,  "sessionfragment")
			.addToBackStack("tag")
			.commit()
		// Runs the committed replace at once, so SessionsTabsFragment is attached with imOrgId in
		// its arguments before openSessions returns.
		parentFragmentManager.executePendingTransactions()
	}


	companion object OrganizationFragmentFactory
	{
		fun create() = OrganizationFragment()
	}

	/**
	 * Set in onActivityCreated; reading it earlier throws.
	 */
	lateinit var orgViewModel: OrgListViewModel

	private var fetchScope: CoroutineScope? = null
}
