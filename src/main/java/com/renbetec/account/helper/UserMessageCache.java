/*
 * Fetches the user's messages with a 10-second cache. fetchMessages either replays the last good
 * response to the callback or posts a request carrying the session token. The success handler
 * stores the response and its time, so calls in the next 10 seconds skip the network.
 */
package com.renbetec.account.helper;

import com.renbetec.account.entity.UserMessageResponse;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.callback.ResponseCallback;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.config.ApiUrls;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.BaseCallback;

public class UserMessageCache {

    private UserMessageResponse cachedResponse;
    private long lastFetchTime;
    private UserMessageCache() {
    }
    public static UserMessageCache getInstance() {
        return UserMessageCacheHolder.instance;
    }

    public void fetchMessages(BasePresenter presenter, ResponseCallback<UserMessageResponse> callback) {
        // Serve the cached response for 10 seconds after a successful fetch
        if (System.currentTimeMillis() - lastFetchTime < 10000L) {
            // Inside the window the call returns without a request; with a null callback or no
            // cached response, the caller gets nothing.
            if (callback != null) {
                if (cachedResponse != null) {
                    callback.onSuccess(cachedResponse);
                }
            }
            return;
        }
        PostParams postParams = ParamsFactory.postParams()
                .setUrl(ApiUrls.USER_MESSAGE_URL)
                .addParam("token",
                        UserSession.getInstance().getToken())
                .addParam("ps", 1)
                .build();

        // presenter must be non-null because its view is read here. Until a response arrives,
        // every call sends its own request, since lastFetchTime is still 0 or stale.
        NetworkClient.getInstance().request(postParams, UserMessageResponse.class, LifecycleResponseCallback.create(presenter.getView(), new BaseCallback<UserMessageResponse>(callback) {
            @Override
            public void onSuccess(UserMessageResponse response) {
                super.onSuccess(response);
                // Example: a success at 100000 ms serves cached data to a call at 105000 ms, while
                // a call at 112000 ms is past 10000 ms and requests again.
                if (response != null) {
                    cachedResponse = response;
                    lastFetchTime = System.currentTimeMillis();
                }
            }
        }));
    }

    private static class UserMessageCacheHolder {
        private static UserMessageCache instance = new UserMessageCache();
    }


}
