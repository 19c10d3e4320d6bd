// Stand-in for com.bumptech.glide.load.engine.GlideException: why an image load failed.
package com.bumptech.glide.load.engine;

public class GlideException extends Exception {
    public GlideException(String detailMessage) {
        super(detailMessage);
    }
}
