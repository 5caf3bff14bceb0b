package com.galtalin.base.ads.internal.a.f;

import android.os.Handler;
import android.os.Looper;

import com.galtalin.base.ads.internal.utils.k;

import java.io.IOException;

// network calls off the main thread
public final class c {
    private final b b;

    public c(b client) {
        this.b = client;
    }

    // fires a tracking GET
    public final void a(final String url) {
        new Thread(() -> {
            try {
                b.a(url, null);
            } catch (IOException e) {
                k.a("Tracking failed: " + url, e);
            }
        }).start();
    }

    // posts the JSON body and gives the answer, or null when there is none, on the main thread
    public final void a(final String url, final String body, final a callback) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String answer = null;
            try {
                answer = b.a(url, body);
            } catch (IOException e) {
                k.a("No answer from " + url, e);
            }
            final String result = answer;
            mainThread.post(() -> callback.a(result));
        }).start();
    }

    public interface a {
        void a(String answer);
    }
}
