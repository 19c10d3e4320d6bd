// Stand-in for com.bumptech.glide.request.RequestListener: told when a load fails or succeeds (also under the obfuscated names b/a).
package com.bumptech.glide.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public interface RequestListener<R> {
    default boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return b(e, model, target, isFirstResource);
    }

    default boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return a(resource, model, target, dataSource, isFirstResource);
    }

    default boolean b(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return onLoadFailed(e, model, target, isFirstResource);
    }

    default boolean a(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return onResourceReady(resource, model, target, dataSource, isFirstResource);
    }
}
