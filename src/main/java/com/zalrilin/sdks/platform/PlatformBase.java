/*
 * Base for a billing platform. callCreate and init both store the activity and platform info, and
 * init also registers the listener that ListenerUtil reports to. The lifecycle hooks do nothing
 * here, so subclasses override those they need. Each abstract method is a platform action the game
 * can request, such as login, payment, sharing or a forum page.
 */
package com.zalrilin.sdks.platform;

import android.app.Activity;

import com.zalrilin.sdks.beans.PayInfo;
import com.zalrilin.sdks.beans.PlatformContacts;
import com.zalrilin.sdks.beans.PlatformInfo;
import com.zalrilin.sdks.beans.ShareInfo;
import com.zalrilin.sdks.beans.YALastLoginHelp;
import com.zalrilin.sdks.callback.YASdkInterface;
import com.zalrilin.sdks.utils.ListenerUtil;

public abstract class PlatformBase {

	protected Activity context;
	protected PlatformInfo platformInfo;
	/**
	 * Not set here; subclasses fill and read pay_info and mIsLogined.
	 */
	protected PayInfo pay_info;
	protected boolean mIsLogined;

	public void callCreate(Activity activity, PlatformInfo platformInfo) {
		this.context = activity;
		this.platformInfo = platformInfo;
	}

	/**
	 * Repeats callCreate's assignments, so calling both leaves the same state; it must run before
	 * any ListenerUtil report, which would otherwise find no listener.
	 */
	public void init(Activity context, PlatformInfo platformInfo, YASdkInterface sdkInterface) {
		this.context = context;
		this.platformInfo = platformInfo;
		ListenerUtil.setSdkInterface(sdkInterface);
	}

	public void callResume(Activity activity) {
	}

	public void callPause(Activity activity) {
	}

	/**
	 * AppActivity calls this on the back key and consumes the key, so any exit has to come from
	 * the subclass.
	 */
	public void onGameExit() {
	}

	public abstract void setDebugMode(boolean isDebugMode);
	public abstract int isSupportInSDKGameUpdate();
	public abstract PlatformInfo getPlatformInfo();
	public abstract void callLogin(Activity context);
	public abstract void callLogout(Activity context);
	public abstract void callCheckVersionUpate();
	public abstract void callAccountManage(Activity context);
	public abstract int callPlatformFeedback(Activity context, YALastLoginHelp lastLoginHelp);
	public abstract void callPlatformSupportThirdShare(Activity context, ShareInfo share_info);
	public abstract int callPayRecharge(Activity context, PayInfo payinfo);
	public abstract void setScreenOrientation(PlatformContacts.ScreenOrientation sensor_type);
	public abstract void callPlatformGameBBS(Activity context, String ws_url);
	public abstract boolean isLogin();
}
