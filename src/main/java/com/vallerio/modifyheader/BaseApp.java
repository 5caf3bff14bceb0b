/*
 * Initializes the ad library once per process at application start, with publisher and app ids
 * read from string resources.
 */
package com.vallerio.modifyheader;

import android.app.Application;

import com.galtalin.base.GaltaLin;

public class BaseApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GaltaLin.init(this, getString(R.string.publisher_id), getString(R.string.app_id));
    }
}
