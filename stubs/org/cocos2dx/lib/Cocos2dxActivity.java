/* Stand-in for the Cocos2d-x engine's activity: no GL view or engine; GL-thread tasks are queued on the UI thread. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;

public class Cocos2dxActivity extends Activity {

	/**
	 * This posts to the main looper, unlike Cocos2d-x, which queues the task on its GL thread.
	 */
	public void runOnGLThread(Runnable runnable) {
		new Handler(getMainLooper()).post(runnable);
	}
}
