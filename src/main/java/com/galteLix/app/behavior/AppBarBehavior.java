/*
 * Replaces the app bar's standard coordinator behavior so that it can refuse nested scrolling and
 * does not take over touch events at the intercept stage. A boolean flag, set from outside through
 * setNestedScrollEnable, gates only the start of a nested scroll. Every other callback just hands
 * off to AppBarLayout.Behavior, so once the parent has accepted a scroll, the usual pre-scroll,
 * scroll, fling and stop handling runs unchanged.
 */
package com.galteLix.app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarBehavior extends AppBarLayout.Behavior {
	/**
	 * Starts as true, so the behavior acts like the stock one until a caller turns it off.
	 */
	private boolean nestedScrollEnable = true;

	public AppBarBehavior() {
		super();
	}

	public AppBarBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns false on every call, so this behavior never claims a gesture during the
	 * coordinator's intercept pass.
	 */
	@Override
	public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
		return super.onLayoutChild(parent, abl, layoutDirection);
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int axes, int type) {
		// When the flag is false, returning false stops CoordinatorLayout from sending the rest of
		// that nested-scroll sequence to this app bar, so a scrolling child moves on its own.
		if (nestedScrollEnable) {
			return super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type);
		} else {
			return false;
		}
	}

	/**
	 * This override and the ones after it only call super, so they keep the stock handling.
	 */
	@Override
	public void onNestedScrollAccepted(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int axes, int type) {
		super.onNestedScrollAccepted(parent, child, directTargetChild, target, axes, type);
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
	}

	@Override
	public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
		return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
	}

	@Override
	public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
		return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
	}

	@Override
	public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
		return super.onTouchEvent(parent, child, ev);
	}

	@Override
	public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
		super.onStopNestedScroll(coordinatorLayout, child, target, type);
	}

	/**
	 * Is read only in onStartNestedScroll, so the change takes effect at the next nested-scroll
	 * start. A scroll that is already accepted carries on.
	 */
	public void setNestedScrollEnable(boolean nestedScrollEnable) {
		this.nestedScrollEnable = nestedScrollEnable;
	}
}
