/*
 * Stand-in for the WeChat SDK's WXAPIFactory (a share service, not rebuilt). Its API takes a
 * request that has a message with a media object and a thumbnail of at most 32 KB, and refuses
 * anything else; no message leaves the device.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	private static final int MAX_THUMB = 32 * 1024;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage msg = req == null ? null : req.message;
				return msg != null && msg.mediaObject != null
						&& (msg.thumbData == null || msg.thumbData.length <= MAX_THUMB);
			}
		};
	}
}
