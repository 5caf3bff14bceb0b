package com.galtalin.base.ads.adsettings;

/**
 * The app's settings for one ad request, handed on to the custom events.
 */
public class XmAdSettings {
}
