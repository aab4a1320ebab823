/*
 * Tracks one touch gesture across onInterceptTouchEvent and onTouchEvent to scroll a single row
 * horizontally, then animates the row open or shut when the finger lifts. The down event picks the
 * row and its menu width and closes any other open row. A move that counts as a horizontal swipe
 * takes over the gesture, later moves scroll the row, and up or cancel snaps it. State lives in
 * fields between events, so every gesture must begin with a down event seen by
 * onInterceptTouchEvent.
 */
package com.galteLix.app.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose rows slide left to reveal a menu (e.g. a delete button). A row is a
 * ViewGroup whose last child is the menu, laid out beyond the right edge (fixed width); the row is
 * scrolled by up to that width. One row is open at a time; a swipe past half the menu width opens
 * it, anything less closes it.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int mTouchSlop;
    private ValueAnimator mAnimator;
    /**
     * The row left open by the last gesture, or null.
     */
    private View mOpenItem;
    /**
     * The row under the current gesture's down point; null when the touch falls between rows.
     */
    private View mTouchItem;
    /**
     * Width of mTouchItem's menu, or 0 when it has none, which blocks sliding.
     */
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    /**
     * X of the last processed move, used to scroll by increments.
     */
    private float mLastX;
    /**
     * True from the move that starts a horizontal swipe until up or cancel.
     */
    private boolean mSliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Slides the open row back. */
    public void closeMenu() {
        // Animates only when the row is actually scrolled; the reference is cleared either way.
        if (mOpenItem != null && mOpenItem.getScrollX() != 0) {
            slide(mOpenItem, 0);
        }
        mOpenItem = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = y;
                mSliding = false;
                if (mAnimator != null) {
                    // Ends a running slide so it reaches its final position before the new gesture
                    // reads any scroll offsets.
                    mAnimator.end();
                }
                View item = findChildViewUnder(x, y);
                if (mOpenItem != null && mOpenItem != item) {
                    // Touching a different row snaps the open one shut without animation.
                    mOpenItem.scrollTo(0, 0);
                    mOpenItem = null;
                }
                mTouchItem = item;
                mMenuWidth = menuWidth(item);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes over the gesture: the child that had it receives a cancel,
                // and later moves go to onTouchEvent.
                if (startSliding(e)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    /** A horizontal move past the touch slop on a row with a menu starts sliding it. */
    private boolean startSliding(MotionEvent e) {
        float dx = e.getX() - mDownX;
        // The swipe must pass the touch slop and be more horizontal than vertical; with a slop of
        // 16, 30 px left and 10 px down starts it, while 30 px left and 40 px down leaves it to
        // vertical scrolling.
        if (!mSliding && mMenuWidth > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
            mSliding = true;
            // Resetting mLastX here makes the row move from this point, instead of jumping by the
            // slop already travelled.
            mLastX = e.getX();
        }
        return mSliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Rows without a clickable view send moves here without onInterceptTouchEvent.
        if (e.getAction() == MotionEvent.ACTION_MOVE && !mSliding) {
            startSliding(e);
        }
        // When not sliding, the list handles the event and scrolls normally.
        if (!mSliding || mTouchItem == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX: scrollX 0, mLastX 300 and x 260 give 40,
                // which is then clamped to 0..mMenuWidth.
                int target = (int) (mTouchItem.getScrollX() + mLastX - e.getX());
                mTouchItem.scrollTo(Math.max(0, Math.min(mMenuWidth, target)), 0);
                mLastX = e.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int scrollX = mTouchItem.getScrollX();
                // The snap threshold is half the menu: with a 200 px menu, 120 opens it fully and
                // 90 closes it.
                int end = scrollX > mMenuWidth / 2 ? mMenuWidth : 0;
                slide(mTouchItem, end);
                mOpenItem = end > 0 ? mTouchItem : null;
                mSliding = false;
                return true;
        }
        return true;
    }

    private void slide(View item, int scrollX) {
        // Ending rather than cancelling puts the previously animated row at its final position
        // before the new animation starts.
        if (mAnimator != null) {
            mAnimator.end();
        }
        mAnimator = ValueAnimator.ofInt(item.getScrollX(), scrollX);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> item.scrollTo((int) animation.getAnimatedValue(), 0));
        mAnimator.start();
    }

    private static int menuWidth(View item) {
        // A row with one child or none has no menu, so it never slides.
        if (item instanceof ViewGroup && ((ViewGroup) item).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) item;
            return group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        return 0;
    }
}
