/*
 * Stand-in for the WeChat SDK's WXWebpageObject (a share service, not rebuilt).
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
