// Stand-in for com.bumptech.glide.Glide: entry point of the image loader.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
