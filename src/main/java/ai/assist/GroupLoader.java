package ai.assist;

import d80.t2_2;

import d90.p_2;

import de0.l_2;

import java.util.ArrayList;
import java.util.Map;

public abstract interface GroupLoader
{
	/**
	 * fetchGroups yields a map of String keys to String lists, while fetchItems yields one flat
	 * list for the id.
	 */
	public abstract void fetchGroups(int requestId, @l_2 String id, @l_2 p_2<? super Map<String, ? extends ArrayList<String>>, ? super Integer, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);

	public abstract void fetchItems(int requestId, @l_2 String id, @l_2 p_2<? super ArrayList<String>, ? super Integer, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);
}
