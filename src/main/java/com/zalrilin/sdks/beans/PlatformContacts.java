/*
 * Pay outcomes that platforms report through ListenerUtil, plus a screen orientation type that
 * declares no constants.
 */
package com.zalrilin.sdks.beans;

public class PlatformContacts {
	public enum PayState { Pay_Success, Pay_Failure, Pay_Cancel }
	public enum ScreenOrientation { }
}
