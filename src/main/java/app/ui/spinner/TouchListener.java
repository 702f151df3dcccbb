/*
 * Callback that receives each touch MotionEvent and returns nothing.
 */
package app.ui.spinner;

import android.view.MotionEvent;

public interface TouchListener {
  void onTouch(MotionEvent event);
}
