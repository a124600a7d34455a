package com.renbetec.baselib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renbetec.AppStart;
import com.renbetec.TestServer;
import com.renbetec.account.entity.Trader;
import com.renbetec.login.api.UserApi;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.network.rx.ApiClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** NetworkClient as the app sets it up (AppInitializer): a form POST is parsed into its class, a failure reaches onError. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void parsedReplyAndFailureReachTheirCallbacks() throws Exception {
        MockWebServer web = new MockWebServer();
        web.enqueue(new MockResponse().setBody("{\"status\":3,\"message\":\"too low\"}"));
        web.enqueue(new MockResponse().setResponseCode(500));
        final Object[] seen = new Object[3];
        ResponseCallback<BaseResponse> callback = new ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(BaseResponse response) {
                seen[0] = response;
            }

            @Override
            public void onError(Throwable e) {
                seen[1] = e;
            }
        };
        NetworkClient.getInstance().request(ParamsFactory.postParams().setUrl(web.url("/api/x").toString()).addParam("amount", 2).build(),
                BaseResponse.class, callback);
        AppStart.settle();
        RecordedRequest request = web.takeRequest();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getBody().readUtf8().contains("amount=2"));
        assertEquals("too low", ((BaseResponse) seen[0]).getMessage());
        assertNull(seen[1]);

        NetworkClient.getInstance().request(ParamsFactory.postParams().setUrl(web.url("/api/x").toString()).build(), BaseResponse.class, callback);
        AppStart.settle();
        assertNotNull(seen[1]);
        web.shutdown();
    }

    @Test
    public void legacyReplyWithEmptyDataStillParses() throws Exception {
        MockWebServer web = new MockWebServer();
        web.enqueue(new MockResponse().setBody("{\"status\":0,\"data\":{}}"));
        Trader trader = ApiClient.getLegacyService(UserApi.class)
                .postDynamic(web.url("/trader").toString(), Collections.<String, Object>singletonMap("token", "t"))
                .compose(ApiClient.<Trader>intStatusTransformer()).toBlocking().first();
        assertNotNull(trader);
        web.shutdown();
    }
}
