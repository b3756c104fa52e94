/*
 * Offline payment platform adapter that connects the EgamePay SDK to the PlatformBase lifecycle.
 * callCreate initialises EgamePay with the activity, init checks the SIM and reports success
 * through ListenerUtil, and callResume and callPause forward to EgameAgent. A recharge maps the
 * product ID to a tool alias, launches EgamePay.pay on the UI thread and reports the outcome later
 * as a PayState through ListenerUtil. The login, update, feedback and share hooks do nothing here,
 * and exit goes through the SDK's exit flow.
 */
package com.zalrilin.sdks.platform;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.zalrilin.sdks.beans.PayInfo;
import com.zalrilin.sdks.beans.PlatformContacts;
import com.zalrilin.sdks.beans.PlatformInfo;
import com.zalrilin.sdks.beans.ShareInfo;
import com.zalrilin.sdks.beans.YALastLoginHelp;
import com.zalrilin.sdks.callback.YASdkInterface;
import com.zalrilin.sdks.utils.ListenerUtil;

import java.util.HashMap;
import java.util.Map;

public class PlatformELoveGameOffline extends PlatformBase {

	/**
	 * Alias sent to EgamePay for the current purchase; setAlias sets it just before each payment.
	 */
	private String ToolsAlias = "";
	/**
	 * Result of checkSIM, computed once in init.
	 */
	private boolean simIsTrue ;
	@Override
	public void callCreate(Activity activity, PlatformInfo platformInfo) {
		super.callCreate(activity, platformInfo);
		context = activity;
		EgamePay.init(activity);   
	}
	
	@Override
	public void init(Activity context, PlatformInfo platformInfo,YASdkInterface sdkInterface) {
		super.init(context, platformInfo, sdkInterface);
		simIsTrue = checkSIM(context);
		// Reports init result 1 right away, whatever the SIM check returned.
		ListenerUtil.returnInitResult(1);
	}
	
	/**
	 * The empty overrides below satisfy PlatformBase but take no action on this platform.
	 */
	@Override
	public void setDebugMode(boolean isDebugMode) {
	}
	
	@Override
	public int isSupportInSDKGameUpdate() {
		return 0;
	}

	@Override
	public PlatformInfo getPlatformInfo() {
		return platformInfo;
	}

	@Override
	public void callLogin(Activity context) {
	}

	@Override
	public void callLogout(Activity context) {
		
	}
	
	@Override
	public void callCheckVersionUpate() {
	}
	
	@Override
	public void callAccountManage(Activity context) {
	}
	
	@Override
	public int callPlatformFeedback(Activity context, YALastLoginHelp lastLoginHelp) {
		return 0;
	}
	
	@Override
	public void callPlatformSupportThirdShare(Activity context, ShareInfo share_info) {
		
	}
	
	/**
	 * Returns 0 at once; the real outcome arrives later through one of the listener callbacks.
	 */
	@Override
	public int callPayRecharge(Activity context, PayInfo payinfo) {
		this.pay_info = payinfo;
		setAlias(payinfo.product_id);
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				HashMap<String, String> payParams = new HashMap<String, String>();
				// The price is truncated to an int for the SDK, so both 6.0 and 6.9 are sent as
				// "6".
				payParams.put("toolsPrice", String.valueOf((int) payinfo.price));
				payParams.put("toolsAlias", ToolsAlias);
				EgamePay.pay(context,payParams,new EgamePayListener() {
					
					@Override
					public void payFailed(Map<String, String> params, int errorInt) {
						// A failure logs its error code as an analytics event, then reports
						// Pay_Failure with that code in the message.
						HashMap<String, String> values = new HashMap<String, String>();
						values.put("errorInt", "" + errorInt);
						EgameAgent.onEvent(context, "errorInt", values);
						ListenerUtil.returnPayState(PlatformContacts.PayState.Pay_Failure, "错误码:" + errorInt);
					}
					
					@Override
					public void paySuccess(Map<String, String> params) {
						EgameAgent.onEvent(context, "Pay_Success");
						ListenerUtil.returnPayState(PlatformContacts.PayState.Pay_Success, "支付成功");
					}
					
					@Override
					public void payCancel(Map<String, String> params) {
						EgameAgent.onEvent(context, "Pay_Cancel");
						ListenerUtil.returnPayState(PlatformContacts.PayState.Pay_Cancel, "取消支付");
					}
				});
			}
		});
		return 0;
	}
	
	/**
	 * Maps known product IDs to tool aliases; an ID not in the list leaves ToolsAlias at its
	 * previous value, which is empty before any match.
	 */
	private void setAlias(String productId) {
		if(productId.equals("Ali_Dia_003")){
			ToolsAlias = "TOOL1";
		}else if(productId.equals("Ali_Dia_006")){
			ToolsAlias = "TOOL2";
		}else if(productId.equals("Ali_Dia_007")){
			ToolsAlias = "TOOL3";
		}else if(productId.equals("Ali_Dia_008")){
			ToolsAlias = "TOOL4";
		}else if(productId.equals("Ali_Gift_001")){
			ToolsAlias = "TOOL9";
		}else if(productId.equals("Ali_Gift_002")){
			ToolsAlias = "TOOL7";
		}else if(productId.equals("Ali_Gift_003")){
			ToolsAlias = "TOOL10";
		}else if(productId.equals("Ali_Dia_004")){
			ToolsAlias = "TOOL11";
		}
	}
	
	
	
	@Override
	public void setScreenOrientation(PlatformContacts.ScreenOrientation sensor_type) {
	}
	
	@Override
	public void callPlatformGameBBS(Activity context, String ws_url) {
		// Opens the EgamePay more-games page on the UI thread.
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				EgamePay.moreGame(context);
			}
		});
	}

	@Override
	public boolean isLogin() {
		// Reports the login flag kept by PlatformBase.
		return mIsLogined;
	}

	@Override
	public void callResume(Activity activity) {
		super.callResume(activity);
		// Forwards the lifecycle event to EgameAgent after the base class has handled it.
		EgameAgent.onResume(activity);
	}
	
	@Override
	public void callPause(Activity activity) {
		super.callPause(activity);
		EgameAgent.onPause(activity);
	}
	
	/**
	 * 游戏退出
	 */
	@Override
	public void onGameExit() {
		super.onGameExit();
		// Only the exit callback ends the app, by finishing the activity and calling
		// System.exit(0); cancel leaves the game running.
		EgamePay.exit(context, new EgameExitListener() {
			
			@Override
			public void exit() {
				context.finish();
				System.exit(0);
			}

			@Override
			public void cancel() {
				
			}
		});
	}
	/**
	 * 判断SIM卡是否就绪且为电信卡
	 */
	private boolean checkSIM(Context context) {
		// Returns true only when the SIM is ready and its subscriber ID starts with 46003; any
		// other state or prefix, or a null ID, gives false.
		boolean isCanBuy = false;
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
	    // 判断sim卡状态.
	    if (TelephonyManager.SIM_STATE_READY != mTelephonyMgr.getSimState()) {  
		} else {
			String operator = mTelephonyMgr.getSubscriberId();
			if (operator != null) {
				if (operator.startsWith("46000") || operator.startsWith("46002")) {
					isCanBuy = false;
				} else if (operator.startsWith("46001")) {
					isCanBuy = false;
				} else if (operator.startsWith("46003")) {
					isCanBuy = true;
				}
			} else {
				isCanBuy = false;
			}
		}
		return isCanBuy;
	}
}
