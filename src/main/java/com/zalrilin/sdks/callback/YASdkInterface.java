package com.zalrilin.sdks.callback;

import com.zalrilin.sdks.beans.PlatformContacts;

/** What the game hears from a platform: the init result and each pay state. */
public interface YASdkInterface {
	/**
	 * AppActivity logs this code, and the tests expect 1 after a normal start.
	 */
	void onInitResult(int code);
	void onPayState(PlatformContacts.PayState state, String message);
}
