/*
 * Sends signed requests through RxVolley to a local server and checks the signing end to end: a
 * valid startup opens a session, preparing a request writes neither payload nor key to the log,
 * and a request with altered data or with no signature is refused with 403. Callbacks write into
 * the one-slot arrays result and failure, which each test waits on.
 */
package com.lanvinix.wallet.net;

import android.app.Activity;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.lanvinix.wallet.domain.StartUpBean;
import com.lanvinix.wallet.domain.StartupResultBean;
import com.lanvinix.wallet.server.StandInServer;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.util.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {
    private StandInServer server;
    private Activity activity;
    /**
     * Written by Recorder's callbacks when an answer arrives; a test waits until its slot is
     * non-null.
     */
    private final Object[] result = new Object[1];
    private final String[] failure = new String[1];

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Keeps the answer; used as an anonymous subclass, so that ApiCallback sees T. */
    private class Recorder<T> extends ApiCallback<T> {
        /**
         * Built from the request so ApiCallback gets that request's token along with the activity.
         */
        Recorder(SignedRequest request) {
            super(activity, request.getToken());
        }

        @Override
        public void onSuccess(T t) {
            result[0] = t;
        }

        @Override
        public void onFailure(String code, String msg) {
            // Only the code is kept; the tests read the message from the latest toast instead.
            failure[0] = code;
        }
    }

    @Test
    public void startupOpensANewSession() throws Exception {
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(new StartUpBean()));
        // The trailing {} makes an anonymous subclass, so the StartupResultBean type argument is
        // kept for ApiCallback.
        RxVolley.post(ApiUrls.getStartupUrl(), request.getParams(), new Recorder<StartupResultBean>(request) {});
        TestServer.await(() -> result[0] != null);

        StartupResultBean startup = (StartupResultBean) result[0];
        // The returned token must be a session the server now holds.
        assertTrue(server.sessions.containsKey(startup.getUser_token()));
    }

    /** Preparing a request writes neither its payload nor its key to the device log. */
    @Test
    public void payloadAndKeyStayOutOfTheLog() {
        ShadowLog.clear();
        String payload = GsonUtils.getGson().toJson(new StartUpBean());
        SignedRequest request = new SignedRequest(payload);
        // The key is cut from the encoded params string: everything after key= up to the next &.
        String key = request.getParams().getUrlParams().toString().split("key=")[1].split("&")[0];
        // Every line logged while the request was built is checked, so logging either value fails
        // the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains(payload));
            assertFalse(item.msg.contains(key));
        }
    }

    @Test
    public void tamperedAndUnsignedRequestsFail() throws Exception {
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(new StartUpBean()));
        HttpParams tampered = new HttpParams();
        // Each field is decoded and copied unchanged except data, whose first character is
        // swapped, A to B and anything else to A, so the content no longer matches its signature.
        for (String field : request.getParams().getUrlParams().toString().split("&")) {
            String[] kv = field.split("=");
            String value = URLDecoder.decode(kv[1], "UTF-8");
            tampered.put(kv[0], kv[0].equals("data") ? (value.charAt(0) == 'A' ? "B" : "A") + value.substring(1) : value);
        }
        RxVolley.post(ApiUrls.getStartupUrl(), tampered, new Recorder<StartupResultBean>(request) {});
        TestServer.await(() -> failure[0] != null);
        assertEquals("403", failure[0]);
        // The refusal is also shown to the user as a toast.
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());

        // Reset so the next await waits for this request's answer, not the previous one.
        failure[0] = null;
        HttpParams unsigned = new HttpParams();
        // Only data is sent, with none of the signing fields.
        unsigned.put("data", GsonUtils.getGson().toJson(new StartUpBean()));
        RxVolley.post(ApiUrls.getStartupUrl(), unsigned, new Recorder<StartupResultBean>(request) {});
        TestServer.await(() -> failure[0] != null);
        assertEquals("403", failure[0]);
        // Neither refused request opened a session.
        assertEquals(0, server.sessions.size());
    }
}
