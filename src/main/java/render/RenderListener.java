/*
 * Listener passed to RenderFactory.create. It receives the surface, supplies a timestamp, runs
 * scripts with results delivered through a ValueCallback, and takes a touch result.
 */
package render;

import android.webkit.ValueCallback;

public interface RenderListener {
	enum TouchResult {
		UNKNOWN,
		CONSUME_EVENT,
		NOT_CONSUME_EVENT
	}
	void setView(RenderSurface view);

	long getTimestamp();

	void evaluateScript(String script, ValueCallback<String> callback);

	void setTouchResult(TouchResult result);
}
