// Stand-in for androidx.camera.core.UseCaseGroup: use cases bound together with one view port.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

public class UseCaseGroup {
    public final List<Preview> useCases;
    public final ViewPort viewPort;

    UseCaseGroup(List<Preview> useCases, ViewPort viewPort) {
        this.useCases = useCases;
        this.viewPort = viewPort;
    }

    public static class Builder {
        private final List<Preview> useCases = new ArrayList<>();
        private ViewPort viewPort;

        public Builder addUseCase(Preview useCase) {
            useCases.add(useCase);
            return this;
        }

        public Builder setViewPort(ViewPort viewPort) {
            this.viewPort = viewPort;
            return this;
        }

        /**
         * Builds with no use cases here; CameraX's builder throws when none were added.
         */
        public UseCaseGroup build() {
            return new UseCaseGroup(useCases, viewPort);
        }
    }
}
