/*
 * Creates a custom event from its class name through the no-argument constructor, even a private
 * one; a class that is not a CustomEventBanner throws ClassCastException.
 */
package com.galtalin.base.ads.internal.banner;

import java.lang.reflect.Constructor;

// creates custom events by class name
final class d {
    private d() {
    }

    static CustomEventBanner create(String className) throws Exception {
        Constructor<? extends CustomEventBanner> constructor =
                Class.forName(className).asSubclass(CustomEventBanner.class).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
