// Stand-in for com.bumptech.glide.RequestManager: starts a request for a model.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(context, model);
    }

    /** Cancels the view's pending load and empties it. */
    public void clear(ImageView view) {
        RequestBuilder.clear(view);
    }
}
