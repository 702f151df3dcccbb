/*
 * Callback for a click on a view at a list position, plus an action.
 */
package app.ui.callback;

import android.view.View;

public interface ItemListener {

    void onItemClick(View v, int position);

    void onAction();

}
