package com.lanvinix.wallet.net;

import android.content.Context;

import com.kymjs.rxvolley.d.e;
import com.lanvinix.wallet.domain.NotProguard;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.CipherUtils;
import com.lanvinix.wallet.util.ClientBuilder;
import com.lanvinix.wallet.util.RequestSigner;

import java.security.SecureRandom;
import java.util.ArrayList;

public class SignedRequest {
	private static final String TAG = "";

	private com.kymjs.rxvolley.a.d params;
	private String payload = "";
	private String token;

	private final ArrayList<e> extraParams = new ArrayList<>(4);

	/**
	 * @param payload 请求数据
	 */
	public SignedRequest(final String payload) {
		super();
		this.payload = payload;
		prepareParams();
	}

	public static com.kymjs.rxvolley.a.d createCommonParams(final Context ctx) {
		final com.kymjs.rxvolley.a.d params = new com.kymjs.rxvolley.a.d();
		params.b("app_id", AppSession.appId);
		params.b("client_id", AppSession.clientId);
		params.b("from", AppSession.from);
		params.b("agentgame", AppSession.agentGame);
		params.b("user_token", AppSession.userToken);
		params.b("timestamp", String.valueOf(System.currentTimeMillis() + AppSession.timeOffset));
		params.b("device.device_id", ClientBuilder.getDeviceId(ctx));
		params.b("device.userua", ClientBuilder.getUserAgent(ctx));
		params.b("packagename", AppSession.packageName);
		return params;
	}

	private void prepareParams() {
		params = new com.kymjs.rxvolley.a.d();
		final String random = randomString(16);
		final long now = System.currentTimeMillis() + AppSession.timeOffset;
		final StringBuffer sb = new StringBuffer(AppSession.clientId);
		sb.append("_").append(now).append("_").append(random);
		String key = null;
		try {
			key = new String(CipherUtils.encrypt(sb.toString().getBytes(), AppSession.key), "utf-8");
			Logger.error(TAG, key + "");
			params.b("key", key);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		token = new StringBuffer(AppSession.prefix).append(random).toString();
		Logger.error(TAG, payload + "");
		final String data = RequestSigner.sign(payload, token);
		Logger.error(TAG, "key:" + key + "\ndata:" + data);
		params.b("data", data);
		for (final e item : extraParams) {
			params.a(item.a, item.b);
		}
	}

	@NotProguard
	public com.kymjs.rxvolley.a.d getParams() {
		return params;
	}

	@NotProguard
	public String getToken() {
		return token;
	}

	private static String CHARSET = "";

	@NotProguard
	public static String randomString(final int length) {
		final int len = CHARSET.length();
		final SecureRandom random = new SecureRandom();
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			sb.append(CHARSET.charAt(random.nextInt(len)));
		}
		return sb.toString();
	}
}
