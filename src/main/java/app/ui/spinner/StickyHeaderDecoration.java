/*
 * Keeps the current section's header pinned over the top of a RecyclerView. On every draw pass,
 * onDrawOver inflates and binds a fresh header for the first visible item's section, measures it
 * with a shadow strip appended, and draws it at the top. When the next section's header row
 * reaches that header's bottom, the header is drawn shifted up so it appears pushed away.
 * measureHeader records headerHeight, which the touch listener uses to hold back touches over the
 * pinned area. The adapter interface supplies header positions, layouts and binding.
 */
package app.ui.spinner;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

  public final StickyHeaderAdapter listener;
  public int headerHeight;

  public StickyHeaderDecoration(RecyclerView recyclerView, @NonNull StickyHeaderAdapter listener) {
    this.listener = listener;

    // Intercept touches that fall on the sticky header area
    recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
      @Override public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Returning true takes the gesture away from the rows beneath the pinned header, and
        // onTouchEvent then ignores it. headerHeight is 0 until the first draw pass, so before
        // that only touches at y <= 0 are held back.
        return true && (event.getY() <= headerHeight);
      }

      @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {
      }

      @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
      }
    });
  }

  public final void drawHeader(Canvas c, View header) {
    c.save();
    c.translate(0, 0);
    header.draw(c);
    c.restore();
  }

  public final void measureHeader(ViewGroup parent, View header) {
    // The width is fixed to the list's width and the height is left unbounded, so the header takes
    // its natural height.
    int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

    // Append a shadow strip below the header
    try{
      FrameLayout frameLayout = new FrameLayout(parent.getContext());
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 15);
      frameLayout.setLayoutParams(layoutParams);
      frameLayout.setBackground(ResourcesCompat.getDrawable(parent.getContext().getResources(), R.drawable.top_to_bottom_shadow, null));
      // A header that is not a LinearLayout throws ClassCastException here. The exception is
      // logged and the header is measured without the strip.
      LinearLayout layout = (LinearLayout)header;
      layout.addView(frameLayout);
    }
    catch (Exception exp) {
      app.analytics3.ZennonixTracker.logThrowable(exp);
    }

    // Inflating against the RecyclerView gives the header layout params, which these lookups
    // require to be non-null.
    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingStart() + parent.getPaddingEnd(), header.getLayoutParams().width);
    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

    header.measure(childWidthSpec, childHeightSpec);

    header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

    // Includes the 15 px shadow strip, so touch interception covers the shadow too.
    this.headerHeight = header.getMeasuredHeight();
  }

  /**
   * Returns the first child whose span covers contact (top <= contact < adjusted bottom), or null.
   * A different header row below the top is stretched to the pinned header's height. For example,
   * top 40, height 30 and headerHeight 50 gives bottom 70 + 20 = 90.
   */
  public final View findHeaderAtContact(RecyclerView recyclerView, int contact, int currentHeaderPos) {
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View child = recyclerView.getChildAt(i);

      boolean consider = (currentHeaderPos != recyclerView.getChildAdapterPosition(child) && listener.isHeader(recyclerView.getChildAdapterPosition(child)));
      int adjust = consider ? headerHeight - child.getHeight() : 0;
      int currentBottom = (child.getTop() > 0) ? child.getBottom() + adjust : child.getBottom();
      if (currentBottom > contact) {
        if (child.getTop() <= contact) {
          return child;
        }
      }
    }

    return null;
  }

  public final View createHeaderView(int headerPosition, RecyclerView recyclerView) {
    int layoutResId = listener.getHeaderLayoutId(headerPosition);
    View header = LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false);
    listener.bindHeaderView(header, headerPosition);

    return header;
  }

  public final boolean isNull(View view) {
    return view == null;
  }

  public final void drawPushedHeader(Canvas c, View currentHeader, View nextHeader) {
    c.save();
    // Example: next header top 30 and current height 50 give an offset of -20, so 20 px of the
    // pinned header slide off the top.
    c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
    currentHeader.draw(c);
    c.restore();
  }

  @Override
  public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
    super.onDrawOver(canvas, recyclerView, state);

    View topChild = recyclerView.getChildAt(0);
    if ( topChild == null ) {
      return;
    }

    int topChildPosition = recyclerView.getChildAdapterPosition(topChild);
    // -1 is the no-position value for a child not bound to an adapter position, such as one being
    // removed.
    if ( topChildPosition == -1 ) {
      return;
    }

    int headerPos = listener.getHeaderPosition(topChildPosition);

    View currentHeader = createHeaderView(headerPos, recyclerView);
    measureHeader(recyclerView, currentHeader);

    View childInContact = findHeaderAtContact(recyclerView, currentHeader.getBottom(), headerPos);
    // A plain item in contact, or none at all, leaves the header pinned at y 0.
    if ( childInContact == null || !listener.isHeader(recyclerView.getChildAdapterPosition(childInContact)) ) {
      drawHeader(canvas, currentHeader);
    } else {
      drawPushedHeader(canvas, currentHeader, childInContact);
    }
  }

  /**
   * Callbacks the decoration uses to map items to their section header and to build that header's
   * view.
   */
  public interface StickyHeaderAdapter {

    boolean isHeader(int position);
    void bindHeaderView(View header, int headerPosition);
    int getHeaderLayoutId(int position);
    /**
     * Maps any item position to the adapter position of its section's header, which is then passed
     * to getHeaderLayoutId and bindHeaderView.
     */
    int getHeaderPosition(int itemPosition);
  }
}
