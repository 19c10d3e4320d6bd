// Stand-in for ExoPlayer's MediaItem: a media URI.
package com.google.android.exoplayer2;

import android.net.Uri;

/**
 * Only the URI is kept.
 */
public class MediaItem {
    final Uri uri;

    MediaItem(Uri uri) { this.uri = uri; }

    public static class Builder {
        private Uri uri;

        public Builder setUri(Uri uri) { this.uri = uri; return this; }

        public MediaItem build() { return new MediaItem(uri); }
    }
}
