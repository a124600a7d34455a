// Stand-in for the Udesk customer-service chat SDK's UdeskSDKManager (plain: no chat).
package cn.udesk;

import android.content.Context;

import java.util.Map;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void initApiKey(Context context, String host, String appKey) {
    }

    public void setUserInfo(Context context, String sdkToken, Map<String, String> info) {
    }

    public void showRobotOrConversation(Context context) {
    }
}
