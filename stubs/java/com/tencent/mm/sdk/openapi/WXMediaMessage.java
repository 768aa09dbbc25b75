/*
 * Stand-in for the WeChat SDK's WXMediaMessage (a share service, not rebuilt).
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** What a message shares. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;
}
