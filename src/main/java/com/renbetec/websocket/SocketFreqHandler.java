/*
 * Keeps a refresh interval in milliseconds chosen from the stored refresh mode and whether Wi-Fi
 * is connected. It is set once at construction and again on every connectivity event received
 * through the default EventBus. A lost connection is treated like a connection without Wi-Fi.
 */
package com.renbetec.websocket;

import android.support.annotation.Keep;

import com.renbetec.app.HuobiApplication;
import com.renbetec.utils.ConfigUtils;
import com.renbetec.utils.NetworkStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SocketFreqHandler {
    private int refreshInterval = 5000;

    public SocketFreqHandler() {
        adjustInterval(NetworkStatus.isWifiConnected(HuobiApplication.getInstance()));
        EventBus.getDefault().register(this);
    }

    @Subscribe
    @Keep
    public void onNetworkChanged(NetworkStatus.ConnectivityEvent event) {
        if (event.connected) {
            adjustInterval(event.wifiConnected);
        } else {
            adjustInterval(false);
        }
    }

    /**
     * Mode 1 gives 0; mode 2 gives 0 on Wi-Fi and 5000 otherwise; mode 4 gives 5000; any other
     * mode leaves the current value, initially 5000.
     */
    private void adjustInterval(boolean wifi) {
        switch (getRefreshMode()) {
            case 1:
                refreshInterval = 0;
                break;
            case 2:
                refreshInterval = wifi ? 0 : 5000;
                break;
            case 4:
                refreshInterval = 5000;
                break;
        }
    }

    public static int getRefreshMode() {
        // Mode 2 is used when nothing has been stored.
        return ConfigUtils.getIntOrDefault("user_config", "config_hangqing_refresh", 2);
    }

    /**
     * Changing the mode does not recompute existing intervals; that happens at the next
     * connectivity event or new instance.
     */
    public static void setRefreshMode(int mode) {
        ConfigUtils.putInt("user_config", "config_hangqing_refresh", mode);
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }
}
