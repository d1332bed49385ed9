// Stand-in for Fyber's shared requester logic: with a context an ad is at once available (an
// intent for that format's ad screen); without one the request fails. Logged under "Fyber".
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fyber.ads.AdFormat;

public abstract class Requester {
    private final RequestCallback callback;
    private final AdFormat format;

    Requester(RequestCallback callback, AdFormat format) {
        this.callback = callback;
        this.format = format;
    }

    public void request(Context context) {
        if (context == null) {
            Log.i("Fyber", "request " + format + ": error");
            callback.onRequestError(RequestError.NULL_CONTEXT_REFERENCE);
        } else {
            Log.i("Fyber", "request " + format + ": ad available");
            callback.onAdAvailable(new Intent("com.fyber.ads.SHOW").putExtra("ad_format", format.name()));
        }
    }
}
