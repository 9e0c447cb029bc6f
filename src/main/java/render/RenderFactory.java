/*
 * Builds a RenderSurface from a URL, its parameters as a string map, and a RenderListener.
 */
package render;

import java.util.Map;

public interface RenderFactory {
	RenderSurface create(String url, Map<String, String> urlParams, RenderListener listener);
}
