/*
 * Keeps the activity and platform handed over at start so that static calls can start a platform
 * payment. callPlatformPayRechargeJNI copies its arguments into a new PayInfo and passes it, with
 * the stored activity, to PlatformBase.callPayRecharge. init must run before any payment, since
 * both fields start null.
 */
package com.valradex.ali.jni;

import android.app.Activity;

import com.zalrilin.sdks.beans.PayInfo;
import com.zalrilin.sdks.platform.PlatformBase;

public class PlatformHelper {

	private static Activity activity;
	private static PlatformBase platform;

	/** The start hands over the running activity and its platform. */
	public static void init(Activity activityIn, PlatformBase platformIn) {
		activity = activityIn;
		platform = platformIn;
	}

	public static void callPlatformPayRechargeJNI(String userId, String orderId, String productId, String productName, float price, int count, String description) {
		PayInfo payInfo = new PayInfo();
		payInfo.order_serial = orderId;
		payInfo.product_id = productId;
		payInfo.product_name = productName;
		payInfo.price = price;
		payInfo.count = count;
		payInfo.description = description;
		platform.callPayRecharge(activity, payInfo);
	}
}
