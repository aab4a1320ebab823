/*
 * Keeps every live activity of the app in one shared stack, oldest at the bottom and newest on
 * top. Callers push with addActivity and take out with removeActivity as activities come and go,
 * and the query methods only read that stack, so their answers are only as current as those calls.
 */
package com.galteLix.app.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the live activities, fed by GalteLixApp's lifecycle callbacks; the top is the newest.
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * The first call creates the shared instance and every later call returns that same object.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Stack.remove drops the first equal entry, and does nothing when the activity is not in
        // the stack.
        activityStack.remove(activity);
    }

    /**
     * The most recently created activity still alive, or null when none is.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Finishes the current activity.
     */
    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            // The activity is removed before finish, so currentActivity stops returning it at
            // once.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * The live activity of the given class, or null.
     */
    public Activity getActivity(Class<?> cls) {
        // The walk starts at the bottom, so with two live instances of one class the oldest is
        // returned; a subclass does not match.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * True while any activity of the app is alive.
     */
    public boolean isActivity() {
        return !activityStack.isEmpty();
    }
}
