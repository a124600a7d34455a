/*
 * Answers connectivity questions through ConnectivityManager and turns connectivity broadcasts
 * into EventBus events. registerConnectivityListener installs an anonymous
 * ConnectivityChangeReceiver whose onReceive classifies each broadcast by Wi-Fi and mobile state;
 * its callbacks post a ConnectivityEvent only when the static connectionNotified flag shows the
 * state has flipped, and getNetworkType supplies the code carried by connected events.
 */
package com.renbetec.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renbetec.app.HuobiApplication;

public class NetworkStatus{
	
	/**
	 * Shared by every receiver registered here: true after a connected event is posted, false
	 * after a lost one. It starts false, so a lost broadcast before any connected one posts
	 * nothing.
	 */
	private static boolean connectionNotified = false;
	
    /**
     * Null context, no active network or any exception yields false; true needs the active network
     * connected and of TYPE_WIFI.
     */
    public static boolean isWifiConnected(Context context) {
		if (context == null) {
			return false;
		}
    	boolean isOk = false;
    	try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()
					&& ConnectivityManager.TYPE_WIFI == info.getType()) {
				isOk = true;
	        }
		}catch(Exception e) {
			e.printStackTrace();
		}
        return isOk;
    }

    /**
     * Same checks as isWifiConnected but accepts any connected network type.
     */
    public static boolean isNetworkConnected(Context context) {
    	if (context == null) {
    		return false;
    	}
    	boolean isOk = false;
    	try {
    		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				isOk = true;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
        return isOk;
    }
    
    /**
     * Each call registers one more receiver on the application context, and all of them share
     * connectionNotified.
     */
    public static void registerConnectivityListener() {
		Context context = HuobiApplication.getInstance().getApplicationContext();
		context.registerReceiver(new ConnectivityChangeReceiver() {
			@Override
			protected void onConnectivityLost() {
				// Broadcasts connected, connected, lost post true once then false once; the second
				// connected is dropped.
				if (connectionNotified) {
					connectionNotified = false;
					org.greenrobot.eventbus.EventBus.getDefault().post(
						new ConnectivityEvent(false));
				}
			}

			@Override
			protected void onConnectivityChanged(int networkType, boolean wifiConnected, boolean mobileConnected) {
				// A switch from Wi-Fi to mobile while still connected posts nothing because the
				// flag is already true, so no new networkType is reported.
				if (!connectionNotified) {
					connectionNotified = true;
					org.greenrobot.eventbus.EventBus.getDefault().post(
						new ConnectivityEvent(true, networkType, wifiConnected, mobileConnected));
				}
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Returns 0 when no ConnectivityManager is available or an exception occurs, 1 with no
     * connected available active network or an unlisted type, 3 for Wi-Fi, 2 for WiMAX or an
     * unlisted mobile subtype, and 4, 5 or 6 for the mobile subtype groups below.
     */
    public static int getNetworkType(Context context , ConnectivityManager conn) {
		int networkType = 0;
		try {
			// conn is optional and is looked up from context when null; with both null the result
			// is 0.
			if (conn == null && context != null) {
				conn = (android.net.ConnectivityManager) context.getSystemService("connectivity");
			}

			if (conn != null) {
				// 检查网络
				android.net.NetworkInfo info = conn.getActiveNetworkInfo();
				if (info == null || !info.isAvailable() || info.getState() != android.net.NetworkInfo.State.CONNECTED) {
					return 1;
				}

				if (info != null && info.isAvailable() && info.getState() == android.net.NetworkInfo.State.CONNECTED) {
					switch (info.getType()) {
						case android.net.ConnectivityManager.TYPE_MOBILE:
							switch (info.getSubtype()) {
								case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
								case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
								case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
								case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
									networkType = 4;
									break;
								case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
								case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
								case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
								case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
								case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B:
									networkType = 5;
									break;
								case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
								case android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
								case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
								case android.telephony.TelephonyManager.NETWORK_TYPE_LTE: // 4g
									networkType = 6;
									break;
								default:
									networkType = 2;
									break;
							}
							break;
						case android.net.ConnectivityManager.TYPE_WIFI:
							networkType = 3;
							break;
						case android.net.ConnectivityManager.TYPE_WIMAX:
							networkType = 2;
							break;
						default:
							networkType = 1;
							break;
					}
				}
			}
		} catch (Exception e) {
		}
		// Every assignment is the last step of its branch, so an exception leaves networkType at
		// 0.
		return networkType;
	}
    
    /**
     * Base receiver whose final onReceive reads Wi-Fi and mobile NetworkInfo separately, not the
     * active network, and calls at most one of the two callbacks per broadcast; a null context is
     * ignored.
     */
    public abstract static class ConnectivityChangeReceiver extends BroadcastReceiver {
    	protected abstract void onConnectivityLost();
    	protected abstract void onConnectivityChanged(int networkType, boolean wifiConnected, boolean mobileConnected);
    	
    	@Override
		public final void onReceive(Context context, Intent intent) {
    		if (context != null) {
    			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo net = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                boolean wifiConnected = wifi !=null && wifi.isConnected();
                boolean netConnected = net != null && net.isConnected();
				// Either type connected leads to onConnectivityChanged, with the code from
				// getNetworkType using the same ConnectivityManager.
				if (wifiConnected || netConnected) {
					onConnectivityChanged(getNetworkType(context, cm), wifiConnected,
						netConnected);
				} else {
                    // Lost fires only when Wi-Fi is absent or DISCONNECTED and mobile is absent,
                    // DISCONNECTED or UNKNOWN; Wi-Fi CONNECTING with no mobile info calls neither
                    // callback.
                    boolean wifiDisconnected = (wifi == null ||
                        (wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED));
                    boolean netDisconnected = (net == null ||
                        (net !=null && (net.getState() == NetworkInfo.State.DISCONNECTED ||
                            net.getState() == NetworkInfo.State.UNKNOWN)));
                    if (wifiDisconnected && netDisconnected) {
                        onConnectivityLost();
                    }
				}
    		}
    	}
		
    }
    
    /**
     * Posted on EventBus; networkType, wifiConnected and mobileConnected describe the network only
     * when connected is true, and are 0 and false otherwise.
     */
    public static class ConnectivityEvent {
    	public boolean connected;
    	public int networkType;
    	public boolean wifiConnected, mobileConnected;
    	
    	public ConnectivityEvent(boolean connected) {
    		this.connected = connected;
    		this.wifiConnected = this.mobileConnected = false;
    		this.networkType = 0;
    	}
    	public ConnectivityEvent(boolean connected, int networkType, boolean wifiConnected, boolean mobileConnected) {
    		this.connected = connected;
    		this.networkType = networkType;
    		this.wifiConnected = wifiConnected;
    		this.mobileConnected = mobileConnected;
    	}
    }
}
