package sessions;

import d80.t2_2;

import d90.p_2;

import de0.l_2;

import im.agent.AgentModel;

import java.util.List;

public interface ItemLoader {
    /**
     * Results arrive only through the callbacks. onSuccess gets the items and an Integer, and
     * onError gets an Integer and a String.
     */
    void loadItems(int page, int pageSize, @l_2 String filter, @l_2 String query, @l_2 p_2<? super List<AgentModel>, ? super Integer, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);
    void reloadItems(int page, int pageSize, @l_2 String filter, @l_2 String query, @l_2 p_2<? super List<AgentModel>, ? super Integer, t2_2> onSuccess, @l_2 p_2<? super Integer, ? super String, t2_2> onError);
}
