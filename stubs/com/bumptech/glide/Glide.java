// Stand-in for com.bumptech.glide.Glide: entry point of the image loader (with, obfuscated u).
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager u(Context context) {
        return with(context);
    }
}
