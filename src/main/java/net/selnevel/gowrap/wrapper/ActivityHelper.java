/*
 * Singleton lifecycle callback that remembers the latest activity through a weak reference, so it
 * never keeps an activity from being collected. It has effect only once registered with the
 * Application.
 */
package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

// Tracks the current activity: set on created and resumed, forgotten when it is destroyed.
public class ActivityHelper implements Application.ActivityLifecycleCallbacks {
    public static final ActivityHelper INSTANCE = new ActivityHelper();

    /**
     * Starts empty. getCurrentActivity returns null until a callback sets it, or after the
     * activity has been collected.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    private ActivityHelper() {}

    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the one remembered. Example: if B was resumed
        // before A is destroyed, B is kept.
        if (current.get() == activity) {
            current.clear();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
