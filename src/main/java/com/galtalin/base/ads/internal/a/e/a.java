package com.galtalin.base.ads.internal.a.e;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// an ad network of the waterfall, as the ad server gives it
public final class a {
    // priority
    public final int a;
    // id
    public final String b;
    // name, given back with the banner view
    public final String c;
    // network
    public final String d;
    // custom event class, or null for the network's built-in one
    public final String e;
    // parameters
    public final c<b> f;

    public a(JSONObject json) throws JSONException {
        this.a = json.getInt("priority");
        this.b = json.getString("id");
        this.c = json.getString("name");
        this.d = json.getString("network");
        this.e = json.isNull("customEvent") ? null : json.getString("customEvent");

        JSONArray params = json.optJSONArray("params");
        List<b> items = new ArrayList<>();
        for (int i = 0; params != null && i < params.length(); i++) {
            items.add(new b(params.getJSONObject(i)));
        }
        this.f = new c<>(items);
    }
}
