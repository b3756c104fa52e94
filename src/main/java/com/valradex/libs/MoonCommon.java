/*
 * Static bridge that Lua calls for device facts, payments, notifications, sharing and opening
 * URLs, all routed through one stored Cocos2d-x activity. setContext must run first: it stores the
 * activity, creates the shared PayInfo and records the platform name, and every method that
 * reaches _context or payInfo depends on it. A purchase starts in pay, which fills payInfo, keeps
 * the Lua callback handle and passes the order to PlatformHelper over JNI. setLuaCallback later
 * delivers the result to that handle once, on the GL thread.
 */
package com.valradex.libs;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valradex.ali.jni.PlatformHelper;
import com.valradex.android.util.ZalrilinComm;
import com.valradex.android.wx.WXTask;
import com.zalrilin.sdks.beans.PayInfo;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class MoonCommon {
    /**
     * Activity used for system services, startActivity and runOnGLThread; it stays null until
     * setContext is called.
     */
    private static Cocos2dxActivity _context;

    /**
     * Lua function handle from the last pay call; -1 means no callback is pending, and
     * setLuaCallback only fires for values above zero.
     */
    private static int luacallback = -1;
    /**
     * Holds the details of the most recent order; setLuaCallback reads its order_serial when
     * reporting the result.
     */
    private static PayInfo payInfo = null;

    private static String platformName = null;
    
    public static void setContext(Cocos2dxActivity context, String PlatformNameIn)
    {
        _context = context;
        //初始化
        payInfo = new PayInfo();
        platformName=PlatformNameIn;
    }
    
	public static String getImei(){
		TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
		System.out.println("kong : dev_id = "+ tm.getDeviceId());
		return tm.getDeviceId();
	}
	
	public static String getMacAddress(){
		// Twelve zeros are returned when the Wi-Fi service, the connection info or the address is
		// missing, or when an exception is thrown.
		String macAddress = "000000000000";
		try {
			WifiManager wifiMgr = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
			
			if (null != info) {
			   // Colons are stripped, so 02:00:00:00:00:00 becomes 020000000000.
			   if (!TextUtils.isEmpty(info.getMacAddress()))
				   macAddress = info.getMacAddress().replace(":", "");
			   else
				   macAddress = "000000000000";
			}
			
		} catch (Exception e) {
			e.printStackTrace();		
		}
		return macAddress;
	}
	
	public static String getAndroidVersion() {
	    return Build.VERSION.RELEASE;
	}

	public static String getAndroidModel() {
		return Build.MODEL;
	}
	
	public static String getPreferredLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * Returns an int rather than a boolean: 1 when an active network exists and reports available,
	 * otherwise 0, including when there is no active network at all.
	 */
	public static int isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
        if (mNetworkInfo != null) {  
            return mNetworkInfo.isAvailable() ? 1 : 0 ;  
        }  
        return 0;
    }  
	
	/**
	 * Falls back to a fixed name when setContext was given null.
	 */
	public static String getPlatformName() {
		
		if (platformName!= null)
		{
			return platformName;
		}
	    		return "测试平台";
	}  
	
	/**
	 * Tries the last GPS fix first, then the network provider, and returns the string nil when
	 * neither has a fix.
	 */
	public static String getLocation() {
		LocationManager locManager = (LocationManager)_context.getSystemService(Context.LOCATION_SERVICE);
		Location loc = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		String ret = "nil";
		if (loc == null) {
			loc = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (loc != null) {
			// Locale.US keeps the decimal point a dot whatever the device language, so the result
			// looks like 12.500000_-3.250000.
			ret = String.format(Locale.US, "%f_%f",loc.getLatitude(), loc.getLongitude());
		}
		
		return ret;
	}
	
	public static String updateVersion(String filename) {
	    File filePath = new File(filename);
	    Intent intent= new Intent(Intent.ACTION_VIEW);
	    intent.setDataAndType(Uri.fromFile(filePath),
	                "application/vnd.android.package-archive");
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	     
	    _context.startActivity(intent);
	    
	    return "fangsir";
	}
	
	public static String getSdcardPath(){
		String sdcard = "";
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
				sdcard = "/sdcard";
		}else{
			File sd = Environment.getExternalStorageDirectory();
			sdcard = sd.getPath();
		}
		return sdcard;	
	}
	
    public static String pay(String userId, String price, String productName, String productCount, String description, String productId, final int _callback) {

        // A random UUID with its dashes removed and upper-cased, giving a 32-character hex order
        // ID.
        String order_id = UUID.randomUUID().toString().replace("-","").toUpperCase(new Locale(Locale.getDefault().getLanguage()));

        // Only one pending callback is kept, so a second pay before the result arrives overwrites
        // the first handle.
        luacallback = _callback;
        
        // price and productCount must be integer strings: "6" becomes 6.0f, while "6.5" throws
        // NumberFormatException before the platform call is made.
        payInfo.price = Integer.valueOf(price).floatValue();
        payInfo.count = Integer.valueOf(productCount);
        payInfo.product_id = productId;
        payInfo.product_name = productName;

        payInfo.order_serial = order_id;
        payInfo.description = description;
        PlatformHelper.callPlatformPayRechargeJNI(userId, order_id, productId, productName, Integer.valueOf(price).floatValue(), Integer.valueOf(productCount), description); 
        return order_id;
    }
    
    /**
     * Delivers a payment result to the Lua callback stored by pay, at most once for each pay call.
     */
    public static void setLuaCallback(final String channelId, final int payStatus) {

        if (luacallback > 0) {
            // Copies the handle and order serial before clearing luacallback, so the runnable uses
            // this order's values and a repeated call finds nothing pending.
            final int callback = luacallback;
            final String order_serial = payInfo.order_serial;
            luacallback = -1;
            _context.runOnGLThread(new Runnable() {
                public void run() {
                    // Runs on the GL thread because the Lua state is only touched from there.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, order_serial + "=" + channelId + "___" + payStatus);
                    // Releases the handle after its single use, in line with clearing luacallback
                    // above.
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                }
            });
        }

    }
    
    public static void cancelLocalNotifications() {
        ZalrilinComm.getInstance().cleanNotification(_context);
    }
    
    /**
     * Schedules the notification through ZalrilinComm with title, message and time, and always
     * returns 1.
     */
    public static int addLocalNotification(int time, int interval, String message, String title,String show) {
    	ZalrilinComm.getInstance().addNotification(_context,title, message, time);
        return 1;
    }
    
	public static void onShareText(String msg, boolean timeLine) {
		// Non-timeline shares always go ahead; timeline shares run only when checkSupportAPI
		// returns true.
		if (!timeLine || WXTask.getInstance().checkSupportAPI())  {
			WXTask.getInstance().shareText(msg, timeLine);
		}

	}
	
	public static void onShareImage(String path, String msg, boolean timeLine) {
		if (!timeLine ||WXTask.getInstance().checkSupportAPI())  {
			WXTask.getInstance().shareImage(path, msg, timeLine);
		}

	}
	
	/**
	 * Opens the URL in whichever app handles ACTION_VIEW for it.
	 */
	public static void openUrl(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);    
    	Uri content_url = Uri.parse(url);   
    	intent.setData(content_url);  
    	_context.startActivity(intent);
	}
}
