/*
 * Lets rows be swiped aside. A down event picks the row under the finger, and a mainly sideways
 * move past the touch slop turns into a slide that moves only that row. Lifting the finger resets
 * the row and may report a removal. Vertical moves and taps go to ListView as usual.
 */
package com.solvilio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows follow a sideways drag; a row dragged past a third of the list's width is
 * handed to the RemoveListener, and any other row slides back.
 */
public class SlideCutListView extends ListView {
    private RemoveListener removeListener;
    private final int touchSlop;
    private int downX;
    private int downY;
    private int slidePosition = INVALID_POSITION;
    private View itemView;
    private boolean isSlide;

    public SlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                isSlide = false;
                slidePosition = pointToPosition(x, y);
                // The child index is the adapter position minus the first visible position, since
                // only visible rows are children.
                itemView = slidePosition == INVALID_POSITION ? null : getChildAt(slidePosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                if (itemView != null && !isSlide && Math.abs(x - downX) > touchSlop
                        && Math.abs(x - downX) > Math.abs(y - downY)) {
                    isSlide = true;
                    // A cancel is sent to ListView so it drops the press, click or scroll it had
                    // begun for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (isSlide) {
                    itemView.setTranslationX(x - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSlide) {
                    isSlide = false;
                    // The row always slides back to 0; removing it from the data is up to the
                    // listener.
                    itemView.setTranslationX(0);
                    // With a 900-pixel-wide list the drag must pass 300 pixels; a cancelled
                    // gesture never removes. setRemoveListener must be called before a long swipe.
                    if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(x - downX) > getWidth() / 3) {
                        removeListener.removeItem(x > downX ? RemoveDirection.RIGHT : RemoveDirection.LEFT, slidePosition);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public enum RemoveDirection {
        RIGHT, LEFT
    }

    public interface RemoveListener {
        void removeItem(RemoveDirection direction, int position);
    }
}
