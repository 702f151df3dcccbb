/*
 * Declares two display callbacks for a search query: one takes AgentModel suggestions, the other
 * ChannelDetails results.
 */
package ai.assist;

import org.jetbrains.annotations.NotNull;

import im.agent.AgentModel;
import im.model.ChannelDetails;

import java.util.List;

public abstract interface TextSearchCallback
{
	public abstract void showSuggestions(@NotNull CharSequence query, @NotNull List<AgentModel> agents);

	public abstract void showResults(@NotNull CharSequence query, @NotNull List<ChannelDetails> channels);
}
