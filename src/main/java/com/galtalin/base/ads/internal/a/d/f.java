/*
 * Serializes two fixed strings under the keys "version" and "lang" into a new JSONObject on each
 * call to a(). On a JSONException the error is logged and null is returned, so callers must handle
 * a null result.
 */
package com.galtalin.base.ads.internal.a.d;

import com.galtalin.base.ads.internal.utils.k;

import org.json.JSONException;
import org.json.JSONObject;

// SDK version and language details sent with an ad request
public final class f {
    private String a = "1.2.10";
    private String b = "Java";

    f() {
    }

    public final JSONObject a() {
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("version", a)
                    .put("lang", b);
        } catch (JSONException je) {
            k.b("AdRequest - SDKDetails json formatting error ::", je);
            jsonObject = null;
        }
        return jsonObject;
    }
}
