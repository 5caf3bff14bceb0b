package com.galtalin.base.ads.internal.a.e;

import java.util.List;

// a list of the ad server's answer
public final class c<T> {
    public final List<T> a;

    c(List<T> items) {
        this.a = items;
    }
}
