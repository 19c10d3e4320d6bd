// Stand-in for the video SDK's renderer type (plain stand-in: draws nothing).
package render;

public interface Renderer {
}
