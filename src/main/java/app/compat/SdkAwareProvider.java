package app.compat;

import provider.DefaultProvider;
import render.Renderer;
import surface.SurfaceViewRenderer;

/**
 * Uses SurfaceViewRenderer from API 34 on, or when the SDK level cannot be resolved;
 * otherwise falls back to the default provider.
 */
public class SdkAwareProvider extends DefaultProvider {

    @Override
    public Renderer createRenderer() {
        if (isSdkAtLeast(34)) {
            return new SurfaceViewRenderer();
        }
        return super.createRenderer();
    }

    /**
     * Runtime check using a lazily resolved android.os.Build$VERSION.SDK_INT if available.
     * Falls back to returning true if SDK_INT cannot be resolved.
     */
    public final boolean isSdkAtLeast(int api) {
        Integer sdk = SdkVersion.sdkInt;
        // An unknown SDK counts as new enough, so outside Android the SurfaceViewRenderer path is
        // taken.
        return sdk == null || sdk >= api;
    }

    public static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        public static final Integer sdkInt;

        static {
            Integer tmp = null;
            // Reflection avoids a compile-time dependency on Android. Any failure, even an Error,
            // leaves tmp null.
            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Object value = versionClass.getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    tmp = (Integer) value;
                }
            } catch (Throwable ignored) {
                tmp = null;
            }
            // Zero or negative values are treated as unresolved, so 0 becomes null.
            sdkInt = (tmp != null && tmp > 0) ? tmp : null;
        }
    }
}
