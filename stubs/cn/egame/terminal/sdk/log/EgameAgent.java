/* Stand-in for the Egame SDK's analytics: there is no analytics service; it logs what it is given. */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EgameAgent {

	public static final String TAG = "EgameAgent";

	public static void onEvent(Context context, String event) {
		Log.i(TAG, event);
	}

	public static void onEvent(Context context, String event, Map<String, String> values) {
		Log.i(TAG, event + " " + values);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}
}
