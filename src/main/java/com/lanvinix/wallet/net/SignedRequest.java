/*
 * Builds the parameters of a signed request: one 16-character random string ties an encrypted key
 * parameter to the token that signs the payload. The constructor does the whole build, so
 * getParams and getToken only return stored results. createCommonParams separately assembles
 * session and device fields from AppSession and the context.
 */
package com.lanvinix.wallet.net;

import android.content.Context;

import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.toolbox.HttpParamsEntry;
import com.game.sdk.domain.NotProguard;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.CipherUtils;
import com.lanvinix.wallet.util.ClientBuilder;
import com.lanvinix.wallet.util.DeviceUtils;
import com.lanvinix.wallet.util.RequestSigner;

import java.security.SecureRandom;
import java.util.ArrayList;

public class SignedRequest {

	private HttpParams params;
	private String payload = "";
	private String token;

	private final ArrayList<HttpParamsEntry> extraParams = new ArrayList<>(4);

	/**
	 * @param payload 请求数据
	 */
	public SignedRequest(final String payload) {
		super();
		this.payload = payload;
		prepareParams();
	}

	public static HttpParams createCommonParams(final Context ctx) {
		final HttpParams params = new HttpParams();
		params.put("app_id", AppSession.appId);
		params.put("client_id", AppSession.clientId);
		params.put("from", AppSession.from);
		params.put("agentgame", AppSession.agentGame);
		params.put("user_token", AppSession.userToken);
		// The local clock is shifted by AppSession.timeOffset, the same way prepareParams shifts
		// the time it encrypts.
		params.put("timestamp", String.valueOf(System.currentTimeMillis() + AppSession.timeOffset));
		params.put("device.device_id", DeviceUtils.getDeviceId(ctx));
		params.put("device.userua", ClientBuilder.getUserAgent(ctx));
		params.put("packagename", AppSession.packageName);
		return params;
	}

	private void prepareParams() {
		params = new HttpParams();
		final String random = randomString(16);
		final long now = System.currentTimeMillis() + AppSession.timeOffset;
		// The plaintext joins client id, time and random with underscores: client 7 at time 1000
		// with random R gives 7_1000_R.
		final StringBuffer sb = new StringBuffer(AppSession.clientId);
		sb.append("_").append(now).append("_").append(random);
		String key = null;
		// If encryption throws, the key parameter is left out but data is still added.
		try {
			key = new String(CipherUtils.encrypt(sb.toString().getBytes(), AppSession.key), "utf-8");
			params.put("key", key);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// The token reuses the random part of the key, so it matches the encrypted plaintext.
		token = new StringBuffer(AppSession.prefix).append(random).toString();
		final String data = RequestSigner.sign(payload, token);
		params.put("data", data);
		for (final HttpParamsEntry item : extraParams) {
			params.putHeaders(item.k, item.v);
		}
	}

	@NotProguard
	public HttpParams getParams() {
		return params;
	}

	@NotProguard
	public String getToken() {
		return token;
	}

	/**
	 * All three return the signing token, not the encrypted key parameter.
	 */
	public String getKey() { return getToken(); }
	public String getAuthKey() { return getToken(); }
	public String getSign() { return getToken(); }

	private static String CHARSET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	@NotProguard
	public static String randomString(final int length) {
		final int len = CHARSET.length();
		final SecureRandom random = new SecureRandom();
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// Each character is drawn from the 62 in CHARSET, and a length of 0 yields an empty
			// string.
			sb.append(CHARSET.charAt(random.nextInt(len)));
		}
		return sb.toString();
	}
}
