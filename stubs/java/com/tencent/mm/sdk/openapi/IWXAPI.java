/*
 * Stand-in for the WeChat SDK's IWXAPI (a share service, not rebuilt).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Whether WeChat takes the request. */
	boolean sendReq(SendMessageToWX.Req req);
}
