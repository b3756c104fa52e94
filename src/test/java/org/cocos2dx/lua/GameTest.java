/*
 * Robolectric tests that start AppActivity and drive MoonCommon, PlatformHelper and the platform
 * through it. Results are read from the billing and analytics logs, the Lua bridge's retained and
 * received maps, started intents and the shadow notification and alarm services. Work posted for
 * the GL thread lands on the main looper, so pay tests call idle before reading what Lua received.
 * Each test uses its own handle numbers, as the bridge's maps are static.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.valradex.ali.jni.PlatformHelper;
import com.valradex.libs.MoonCommon;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * A new controller per test instance; setup() in start runs create, start and resume, so
	 * onCreate's init and the resume hook have run before each test.
	 */
	ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
	AppActivity activity;

	@Before
	public void start() {
		activity = controller.setup().get();
	}

	/**
	 * Messages logged under one tag, in order, so whole sequences can be compared.
	 */
	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
	}

	/**
	 * Pops the next intent the activity started, or null when none is left.
	 */
	Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Runs the tasks queued on the main looper, which is where runOnGLThread posts.
	 */
	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startInitsBillingAndReportsInit() {
		assertEquals(List.of("init"), logs(EgamePay.TAG));
		assertEquals(List.of("init result 1"), logs("AppActivity"));
	}

	@Test
	public void deviceInfo() {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860001");
		ShadowBuild.setVersionRelease("15");
		ShadowBuild.setModel("Phone");
		// A Chinese default locale yields only the language code zh.
		Locale.setDefault(Locale.CHINA);
		assertEquals("860001", MoonCommon.getImei());
		assertEquals("15", MoonCommon.getAndroidVersion());
		assertEquals("Phone", MoonCommon.getAndroidModel());
		assertEquals("zh", MoonCommon.getPreferredLanguage());
	}

	@Test
	public void macAddressLosesColonsOrIsZeros() {
		WifiManager wifi = activity.getSystemService(WifiManager.class);
		shadowOf(wifi.getConnectionInfo()).setMacAddress("0a:1b:2c:3d:4e:5f");
		// Colons are stripped; a null address falls back to twelve zeros.
		assertEquals("0a1b2c3d4e5f", MoonCommon.getMacAddress());
		shadowOf(wifi.getConnectionInfo()).setMacAddress(null);
		assertEquals("000000000000", MoonCommon.getMacAddress());
	}

	@Test
	public void networkConnected() {
		// The default shadow has an active network; clearing it gives 0.
		assertEquals(1, MoonCommon.isNetworkConnected());
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(0, MoonCommon.isNetworkConnected());
	}

	@Test
	public void platformName() {
		// egame comes from onCreate's setContext; a null name gives a fixed default name instead.
		assertEquals("egame", MoonCommon.getPlatformName());
		MoonCommon.setContext(activity, null);
		assertEquals("测试平台", MoonCommon.getPlatformName());
	}

	@Test
	public void locationFromGpsElseNetworkElseNil() {
		// A German locale would print 31.5 as 31,500000 with locale-aware formatting, so the
		// expected dots show a fixed format. With no last location the answer is nil, network is
		// used when it is the only provider, and GPS wins once it is set.
		Locale.setDefault(Locale.GERMANY);
		assertEquals("nil", MoonCommon.getLocation());
		LocationManager locations = activity.getSystemService(LocationManager.class);
		Location location = new Location("");
		location.setLatitude(31.5);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		assertEquals("31.500000_0.000000", MoonCommon.getLocation());
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(""));
		assertEquals("0.000000_0.000000", MoonCommon.getLocation());
	}

	@Test
	public void sdcardPath() {
		// Mounted storage gives /sdcard; otherwise the environment's external directory path is
		// returned.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals("/sdcard", MoonCommon.getSdcardPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(Environment.getExternalStorageDirectory().getPath(), MoonCommon.getSdcardPath());
	}

	@Test
	public void updateVersionStartsInstaller() {
		// Expects an installer intent with a file URI and the APK MIME type.
		MoonCommon.updateVersion("/sdcard/game.apk");
		Intent intent = started();
		assertEquals("file:///sdcard/game.apk", intent.getDataString());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void openUrlStartsView() {
		MoonCommon.openUrl("http://example.com/");
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.com/", intent.getDataString());
	}

	@Test
	public void payIsUnpaidAndReleasesHandle() {
		// Handle 7 is retained once, as Lua would, so the release after the answer brings the
		// count back to 0. The default answer is a failure, sent as status 0 in
		// order=platform___status form, and the later setLuaCallback does not reach handle 7
		// again.
		Cocos2dxLuaJavaBridge.retainLuaFunction(7);
		String order = MoonCommon.pay("u", "6", "p", "1", "d", "Ali_Gift_001", 7);
		// Order ids are 32 uppercase hex digits.
		assertTrue(order.matches("[0-9A-F]{32}"));
		// After init, the billing log shows the alias and the price parsed from the string 6.
		assertEquals("pay TOOL9 6", logs(EgamePay.TAG).get(1));
		idle();
		MoonCommon.setLuaCallback("egame", 1);
		idle();
		assertEquals(List.of(order + "=egame___0"), Cocos2dxLuaJavaBridge.received.get(7));
		assertEquals(0, (int) Cocos2dxLuaJavaBridge.retained.get(7));
	}

	@Test
	public void payStatusFollowsAnswer() {
		// nextAnswer holds for one pay only, so each call sets it; one idle delivers both, success
		// as 1 and cancel as 2, matching onPayState.
		EgamePay.nextAnswer = "success";
		String paid = MoonCommon.pay("u", "6", "p", "1", "d", "Ali_Dia_003", 8);
		EgamePay.nextAnswer = "cancel";
		String cancelled = MoonCommon.pay("u", "6", "p", "1", "d", "Ali_Dia_003", 9);
		idle();
		assertEquals(List.of(paid + "=egame___1"), Cocos2dxLuaJavaBridge.received.get(8));
		assertEquals(List.of(cancelled + "=egame___2"), Cocos2dxLuaJavaBridge.received.get(9));
	}

	@Test
	public void payNeedsWholeNumbersAndAHandle() {
		// A fractional price fails parsing before billing is called, leaving only the init log;
		// handle 0 gets no answer.
		assertThrows(NumberFormatException.class, () -> MoonCommon.pay("u", "6.5", "p", "1", "d", "Ali_Dia_003", 10));
		assertEquals(1, logs(EgamePay.TAG).size());
		MoonCommon.pay("u", "6", "p", "1", "d", "Ali_Dia_003", 0);
		idle();
		assertFalse(Cocos2dxLuaJavaBridge.received.containsKey(0));
	}

	@Test
	public void aliasKeptForUnknownIdAndPriceTruncated() {
		// 6.9 is logged as 6, and an unknown id reuses the alias of the call before it.
		PlatformHelper.callPlatformPayRechargeJNI("u", "o", "Ali_Dia_004", "p", 6.9f, 1, "d");
		PlatformHelper.callPlatformPayRechargeJNI("u", "o", "unknown", "p", 2f, 1, "d");
		assertEquals(List.of("init", "pay TOOL11 6", "pay TOOL11 2"), logs(EgamePay.TAG));
	}

	@Test
	public void notificationPostedWhenDueUnlessCancelled() {
		// Auto-scheduling lets looper time fire alarms. The third argument becomes the text and
		// the fourth the title. Nothing is posted at 59 s and one is at 61 s; cancelling then
		// removes both the shown notification and the second, pending alarm.
		ShadowAlarmManager.setAutoSchedule(true);
		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		MoonCommon.addLocalNotification(60, 0, "体力已满", "泡泡", "1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(0, shadowOf(notifications).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("泡泡", shadowOf(shadowOf(notifications).getNotification(0)).getContentTitle());
		assertEquals("体力已满", shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
		MoonCommon.addLocalNotification(60, 0, "later", "later", "1");
		MoonCommon.cancelLocalNotifications();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(0, shadowOf(notifications).size());
		assertNull(shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
	}

	@Test
	public void sharingReachesWeChatButTimelineNeedsSupport() throws Exception {
		// Clears intents started during setup so started() sees only the shares. A session share
		// sets scene 0 in the extras the WeChat SDK writes; with timeline true, neither share
		// starts an activity here.
		shadowOf(activity).clearNextStartedActivities();
		MoonCommon.onShareText("来玩泡泡", false);
		Intent intent = started();
		assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
		assertEquals("来玩泡泡", intent.getStringExtra("_wxtextobject_text"));
		assertEquals(0, intent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		String image = File.createTempFile("share", ".png").getPath();
		MoonCommon.onShareImage(image, "高分", false);
		intent = started();
		assertEquals(image, intent.getStringExtra("_wximageobject_imagePath"));
		assertEquals("高分", intent.getStringExtra("_wxobject_description"));
		MoonCommon.onShareText("来玩泡泡", true);
		MoonCommon.onShareImage(image, "高分", true);
		assertNull(started());
	}

	@Test
	public void moreGamesOnUiThread() {
		// An empty URL still opens more games, logged right after init.
		activity.platform.callPlatformGameBBS(activity, "");
		assertEquals("moreGame", logs(EgamePay.TAG).get(1));
	}

	@Test
	public void backKeyAsksBeforeExit() {
		// Back opens the exit dialog; its negative button leaves the activity running.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button exits: a manager that allows every other check turns the process
		// exit into a SecurityException, the finally removes it for later tests, and the activity
		// is finishing.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException();
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			assertThrows(SecurityException.class, this::idle);
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resumeAndPauseReachAnalytics() {
		// setup already resumed, so a pause gives onResume then onPause in the analytics log.
		controller.pause();
		assertEquals(List.of("onResume", "onPause"), logs(EgameAgent.TAG));
	}

	@Test
	public void callbackluaRetainsHandle() {
		// callbacklua stores the handle and retains it once.
		LuaJavaBridgeTest.callbacklua("tip", 5);
		assertEquals(5, LuaJavaBridgeTest.funcid);
		assertEquals(1, (int) Cocos2dxLuaJavaBridge.retained.get(5));
	}
}
