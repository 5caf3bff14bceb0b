/*
 * Parses the ad answer's trackers object into four lists of url strings: impression, click, badAd
 * and requested.
 */
package com.galtalin.base.ads.internal.a.e;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// the tracking urls of an ad answer
public final class h {
    // impression
    public final c<String> a;
    // click
    public final c<String> b;
    // bad ad
    public final c<String> c;
    // networks requested
    public final c<String> d;

    public h(JSONObject json) throws JSONException {
        this.a = a(json, "impression");
        this.b = a(json, "click");
        this.c = a(json, "badAd");
        this.d = a(json, "requested");
    }

    private static c<String> a(JSONObject json, String name) throws JSONException {
        // A missing key throws rather than giving an empty list, so an answer must carry all four
        // arrays, even if they are empty.
        JSONArray urls = json.getJSONArray(name);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < urls.length(); i++) {
            items.add(urls.getString(i));
        }
        return new c<>(items);
    }
}
