package ai.assist;

import de0.l_2;

import im.agent.AgentModel;
import im.model.ChannelDetails;

import java.util.List;

/**
 * Both callbacks pass back the query, so results can be matched to the text that produced them.
 */
public abstract interface TextSearchCallback
{
	public abstract void showSuggestions(@l_2 CharSequence query, @l_2 List<AgentModel> agents);

	public abstract void showResults(@l_2 CharSequence query, @l_2 List<ChannelDetails> channels);
}
