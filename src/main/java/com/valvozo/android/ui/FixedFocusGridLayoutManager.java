/*
 * Grid layout manager that drives D-pad focus itself. When the default focus search fails, it
 * computes the next adapter position from the direction and span count and returns that item's
 * view, staying on the current item at the grid's edges. Two optional outside views are made
 * focusable only when focus moves towards them. Scroll state changes are passed on to an optional
 * listener.
 */
package com.valvozo.android.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.valvozo.android.ColorTvSdk;

public class FixedFocusGridLayoutManager extends GridLayoutManager {
  private View leftView;
  private View rightView;
  private ScrollStateListener scrollListener;

  public FixedFocusGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  // Whether moving by the given offset from the position leaves the grid
  private boolean isOutOfRange(int position, int offset) {
    boolean outOfRange = false;
    int spanCount = getSpanCount();
    int minPosition = 0;
    // A step of 1 moves within a span group, so only the index inside it is checked: with 3 spans,
    // position 5 moving +1 gives index 3, out of range. Larger steps are checked against the item
    // count, as 5 + 3 = 8 with 8 items.
    if (Math.abs(offset) == 1) {
      int modulus = position % spanCount;
      int newModulus = modulus + offset;
      if (newModulus < minPosition || newModulus >= spanCount) {
        outOfRange = true;
      }
    } else {
      int newPosition = position + offset;
      if (newPosition < minPosition || newPosition >= getItemCount()) {
        outOfRange = true;
      }
    }
    return outOfRange;
  }


  protected int getDirectionOffset(int direction) {
    int orientation = getOrientation();
    int spanCount = getSpanCount();
    // Unknown directions keep offset 0, which stays in range and so leaves the position unchanged.
    int offset = 0;

    if (orientation == LinearLayout.VERTICAL) {
      switch (direction) {
        case View.FOCUS_UP:
          offset = -spanCount;
          break;
        case View.FOCUS_DOWN:
          offset = spanCount;
          break;
        case View.FOCUS_LEFT:
          offset = -1;
          break;
        case View.FOCUS_RIGHT:
          offset = 1;
          break;
      }

    } else if (orientation == LinearLayout.HORIZONTAL) {
      switch (direction) {
        case View.FOCUS_UP:
          offset = -1;
          break;
        case View.FOCUS_DOWN:
          offset = 1;
          break;
        case View.FOCUS_LEFT:
          offset = -spanCount;
          break;
        case View.FOCUS_RIGHT:
          offset = spanCount;
          break;
      }
    }

    return offset;
  }

  // The outside views may only take focus when it moves towards them
  @Override
  public View onInterceptFocusSearch(View focused, int direction) {
    // The left view can take focus only for FOCUS_LEFT and only once the first item is visible;
    // otherwise its focusability is not touched. This runs before super, so the search sees the
    // new state.
    if (leftView != null && findFirstVisibleItemPosition() == 0) {
      leftView.setFocusable(direction == View.FOCUS_LEFT);
    }
    if (rightView != null) {
      rightView.setFocusable(direction == View.FOCUS_RIGHT);
    }
    return super.onInterceptFocusSearch(focused, direction);
  }

  @Override
  public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
    View desiredView = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
    // The base result serves only as a gate; the returned view comes from the computed position
    // and is null if that position is not laid out.
    if (desiredView != null) {
      try {
        int currentPosition = getPosition(focused);
        int nextPosition = getNextPosition(currentPosition, focusDirection);
        return findViewByPosition(nextPosition);
      } catch (Exception e) {
        // Exceptions are printed only in debug mode and yield null, so focus does not move.
        if (ColorTvSdk.isDebugMode()) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  protected int getNextPosition(int position, int direction) {
    int directionOffset = getDirectionOffset(direction);
    if (isOutOfRange(position, directionOffset)) {
      // Out of range keeps the current position, so focus stays on the focused item.
      return position;
    }

    return position + directionOffset;
  }

  @Override
  public void onScrollStateChanged(int state) {
    super.onScrollStateChanged(state);

    if (scrollListener != null) {
      scrollListener.onScrollStateChanged(state);
    }
  }

  public void setScrollListener(ScrollStateListener listener) {
    scrollListener = listener;
  }

  public interface ScrollStateListener {
    void onScrollStateChanged(int state);
  }

  public void setLeftFocusView(View leftFocusView) {
    leftView = leftFocusView;
  }

  public void setRightFocusView(View rightFocusView) {
    rightView = rightFocusView;
  }
}
