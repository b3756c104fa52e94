/* Stand-in for the Cocos2d-x engine's activity: no GL view or engine; GL-thread tasks run on the UI thread. */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
