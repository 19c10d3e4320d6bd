// Stand-in for androidx.camera.core.CameraSelector: which lens to use.
package androidx.camera.core;

public class CameraSelector {
    public static final int LENS_FACING_FRONT = 0, LENS_FACING_BACK = 1;
    final int lensFacing;

    CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public static class Builder {
        /**
         * Back lens by default, unlike CameraX, whose builder sets no lens filter.
         */
        private int lensFacing = LENS_FACING_BACK;

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
