package com.galtalin.base.ads.internal.a.d;

import com.galtalin.base.ads.XmBannerType;

import org.json.JSONException;
import org.json.JSONObject;

// an ad request: who asks, for what kind of banner, and the SDK details
public final class a {
    private final String a;
    private final String b;
    private final XmBannerType c;

    public a(String publisherId, String appId, XmBannerType bannerType) {
        this.a = publisherId;
        this.b = appId;
        this.c = bannerType;
    }

    public final JSONObject a() throws JSONException {
        return new JSONObject()
                .put("publisherId", a)
                .put("appId", b)
                .put("bannerType", c.name())
                .put("sdk", new f().a());
    }
}
