/*
 * Declares a per-message delegate shaped like RecyclerView.Adapter: canHandle says whether it
 * claims a message, then it supplies a view type, creates the holder for a type and binds the
 * message into it.
 */
package ai.assist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import im.model.IMMessage;

public abstract interface ListAdapterDelegate
{
	public abstract boolean canHandle(@NotNull IMMessage message);

	public abstract int getItemViewType(@NotNull IMMessage message);

	@NotNull
	public abstract RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType);

	public abstract void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int pos, @NotNull IMMessage item);
}
