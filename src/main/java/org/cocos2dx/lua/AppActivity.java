/*
 * onCreate wires up the shared context for MoonCommon, WeChat sharing, the notification permission
 * request and the platform, then the lifecycle methods forward resume, pause and the back key to
 * the platform. As the platform's listener, the activity logs the init code and turns each pay
 * state into a status for the Lua callback.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.valradex.ali.jni.PlatformHelper;
import com.valradex.android.wx.WXTask;
import com.valradex.libs.MoonCommon;
import com.zalrilin.sdks.beans.PlatformContacts;
import com.zalrilin.sdks.beans.PlatformInfo;
import com.zalrilin.sdks.callback.YASdkInterface;
import com.zalrilin.sdks.platform.PlatformELoveGameOffline;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's start: joins MoonCommon, which Lua calls, to WeChat sharing and the Egame platform. */
public class AppActivity extends Cocos2dxActivity implements YASdkInterface {

	/**
	 * Created along with the activity, so it exists before onCreate uses it; GameTest reaches this
	 * field directly.
	 */
	PlatformELoveGameOffline platform = new PlatformELoveGameOffline();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MoonCommon.setContext(this, "egame");
		WXTask.getInstance().init(this);
		requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 0);
		PlatformInfo platformInfo = new PlatformInfo();
		// callCreate then init store the same activity and info; init registers this activity, so
		// init and pay results arrive in the two listener methods below.
		platform.callCreate(this, platformInfo);
		platform.init(this, platformInfo, this);
		// Runs last, so that static pay calls find a platform that is already set up.
		PlatformHelper.init(this, platform);
	}

	@Override
	protected void onResume() {
		super.onResume();
		platform.callResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		platform.callPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			platform.onGameExit();
			// Returning true consumes the key, so the activity does not finish by itself; the
			// platform's exit flow decides.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onInitResult(int code) {
		Log.i("AppActivity", "init result " + code);
	}

	/** Lua gets 1 for success, 0 for failure and 2 for cancel. */
	@Override
	public void onPayState(PlatformContacts.PayState state, String message) {
		// Pay_Failure, like any state that is neither success nor cancel, gives 0.
		int status = state == PlatformContacts.PayState.Pay_Success ? 1 : state == PlatformContacts.PayState.Pay_Cancel ? 2 : 0;
		// The platform name selects the pending Lua callback that receives the status.
		MoonCommon.setLuaCallback(MoonCommon.getPlatformName(), status);
	}
}
