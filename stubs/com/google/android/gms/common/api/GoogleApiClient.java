// Stand-in for Google Play services' GoogleApiClient: records its activity and APIs.
package com.google.android.gms.common.api;

import android.app.Activity;
import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleApiClient {
    final Activity activity;
    final Map<Api, Object> apis;

    GoogleApiClient(Activity activity, Map<Api, Object> apis) { this.activity = activity; this.apis = apis; }

    public static class Builder {
        private final Activity activity;
        private final Map<Api, Object> apis = new LinkedHashMap<>();

        public Builder(Activity activity) { this.activity = activity; }

        /**
         * Both arguments are ignored, whereas the library ties the client's connect and disconnect
         * to the activity's lifecycle.
         */
        public Builder enableAutoManage(Activity activity, Object onConnectionFailed) { return this; }

        public Builder addApi(Api api, Object options) { apis.put(api, options); return this; }

        public GoogleApiClient build() { return new GoogleApiClient(activity, apis); }
    }
}
