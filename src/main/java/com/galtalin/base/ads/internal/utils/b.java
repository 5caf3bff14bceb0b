package com.galtalin.base.ads.internal.utils;

import android.widget.FrameLayout;

// told the content view of an activity that has resumed
public interface b {
    void a(FrameLayout frameLayout);
}
