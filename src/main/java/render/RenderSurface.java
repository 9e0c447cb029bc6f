/*
 * Lifecycle, visibility, bounds, platform Surface and touch methods of a surface that
 * RenderFactory creates and that RenderListener.setView receives.
 */
package render;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

public interface RenderSurface {
	void start();
	void stop();
	void release();

	void setVisible(boolean visible);

	void surfaceCreated(Surface surface);

	void surfaceDestroyed(Surface surface);

	void setBounds(Rect bounds);

	void onDestroy();

	boolean onTouchEvent(MotionEvent event);
}
