// Stand-in for the video SDK's SurfaceView-backed renderer (plain stand-in: draws nothing).
package surface;

import render.Renderer;

public class SurfaceViewRenderer implements Renderer {
}
