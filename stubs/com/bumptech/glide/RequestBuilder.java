// Stand-in for com.bumptech.glide.RequestBuilder: loads a resource id, file, path, Uri or http(s) URL into an ImageView and reports to its RequestListener.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestBuilder<R> {
    private static final Map<ImageView, RequestBuilder<?>> current = new WeakHashMap<>();
    private final Context context;
    private final Object model;
    private RequestListener<R> listener;
    private int placeholder;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<R> listener(RequestListener<R> requestListener) {
        listener = requestListener;
        return this;
    }

    public RequestBuilder<R> placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public void into(ImageView view) {
        synchronized (current) {
            current.put(view, this);
        }
        view.setImageDrawable(placeholderDrawable());
        // Listeners get an empty target rather than one wrapping the view, as Glide would pass.
        Target<R> target = new Target<R>() {};
        if (model instanceof String && ((String) model).matches("(?i)https?://.*")) {
            // Each remote load starts its own thread and nothing is kept in a memory or disk
            // cache, unlike Glide.
            new Thread(() -> deliver(view, target, fetch((String) model), DataSource.REMOTE)).start();
        } else {
            deliver(view, target, local(), DataSource.LOCAL);
        }
    }

    static void clear(ImageView view) {
        synchronized (current) {
            current.remove(view);
        }
        view.setImageDrawable(null);
    }

    private Drawable placeholderDrawable() {
        try {
            return placeholder == 0 ? null : context.getDrawable(placeholder);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Object local() {
        try {
            Object m = model;
            if (m == null) return new GlideException("Received null model");
            if (m instanceof Drawable) return m;
            if (m instanceof Integer) return context.getDrawable((Integer) m);
            Bitmap b = m instanceof Bitmap ? (Bitmap) m : null;
            if (m instanceof String) m = ((String) m).contains("://") ? Uri.parse((String) m) : new File((String) m);
            if (m instanceof File && ((File) m).isFile() || m instanceof Uri) {
                try (InputStream in = m instanceof File ? new FileInputStream((File) m) : context.getContentResolver().openInputStream((Uri) m)) {
                    b = BitmapFactory.decodeStream(in);
                }
            }
            return b != null ? new BitmapDrawable(context.getResources(), b) : new GlideException("Failed to load resource " + model);
        } catch (Exception e) {
            return new GlideException("Failed to load resource " + model + ": " + e);
        }
    }

    private Object fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            try {
                if (c.getResponseCode() >= 400) return new GlideException("HTTP " + c.getResponseCode() + " for " + url);
                try (InputStream in = c.getInputStream()) {
                    Bitmap b = BitmapFactory.decodeStream(in);
                    return b != null ? new BitmapDrawable(context.getResources(), b) : new GlideException("Cannot decode " + url);
                }
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            return new GlideException("Failed to load " + url + ": " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(ImageView view, Target<R> target, Object result, DataSource source) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (current) {
                if (current.get(view) != this) return;
                current.remove(view);
            }
            if (result instanceof Drawable) {
                // isFirstResource is always true here, and the bitmap is decoded at full size,
                // without the downsampling to the view's size that Glide applies.
                if (listener == null || !listener.onResourceReady((R) result, model, target, source, true)) view.setImageDrawable((Drawable) result);
            } else if (listener == null || !listener.onLoadFailed((GlideException) result, model, target, true)) {
                // A failure shows the placeholder again; there is no error or fallback drawable as
                // Glide offers.
                view.setImageDrawable(placeholderDrawable());
            }
        });
    }
}
