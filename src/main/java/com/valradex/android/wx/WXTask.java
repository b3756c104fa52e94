/*
 * A single shared instance wraps WeChat's IWXAPI. init creates it for APP_ID and registers the
 * app; after that shareText and shareImage wrap their content in a WXMediaMessage, and send turns
 * it into a SendMessageToWX request for a chat or the timeline. Every other method needs init to
 * have run first, as api starts null.
 */
package com.valradex.android.wx;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Sharing to a WeChat chat or the timeline through WeChat's SDK. */
public class WXTask {

	/** The game's app id on WeChat's open platform. */
	public static final String APP_ID = "wx0000000000000000";

	private static final WXTask instance = new WXTask();

	private IWXAPI api;

	public static WXTask getInstance() {
		return instance;
	}

	public void init(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);
	}

	/** True when the installed WeChat can share to the timeline. */
	public boolean checkSupportAPI() {
		// Compares the API level reported by the installed WeChat with the SDK's timeline
		// threshold.
		return api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
	}

	public void shareText(String text, boolean timeLine) {
		WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
		message.description = text;
		send(message, timeLine);
	}

	public void shareImage(String path, String msg, boolean timeLine) {
		WXImageObject image = new WXImageObject();
		image.setImagePath(path);
		WXMediaMessage message = new WXMediaMessage(image);
		message.description = msg;
		send(message, timeLine);
	}

	private void send(WXMediaMessage message, boolean timeLine) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// transaction tags the request so that a response can be matched to it; the current time
		// in milliseconds gives a new value per call.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		// true sends to the timeline, false to a one-to-one chat session.
		req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
