/*
 * Activity lifecycle callbacks that pass the android.R.id.content view of each resumed activity to
 * the b listener; every other lifecycle event is ignored.
 */
package com.galtalin.base.ads.internal.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// hands the content view of each resumed activity to b
public class a implements Application.ActivityLifecycleCallbacks {
    private final b a;

    public a(b listener) {
        this.a = listener;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The generic findViewById casts the result to FrameLayout, so a content view of another
        // type would throw here, and a missing one is passed on as null.
        this.a.a(activity.findViewById(android.R.id.content));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
