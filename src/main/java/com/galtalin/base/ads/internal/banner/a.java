package com.galtalin.base.ads.internal.banner;

// impression handler of a shown banner
public interface a {
    // the user touched the banner
    void a();
}
