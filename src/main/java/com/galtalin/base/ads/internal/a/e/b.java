/*
 * One key and value pair from a network's params array; either field missing throws JSONException.
 */
package com.galtalin.base.ads.internal.a.e;

import org.json.JSONException;
import org.json.JSONObject;

// a parameter of an ad network
public final class b {
    public final String a;
    public final String b;

    b(JSONObject json) throws JSONException {
        this.a = json.getString("key");
        this.b = json.getString("value");
    }
}
