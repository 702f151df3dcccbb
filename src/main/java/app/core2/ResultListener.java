package app.core2;

import de0.l_2;

/**
 * One call per result, with the ActionItem as the only argument.
 */
public interface ResultListener {
    void onResult(@l_2 ActionItem result);
}
