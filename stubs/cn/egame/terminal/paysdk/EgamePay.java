/*
 * Stand-in for the Egame billing SDK: there is no billing service. pay() answers unpaid unless a
 * test's own call asks for one other answer; exit() shows a plain dialog; the rest is logged.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.Map;

public class EgamePay {

	public static final String TAG = "EgamePay";
	/** For tests only: "success" or "cancel" is the answer of the next pay() alone. */
	public static String nextAnswer;

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params.get("toolsAlias") + " " + params.get("toolsPrice"));
		String answer = nextAnswer;
		nextAnswer = null;
		if ("success".equals(answer)) {
			listener.paySuccess(params);
		} else if ("cancel".equals(answer)) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, -1);
		}
	}

	public static void moreGame(Activity activity) {
		Log.i(TAG, "moreGame");
	}

	public static void exit(Activity activity, EgameExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("退出游戏?")
				.setPositiveButton("退出", (dialog, which) -> listener.exit())
				.setNegativeButton("取消", (dialog, which) -> listener.cancel()).show();
	}
}
