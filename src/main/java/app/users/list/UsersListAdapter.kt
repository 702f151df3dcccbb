/*
 * Shows users in a RecyclerView backed by one mutable list, which the adapter and every item
 * holder share. Paging is driven from outside: showLoading appends an empty UsersList placeholder
 * and sets loadingVisible so the last position is reported as TYPE_LOADING, addUsers appends
 * fetched rows, and hideLoading removes the last row. The order of calls matters: if addUsers runs
 * while the placeholder is present, the placeholder ends up mid-list and hideLoading removes the
 * last fetched user instead. Exceptions from list changes and from binding are passed to
 * ZennonixTracker.logException rather than thrown.
 */
package app.users.list

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.compat.resources.ResourceCompat
import app.notes.DataFormatter
import app.ui.binding2.ItemUsersListBinding
import app.workorder.list.BaseViewHolder
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.responses.UsersList
import com.zoho.platform.fsm.profile.users.detail.UserDetailActivity

class UsersListAdapter(private var user: MutableList<UsersList>?, val activity: FragmentActivity?) : RecyclerView.Adapter<BaseViewHolder>() {

    companion object {
        const val TYPE_LOADING = 0
        const val TYPE_ITEM = 1
    }

    /**
     * This flag only changes which view type the last position reports; nothing checks that the
     * last row really is the placeholder.
     */
    private var loadingVisible = false

    override fun getItemCount(): Int {
        user?.let {
            return it.size
        }
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        // With four users plus the placeholder and the flag set, position 4 gives TYPE_LOADING and
        // positions 0 to 3 give TYPE_ITEM. With a null list, 0 - 1 is -1, which no position
        // matches.
        return if (loadingVisible && position == (user?.size ?: 0) - 1) {
            TYPE_LOADING
        } else {
            TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder
        if (viewType == TYPE_LOADING) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.loading, parent, false)
            return LoadingViewHolder(view)
        } else {
            // This needs a non-null activity, and the view is inflated without a parent. Holders
            // keep the list reference passed here, and addUsers only replaces a null list, so
            // existing holders see later additions and clears.
            val itemBinding: ItemUsersListBinding = ItemUsersListBinding.inflate(activity!!.layoutInflater)
            viewHolder = ViewHolder(itemBinding, user, activity)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    fun addUsers(users: List<UsersList>?) {
        try {
            users?.let {
                if (this.user == null) {
                    user = ArrayList()
                }
                user?.addAll(users)
            }
            // This runs even when users is null, so the list is redrawn anyway.
            notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    fun showLoading() {
        try {
            loadingVisible = true
            if (this.user == null) {
                user = ArrayList()
            }
            // Empty placeholder row shown as the loading indicator
            user?.add(UsersList())
            // The new last index is the inserted position; for example, 10 rows become 11 and
            // index 10 is reported.
            notifyItemInserted(user!!.size - 1)
        } catch (ex: Exception) {
            ZennonixTracker.logException(ex)
        }
    }

    fun hideLoading() {
        try {
            loadingVisible = false
            user?.run {
                val position: Int = size - 1
                // On an empty list the position is -1, so the indexed read throws; that is caught
                // and logged, and nothing is removed.
                getUser(position)?.run {
                    user?.removeAt(position)
                    notifyItemRemoved(position)
                }
            }
        } catch (ex: java.lang.Exception) {
            ZennonixTracker.logException(ex)
        }
    }

    fun clear() {
        try {
            user?.clear()
            notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * This returns null only when the list itself is null; an index out of range throws instead.
     */
    fun getUser(i: Int): UsersList? {
        return user?.let {
            it[i]
        }
    }

    class ViewHolder(
        val binding: ItemUsersListBinding,
        private val users: List<UsersList>?,
        private val context: FragmentActivity?
    ) : BaseViewHolder(binding.root) {
        override fun bind(pos: Int) {
            super.bind(pos)
            try {
                // The row is read from the shared list by adapter position, so it reflects the
                // list's current contents at bind time.
                users?.get(pos)?.run {
                    binding.userName.text = fullName
                    binding.rowFG.setOnClickListener {
                        val intent = Intent(context, UserDetailActivity::class.java)
                        intent.putExtra("SA_NAME", fullName)
                        intent.putExtra("SA_ID", id)
                        context?.startActivity(intent)
                    }
                    employeeId?.let {
                        val companyIdText = "(${StringUtils.getStringValue(FSM.instance, R.string.common_text_emp_id)}: $it)"
                        binding.empId.text = companyIdText
                        binding.empId.visibility = View.VISIBLE
                    } ?: run {
                        binding.empId.visibility = View.GONE
                    }

                    binding.status.text = clientStatus
                    // A present email is prefixed with "- "; a missing one shows "--".
                    val emailToDisplay = email?.let { "- $it" } ?: "--"
                    binding.email.text = emailToDisplay
                    binding.profile.text = profile?.name ?: " --"
                    when {
                        // Names are matched ignoring case. A null profile name matches neither
                        // branch and gets the resource icon.
                        profile?.name.equals("Administrator", true) -> binding.profile.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.profile_field_icon, 0, 0, 0
                        )
                        profile?.name.equals("Dispatcher", true) -> binding.profile.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.dispatcher_field_icon, 0, 0, 0
                        )
                        else -> binding.profile.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.resource_field_icon, 0, 0, 0)
                    }
                    // Status colour is chosen by a case-insensitive match. Any other value,
                    // including null, gets deleted_color. Each branch requires a non-null context.
                    if (clientStatus.equals("Active", true)) {
                        binding.status.setTextColor(context!!.resources.getColor(R.color.active_color))
                    } else if (clientStatus.equals("Inactive", true)) {
                        binding.status.setTextColor(context!!.resources.getColor(R.color.inactive_color))
                    } else if (clientStatus.equals("Invited", true)) {
                        binding.status.setTextColor(context!!.resources.getColor(R.color.invited_color))
                    } else {
                        binding.status.setTextColor(context!!.resources.getColor(R.color.deleted_color))
                    }

                    // If no rounded avatar is available for this id, the default user image is
                    // shown instead.
                    DataFormatter.getOwnerAvatarRounded(id)?.let { drawable ->
                        binding.userImage.setImageDrawable(drawable)
                    } ?: run {
                        binding.userImage.setImageDrawable(ResourceCompat.getDrawable(FSM.instance, R.drawable.default_user_img))
                    }
                }
            } catch (ex: java.lang.Exception) {
                ZennonixTracker.logException(ex)
            }
        }

        override fun clear() {

        }
    }

    /**
     * This holder binds no data; its view comes from R.layout.loading, inflated for the
     * TYPE_LOADING row.
     */
    class LoadingViewHolder constructor(view: View) : BaseViewHolder(view) {
        var progressBar: ProgressBar = view.findViewById(R.id.progressBar1)

        override fun clear() {}
    }
}
