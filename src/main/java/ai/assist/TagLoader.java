package ai.assist;

import d80.t2_2;

import d90.p_2;

import de0.l_2;

import java.util.ArrayList;
import java.util.Map;

public abstract interface TagLoader
{
	/**
	 * Has the same result shape as GroupLoader.fetchGroups: each String key maps to a String list.
	 */
	public abstract void loadTags(int requestId, @l_2 String id, @l_2 p_2<? super Map<String, ? extends ArrayList<String>>, ? super Integer, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);
}
