/*
 * Relays platform results to the one listener stored by PlatformBase.init; each method forwards on
 * the calling thread, and a later setSdkInterface replaces the earlier listener.
 */
package com.zalrilin.sdks.utils;

import com.zalrilin.sdks.beans.PlatformContacts;
import com.zalrilin.sdks.callback.YASdkInterface;

public class ListenerUtil {

	private static YASdkInterface sdkInterface;

	public static void setSdkInterface(YASdkInterface sdkInterfaceIn) {
		sdkInterface = sdkInterfaceIn;
	}

	public static void returnInitResult(int code) {
		sdkInterface.onInitResult(code);
	}

	public static void returnPayState(PlatformContacts.PayState state, String message) {
		sdkInterface.onPayState(state, message);
	}
}
