package ai.assist;

import d80.t2_2;

import d90.p_2;

import de0.l_2;

import im.agent.AgentModel;

import java.util.List;
import java.util.Map;

/**
 * Nothing is returned directly. Success comes through onSuccess with an Integer, and failure
 * through onError with an Integer and a String.
 */
public abstract interface ResponseLoader
{
	public abstract void fetchSection(int requestId, @l_2 String id, @l_2 p_2<? super AgentModel, ? super Integer, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);

	public abstract void fetchBatch(int requestId, @l_2 List<String> ids, @l_2 String key, @l_2 p_2<? super Map<String, AgentModel>, ? super Integer, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);

	/**
	 * loadPage and refreshPage take identical arguments, and offset and limit bound the page.
	 */
	public abstract void loadPage(int requestId, int offset, int limit, @l_2 String id, @l_2 String query, @l_2 p_2<? super List<AgentModel>, ? super Integer, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);

	public abstract void refreshPage(int requestId, int offset, int limit, @l_2 String id, @l_2 String query, @l_2 p_2<? super List<AgentModel>, ? super Integer, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);
}
