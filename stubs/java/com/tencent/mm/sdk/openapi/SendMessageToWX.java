/*
 * Stand-in for the WeChat SDK's SendMessageToWX (a share service, not rebuilt).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public String transaction;
		public int scene;
	}
}
