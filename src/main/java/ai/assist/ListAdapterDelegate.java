package ai.assist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de0.l_2;

import im.model.ImMessage;

public abstract interface ListAdapterDelegate
{
	public abstract boolean canHandle(@l_2 ImMessage message);

	/**
	 * Returned values come back as viewType in onCreateViewHolder, so keep them unique across
	 * delegates in one adapter.
	 */
	public abstract int getItemViewType(@l_2 ImMessage message);

	@l_2
	public abstract RecyclerView.ViewHolder onCreateViewHolder(@l_2 ViewGroup parent, int viewType);

	public abstract void onBindViewHolder(@l_2 RecyclerView.ViewHolder holder, int pos, @l_2 ImMessage item);
}
