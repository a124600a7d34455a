package com.renbetec.login.unread;

import com.renbetec.account.helper.UserSession;
import com.renbetec.login.api.UserApi;
import com.renbetec.login.bean.UnReadInfo;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.CallbackSubscriber;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Unread message count of the logged-in user. The last count is kept; logged out it is what
 * getUnreadCount emits, so clear on logout makes it 0.
 */
public class UnReadManager {
    private static final UnReadManager instance = new UnReadManager();
    private volatile int unreadCount;

    public static UnReadManager getInstance() {
        return instance;
    }

    public Observable<Integer> getUnreadCount() {
        if (!UserSession.getInstance().isLoggedIn()) {
            return Observable.just(unreadCount);
        }
        return ApiClient.getService(UserApi.class).getUnreadMessages()
                .compose(ApiClient.<UnReadInfo>stringStatusTransformer())
                .map(info -> unreadCount = info.getCount());
    }

    public void markAllRead() {
        ApiClient.getService(UserApi.class).markAllRead()
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackSubscriber.create(response -> unreadCount = 0));
    }

    public void clear() {
        unreadCount = 0;
    }
}
