// Stand-in for the video SDK's default renderer provider.
package provider;

import render.Renderer;

public class DefaultProvider {
    public Renderer createRenderer() {
        return new Renderer() { };
    }
}
